package com.quasalix.templateapp.base;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.quasalix.templateapp.R;
import com.quasalix.templateapp.model.data.Styles;
import com.quasalix.templateapp.util.ThemeUtil;

import butterknife.ButterKnife;
import rx.subscriptions.CompositeSubscription;

/**
 * Base of the app's screens: the host's title and logo, the shop styles, a guard against double
 * taps, the default screen change onto the back stack, the toolbar's home item, and the release of
 * the bound views and of the requests started by the screen.
 */
public class BaseFragment extends Fragment {

    /**
     * Each subclass logs under its own simple class name.
     */
    protected String TAG = getClass().getSimpleName();

    /**
     * Requests started by the screen; they are released together in onDestroy.
     */
    public CompositeSubscription subscriptions = new CompositeSubscription();

    /**
     * Set by isClickable while a tap is being handled, and cleared when the screen is shown again.
     */
    protected boolean isClicking = false;

    private Styles styleValues;

    /**
     * Implemented by the activities that host these screens.
     */
    public interface Callbacks {
        ImageView getLogoView();

        void onClickToolBarHome();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Every screen gets the home item from onCreateOptionsMenu.
        setHasOptionsMenu(true);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The colour is stored without its '#', e.g. "FF8800" becomes "#FF8800". An unparseable
        // value is logged and the layout's own background is kept.
        if (styleValues != null && !TextUtils.isEmpty(styleValues.customBackgroundColor)) {
            try {
                view.setBackgroundColor(Color.parseColor("#" + styleValues.customBackgroundColor));
            } catch (IllegalArgumentException e) {
                Log.w(TAG, "bad background colour " + styleValues.customBackgroundColor);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Returning to the screen allows taps again after isClickable locked them.
        isClicking = false;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Runs after the views are destroyed, clearing the fields bound to them.
        ButterKnife.unbind(this);
    }

    @Override
    public void onDestroy() {
        // Stops pending requests before the fragment is gone, so none delivers to it afterwards.
        subscriptions.unsubscribe();
        super.onDestroy();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_home_only_common, menu);
        ThemeUtil.applyToMenuIcon(getActivity(), menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_home) {
            onClickToolBarHome();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    public void setTitle(int resId) {
        setTitle(getString(resId));
    }

    public void setTitle(String title) {
        // Does nothing while the fragment isn't attached to an activity.
        if (getActivity() != null) getActivity().setTitle(title);
    }

    public void setStyleValues(Styles styles) {
        styleValues = styles;
    }

    public Styles getStyleValues() {
        return styleValues;
    }

    /**
     * False while an earlier tap is still being handled, so one screen change runs per tap.
     */
    public boolean isClickable() {
        // Reads and sets without locking, so it must be called on the main thread, as the click
        // handlers are.
        if (isClicking) return false;
        isClicking = true;
        return true;
    }

    /**
     * Replaces the container with the fragment, with the default fade, onto the back stack.
     */
    public void replaceFragmentWithDefaultAnimation(int containerId, Fragment fragment) {
        // The pop animations are the same fades, so going back fades too.
        getFragmentManager().beginTransaction()
                .setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out,
                        android.R.anim.fade_in, android.R.anim.fade_out)
                .replace(containerId, fragment)
                .addToBackStack(null)
                .commit();
    }

    public ImageView getLogoView() {
        // Null when the host isn't a Callbacks, so callers check before use.
        return getActivity() instanceof Callbacks ? ((Callbacks) getActivity()).getLogoView() : null;
    }

    public void onClickToolBarHome() {
        if (getActivity() instanceof Callbacks) ((Callbacks) getActivity()).onClickToolBarHome();
    }
}
