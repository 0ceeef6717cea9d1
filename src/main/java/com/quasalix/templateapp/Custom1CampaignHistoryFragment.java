/*
 * Lists the member's past campaigns, each with its period, a row per awarded point entry and a
 * point total. onCreateView inflates the layout and starts an API request for the current member.
 * The subscription is kept in the base fragment's subscriptions, and results are delivered on the
 * main thread. onNext hands the response data to createView, which fills a new adapter and sets it
 * on the list. Failures go to DefaultErrorObserver's own handling.
 */
package com.quasalix.templateapp;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.quasalix.templateapp.base.BaseFragment;
import com.quasalix.templateapp.base.DefaultErrorObserver;
import com.quasalix.templateapp.databinding.FragmentCustom1CampaignHistoryBinding;
import com.quasalix.templateapp.databinding.ItemCampaignHistoryBinding;
import com.quasalix.templateapp.databinding.ItemCampaignHistoryPointBinding;
import com.quasalix.templateapp.model.data.Custom1CampaignHistoryData;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import rx.android.schedulers.AndroidSchedulers;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link Custom1CampaignHistoryFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class Custom1CampaignHistoryFragment extends BaseFragment {

    FragmentCustom1CampaignHistoryBinding binding;

    public Custom1CampaignHistoryFragment() {
    }

    public static Custom1CampaignHistoryFragment newInstance() {
        return new Custom1CampaignHistoryFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = FragmentCustom1CampaignHistoryBinding.inflate(inflater);

        setTitle(R.string.shop_campaign_history);

        subscriptions.add(MainApplication.api.listCampaignHistory(MainApplication.member.getId())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultErrorObserver<Custom1CampaignHistoryData>() {
                    @Override
                    public void onNext(Custom1CampaignHistoryData resp) {
                        createView(resp.data);
                    }
                })
        );

        return binding.getRoot();
    }

    private void createView(Custom1CampaignHistoryData.ResponseData data) {
        // Builds a new adapter for each response, so the list shows only the latest result.
        HereAdapter adapter = new HereAdapter(getActivity());
        adapter.addAll(data.campaigns);

        binding.list.setAdapter(adapter);
    }


    /**
     * Builds its rows with data binding; the resource id 0 passed to ArrayAdapter goes unused
     * because getView inflates rows itself.
     */
    private static class HereAdapter extends ArrayAdapter<Custom1CampaignHistoryData.Campaign> {

        private static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd", Locale.US);

        LayoutInflater inflater;

        public HereAdapter(Context context) {
            super(context, 0);
            this.inflater = LayoutInflater.from(context);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            ItemCampaignHistoryBinding holder;
            // Recycled rows carry their binding in the view tag, so inflation happens only for new
            // rows.
            if (convertView == null) {
                holder = ItemCampaignHistoryBinding.inflate(inflater, parent, false);
                convertView = holder.getRoot();
                convertView.setTag(holder);
            } else {
                holder = (ItemCampaignHistoryBinding) convertView.getTag();
            }

            Custom1CampaignHistoryData.Campaign item = getItem(position);
            // A null item leaves the row unchanged.
            if (item == null) {
                return convertView;
            }

            Date begin = null;
            Date end = null;
            // On a parse failure the exception is only printed and the dates stay null.
            try {
                begin = DATE_FORMAT.parse(item.beginDate);
                end = DATE_FORMAT.parse(item.endDate);
            } catch (ParseException e) {
                e.printStackTrace();
            }

            holder.campaignTitle.setText(item.title);
            holder.campaignPeriod.setText(String.format(Locale.US,
                    "%1$tY年%1$tm月%1$td日〜%2$tY年%2$tm月%2$td日", begin, end));

            // Removing earlier rows matters because a recycled row still holds the point rows of
            // the item it showed before.
            holder.historyContainer.removeAllViews();
            int pointTotal = 0;
            for (Custom1CampaignHistoryData.Point point : item.points) {
                pointTotal += point.points;
                // Passing true attaches each point row to the container; entries of 10 and 5 give
                // a total of 15 followed by the points suffix.
                ItemCampaignHistoryPointBinding historyPointBinding = ItemCampaignHistoryPointBinding.inflate(inflater, holder.historyContainer, true);
                historyPointBinding.pointTitle.setText(point.title);
                historyPointBinding.pointValue.setText(point.points + "ポイント");
            }

            holder.pointTotal.setText(pointTotal + "ポイント");

            // Required calling on DataBinding.
            holder.executePendingBindings();

            return convertView;
        }
    }
}
