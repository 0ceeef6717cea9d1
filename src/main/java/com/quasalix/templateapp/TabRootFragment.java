/*
 * Hosts one child fragment inside R.id.container, creating it by class name from this fragment's
 * own arguments, and lets callers pop that child's back stack. onActivityCreated reads CONTENT and
 * CONTENT_ARGS and hands them to initFragment. initFragment creates nothing when the container
 * already holds a fragment, so a child restored after recreation is kept. Results for the
 * language, profile and push setting requests arrive in onActivityResult and show a confirmation
 * toast on success. The language case first applies the member's language to the resources.
 */
package com.quasalix.templateapp;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import java.util.Locale;

public class TabRootFragment extends Fragment {
    /**
     * Argument key for the fully qualified class name of the child fragment; it must be present,
     * because initFragment instantiates the child from this name.
     */
    public static final String CONTENT = "content";
    /**
     * Argument key for an optional Bundle that becomes the child's arguments.
     */
    public static final String CONTENT_ARGS = "content_args";
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_tab_root, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The arguments must be set before this runs, because the CONTENT key is read here without
        // a null check.
        Bundle args = getArguments();
        initFragment(args.getString(CONTENT),
                args.getParcelable(CONTENT_ARGS));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        DisplayMetrics dm;
        Configuration config;
        switch (requestCode) {
            case InformationFragment.LANGUAGE_SETTING:
                if (resultCode == Activity.RESULT_OK) {
                    try {
                        dm = getResources().getDisplayMetrics();
                        config = getResources().getConfiguration();
                        // The locale comes from the member's stored language code. A failure while
                        // updating the resources is only printed, and the toast below still shows.
                        config.locale = new Locale(MainApplication.member.getLang());
                        getResources().updateConfiguration(config, dm);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    Toast.makeText(getActivity(), R.string.changed, Toast.LENGTH_SHORT).show();
                }
                break;
            case InformationFragment.PROFILE_SETTING:
            case InformationFragment.PUSH_SETTING:
                if (resultCode == Activity.RESULT_OK) {
                    Toast.makeText(getActivity(), R.string.changed, Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    /**
     * 表示中の子フラグメントを削除して、一つ前のフラグメントを表示します。
     *
     * @return trueの場合、表示中のフラグメントが存在し、そのフラグメントをpop出来る事を示します。
     */
    public boolean popBackStack() {
        // This works on the child manager, so it pops only fragments pushed inside this tab. It
        // returns false when the child back stack is empty.
        return getChildFragmentManager().popBackStackImmediate();
    }

    public boolean popBackStack(int flags) {
        // The name is null, so with FragmentManager.POP_BACK_STACK_INCLUSIVE every child entry is
        // popped, and with 0 only the top entry is popped.
        return getChildFragmentManager().popBackStackImmediate(null, flags);
    }

    private void initFragment(String contentClassName, Bundle contentArgs) {
        FragmentManager fragmentManager = getChildFragmentManager();
        // A fragment already in the container, such as one restored by the manager, is left in
        // place so its state is not replaced.
        if (fragmentManager.findFragmentById(R.id.container) != null) {
            return;
        }
        FragmentTransaction ft = fragmentManager.beginTransaction();
        Fragment f = Fragment.instantiate(getActivity(), contentClassName);
        if (contentArgs != null) {
            f.setArguments(contentArgs);
        }
        // The first child is not added to the back stack, so popBackStack can never remove it and
        // returns false once only it remains.
        ft.replace(R.id.container, f);
        ft.commit();
    }
}
