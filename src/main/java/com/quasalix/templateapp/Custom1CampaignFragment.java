/*
 * Shows one stamp campaign: its title, its description with the campaign period, a row per stamp
 * code with status, period and points, and the total points of stamps already earned. The campaign
 * data arrives in the fragment arguments set by newInstance and is read in onCreate. createView
 * turns it into views once the layout is inflated. A click on the get-stamp action opens the stamp
 * receive dialog. When that dialog returns OK, fresh data is loaded and createView rebuilds the
 * same views. The host activity is expected to implement Callbacks, which is captured in onAttach
 * and cleared in onDetach.
 */
package com.quasalix.templateapp;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.quasalix.templateapp.base.BaseFragment;
import com.quasalix.templateapp.databinding.FragmentKndCampaignBinding;
import com.quasalix.templateapp.databinding.ItemStampDetailListBinding;
import com.quasalix.templateapp.model.data.Custom1CampaignIndexData;
import com.quasalix.templateapp.util.ThemeUtil;
import com.squareup.picasso.Picasso;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import rx.functions.Func1;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link Custom1CampaignFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class Custom1CampaignFragment extends BaseFragment {

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    /**
     * Parses the API's year-month-day strings to midnight in the default time zone, and is shared
     * by every instance.
     */
    private static SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd", Locale.US);

    FragmentKndCampaignBinding binding;

    private String title;
    /**
     * Must be non-null by the time onCreateView runs, because createView dereferences it without a
     * check; a reload replaces it as a whole.
     */
    private Custom1CampaignIndexData.ResponseData data;

    private Callbacks mCallbacks;

    public Custom1CampaignFragment() {
    }

    /**
     * Packs the title and data into the argument bundle so they are restored with the fragment;
     * data goes in through putSerializable, so its type must be Serializable.
     */
    public static Custom1CampaignFragment newInstance(String title, Custom1CampaignIndexData.ResponseData data) {
        Custom1CampaignFragment fragment = new Custom1CampaignFragment();

        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, title);
        args.putSerializable(ARG_PARAM2, data);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            title = getArguments().getString(ARG_PARAM1);
            data = (Custom1CampaignIndexData.ResponseData) getArguments().getSerializable(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = FragmentKndCampaignBinding.inflate(inflater);
        // Fills the layout's "presenter" variable, so layout expressions can call this fragment's
        // public methods.
        binding.setPresenter(this); //<-notify data-binder

        // Falls back to the shop campaign string when no title was passed.
        setTitle(title != null ? title : getString(R.string.shop_campaign));
        // Depends on onAttach having found a Callbacks host; clears the logo image for this
        // screen.
        mCallbacks.getLogoView().setImageDrawable(null);

        ThemeUtil.getThemeColorButton(getActivity(), new Button[]{binding.getCampaign});
        createView();
        return binding.getRoot();
    }

    private void createView() {
        // If a date fails to parse, the exception is only printed and the date stays null, and
        // formatting below still runs with it.
        Custom1CampaignIndexData.Campaign campaign = data.campaign;
        Date begin = null;
        Date end = null;
        try {
            begin = DATE_FORMAT.parse(campaign.beginDate);
            end = DATE_FORMAT.parse(campaign.endDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        binding.campaignTitle.setText(campaign.title);
        binding.campaignDescription.setText(campaign.description + "\n\n" + String.format(Locale.US,
                "開催期間：%1$tY年%1$tm月%1$td日〜%2$tY年%2$tm月%2$td日", begin, end));

        // Clearing first keeps a reload from appending a second set of rows.
        binding.stampDetailListContainer.removeAllViews();
        int stampTotal = 0;
        // Every stamp code gets a row, but only earned ones count toward the total: earned 3 and 5
        // plus an unearned 2 shows "8P".
        for (Custom1CampaignIndexData.StampCode stampCode : data.stampCodes) {
            if (stampCode.hasStamp) {
                stampTotal += stampCode.stampGiveNumber;
            }
            addStampDetailListItemView(stampCode, binding.stampDetailListContainer);
        }
        binding.campaignTotal.setText(stampTotal + "P");
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_history_home, menu);

        ThemeUtil.applyToMenuIcon(getActivity(), menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_history) {
            // Opens the campaign history screen in the container, using the base fragment's
            // default transition.
            replaceFragmentWithDefaultAnimation(R.id.container,
                    Custom1CampaignHistoryFragment.newInstance());
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mCallbacks = (context instanceof Callbacks) ? (Callbacks) context : null;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mCallbacks = null;
    }

    /**
     * Inflates one stamp row, picks its status and which points label to show, and appends the row
     * to container. An earned stamp shows the achieved overlay. Otherwise the row shows the
     * in-campaign badge while now lies within the period, or the before-campaign text if now
     * precedes begin. Every other case shows the outdated text, including dates that failed to
     * parse.
     */
    private void addStampDetailListItemView(final Custom1CampaignIndexData.StampCode stampCode, ViewGroup container) {
        ItemStampDetailListBinding b = ItemStampDetailListBinding.inflate(
                LayoutInflater.from(getActivity()), container, false);

        Date now = new Date();
        TextView achievedTextView;

        Date begin = null, end = null, endNextDay = null;
        try {
            begin = DATE_FORMAT.parse(stampCode.beginDate);
            end = DATE_FORMAT.parse(stampCode.endDate);

            // <= endDate を実装するために一日足す
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(end);
            // Calendar is lenient by default, so adding one to the last day of a month rolls over
            // to the first day of the next month.
            calendar.set(Calendar.DATE, calendar.get(Calendar.DATE) + 1);

            endNextDay = calendar.getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }

        if (stampCode.hasStamp) {
            b.compOverlay.setVisibility(View.VISIBLE);
            b.stampStatus.setVisibility(View.VISIBLE);
            b.stampStatus.setText(R.string.shop_achieved);
            achievedTextView = b.pointAchieved;
        } else {
            achievedTextView = b.pointNotAchieved;

            // after() is strict, so the exact begin instant at midnight is not yet inside the
            // period, while the whole end day is inside.
            if (begin != null && endNextDay != null && now.after(begin) && now.before(endNextDay)) {
                b.stampOnCampaign.setVisibility(View.VISIBLE);
            } else {
                b.stampStatus.setVisibility(View.VISIBLE);
                if (begin != null && now.before(begin)) {
                    b.stampStatus.setText(R.string.shop_before_campaign);
                } else {
                    b.stampStatus.setText(R.string.shop_outdated);
                }
            }
        }

        // Picasso loads the image asynchronously into the row's image view.
        Picasso.with(getActivity())
                .load(stampCode.stampImage)
                .into(b.stampImg);

        achievedTextView.setVisibility(View.VISIBLE);
        achievedTextView.setText(stampCode.stampGiveNumber + "P");
        b.stampPeriod.setText(String.format(Locale.US, "%1$tm/%1$td〜%2$tm/%2$td", begin, end));
        b.stampText.setText(stampCode.title);

        container.addView(b.getRoot());
    }


    /**
     * Request code matched in onActivityResult to pick out the stamp dialog's result.
     */
    public static final int RECEIVE_STAMP_CODE = 1000;

    /**
     * Opens the stamp receive dialog for this campaign's stamp codes.
     */
    public void onStampGetClick() {
        Intent intent = new Intent(getContext(), StampReceiveDialogActivity.class);
        // Copying into an ArrayList gives putExtra a Serializable list; "start_from" tells the
        // dialog it was opened from the campaign screen.
        intent.putExtra("stamp_codes", new ArrayList<>(data.stampCodes));
        intent.putExtra("start_from", "from_campaign");
        startActivityForResult(intent, RECEIVE_STAMP_CODE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful return from the stamp dialog triggers a reload; a cancel or any other
        // request leaves the screen as it is.
        if (requestCode == RECEIVE_STAMP_CODE && resultCode == Activity.RESULT_OK) {

            // reload stamp list
            subscriptions.add(MainApplication.custom1CampaignModel.getDataOnUiThread(
                    new Func1<Custom1CampaignIndexData.ResponseData, Void>() {
                        @Override
                        public Void call(Custom1CampaignIndexData.ResponseData data) {
                            // The qualified name is needed because both the callback parameter and
                            // the method's Intent parameter shadow the field named data.
                            Custom1CampaignFragment.this.data = data;
                            createView();
                            return null;
                        }
                    }
            ));
        }
    }
}
