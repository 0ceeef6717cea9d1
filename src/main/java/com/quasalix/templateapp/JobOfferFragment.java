/*
 * Shows a list of job entries handed over as fragment arguments. newInstance packs the title,
 * styles and job list into the arguments Bundle, and onCreate unpacks them and loads every job
 * into a HereAdapter. onCreateView inflates the layout and binds list and empty, then
 * onActivityCreated settles the title and attaches the adapter to the list. HereAdapter draws each
 * job's HTML title and body and loads its picture through Picasso, reusing rows through a
 * ViewHolder kept in the view tag. The adapter exists from onCreate, but list only exists once
 * onCreateView has bound it.
 */
package com.quasalix.templateapp;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.quasalix.templateapp.base.BaseFragment;
import com.quasalix.templateapp.base.PicassoImageGetter;
import com.quasalix.templateapp.model.data.JobData;
import com.quasalix.templateapp.model.data.Styles;
import com.quasalix.templateapp.model.data.TopScreenContents;
import com.quasalix.templateapp.util.Helper;
import com.quasalix.templateapp.util.OGAHtml;
import com.quasalix.templateapp.view.AspectedPicassoTargetImageView;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.util.ArrayList;

public class JobOfferFragment extends BaseFragment {
    /**
     * Argument keys: 0 holds the title, 1 the Styles and 2 the job list, and onCreate reads them
     * back under the same keys.
     */
    private static final String ARG_PARAM0 = "param0";
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String title;
    private Styles styles;
    private ArrayList<JobData.Job> jobs;

    ListView list;
    TextView empty;
    private HereAdapter mAdapter;
    LayoutInflater mInflater;

    /**
     * Styles and the job list go in as Serializable values and come back out in onCreate; the list
     * stays an ArrayList to match the cast there.
     */
    public static JobOfferFragment newInstance(String title, Styles styles, ArrayList<JobData.Job> jobs) {
        JobOfferFragment fragment = new JobOfferFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM0, title);
        args.putSerializable(ARG_PARAM1, styles);
        args.putSerializable(ARG_PARAM2, jobs);
        fragment.setArguments(args);
        return fragment;
    }

    public JobOfferFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            title = getArguments().getString(ARG_PARAM0);
            styles = (Styles) getArguments().getSerializable(ARG_PARAM1);
            jobs = (ArrayList<JobData.Job>) getArguments().getSerializable(ARG_PARAM2);
            setStyleValues(styles);
        }

        // onCreate runs once per fragment instance, so the filled adapter outlives a view that is
        // torn down and made again; the loop below needs jobs to have been supplied through
        // newInstance.
        mAdapter = new HereAdapter(getActivity(), styles);

        for(JobData.Job job : jobs){
            mAdapter.add(job);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mInflater = inflater;
        View v = inflater.inflate(R.layout.fragment_couponlist, container, false);
        ButterKnife.bind(this, v);
        return v;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // A null or empty title falls back to the label of the top menu entry named jobs, if
        // MainApplication has indexed one through setTopData.
        if(TextUtils.isEmpty(title)) {
            TopScreenContents.TopMenu topMenuItem = MainApplication.getTopMenuItem("jobs");
            if (topMenuItem != null) {
                title = topMenuItem.label;
            }
        }
        if (getLogoView() != null) {
            getLogoView().setImageBitmap(null);
        }

        // Only null is swapped for the string resource, so an empty title with no jobs menu entry
        // is passed on as an empty string.
        String str = title;
        if(str == null)
            str = getString(R.string.shop_job_offer);
        setTitle(str);

        // list was set by ButterKnife.bind in onCreateView, which runs before this callback.
        list.setAdapter(mAdapter);
    }

    /**
     * The default content for this Fragment has a TextView that is shown when
     * the list is empty. If you would like to change the text, call this method
     * to supply the text it should use.
     */
    public void setEmptyText(CharSequence emptyText) {
        // Only a TextView empty view takes the text; a null empty view or any other kind of view
        // is left untouched.
        View emptyView = list.getEmptyView();

        if (emptyView instanceof TextView) {
            ((TextView)emptyView).setText(emptyText);
        }
    }

    public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
    }

    static class HereAdapter extends ArrayAdapter<JobData.Job> {

        LayoutInflater mInflater;
        Styles styles;
        /**
         * Screen width, read once when the adapter is built; it scales both the inline body images
         * and the job picture.
         */
        final int displayWidth;

        public HereAdapter(Context context, Styles styles) {
            // Resource 0 is passed because getView inflates item_job_offer_list itself rather than
            // using ArrayAdapter's default row view.
            super(context, 0);
            mInflater = LayoutInflater.from(context);
            this.styles = styles;
            displayWidth = Helper.getDisplayWidth(getContext());
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A fresh row is inflated and given a ViewHolder only when no recycled view is
            // offered; a recycled view already carries its holder in the tag.
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.item_job_offer_list, parent, false);
                convertView.setTag(new ViewHolder(convertView, styles));
            }

            ViewHolder holder = (ViewHolder) convertView.getTag();

            final JobData.Job data = getItem(position);
            holder.title.setText(OGAHtml.fromHtml(data.title));
            // Images inside the body HTML are fetched by Picasso through PicassoImageGetter,
            // scaled against displayWidth and drawn into holder.body; the movement method on the
            // next line makes links in the body react to taps.
            holder.body.setText(OGAHtml.fromHtml(data.body, new PicassoImageGetter(getContext().getResources(),
                    Picasso.with(getContext()), holder.body, displayWidth), null));
            holder.body.setMovementMethod(LinkMovementMethod.getInstance());

            // The width is set before the load starts, so it is already in place when Picasso
            // delivers the picture to the view.
            holder.image.setImageWidth(displayWidth);
            // The cast relies on AspectedPicassoTargetImageView also being a Picasso Target; a
            // failed load shows ic_device_no_image instead.
            Picasso.with(getContext()).load(data.image).error(R.drawable.ic_device_no_image).into((Target) holder.image);

            return convertView;
        }

        @Override
        public boolean isEnabled(int position) {
            // Every row reports itself disabled, so the ListView treats none of its rows as
            // selectable or clickable.
            return false;
        }

        static class ViewHolder {
            TextView title;
            TextView body;
            AspectedPicassoTargetImageView image;

            /**
             * Binds title, body and image by id through the view binder; each of the three must be
             * present in the row layout.
             */
            ViewHolder(View view, Styles styles) {
                ButterKnife.bind(this, view);
            }
        }
    }
}
