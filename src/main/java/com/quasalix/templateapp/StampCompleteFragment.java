/*
 * Shows the member's completed stamp tickets that are not yet used and lets the member mark one as
 * used after a confirmation dialog. onCreate builds the adapter, onCreateView binds the list and
 * empty views, and onActivityCreated sets the title and calls load, which subscribes to the shared
 * complete-ticket model. Each emission appends that emission's unused tickets to the adapter, then
 * attaches the adapter or falls back to the empty view. In the adapter, a confirmed "use" call
 * records the ticket id in usedId and redraws the list, so the row stays listed but shows its used
 * overlay.
 */
package com.quasalix.templateapp;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;

import com.google.gson.JsonObject;
import com.quasalix.templateapp.base.BaseFragment;
import com.quasalix.templateapp.base.DefaultErrorObserver;
import com.quasalix.templateapp.model.data.CompleteTicket;
import com.quasalix.templateapp.model.data.CompleteTicketData;
import com.quasalix.templateapp.model.data.Styles;
import com.quasalix.templateapp.util.ThemeUtil;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;

public class StampCompleteFragment extends BaseFragment {

    /**
     * Masking with 0xffff keeps only the low 16 bits of the class hash, giving a value from 0 to
     * 65535; a hash of 0x12345678 gives 0x5678.
     */
    public static final int VERIFY_TICKET_CODE = StampCompleteFragment.class.hashCode() & 0xffff;
    public static final String TICKET_ID = "ticket_id";
    public static final String TICKET_CODE = "ticket_code";
    public static final String TARGET_POSITION = "target_position";

    /**
     * Bundle key written by newInstance and read back in onCreate.
     */
    private static final String ARG_PARAM1 = "param1";

    ListView list;

    TextView empty;

    /**
     * Set in onAttach only when the host implements Callbacks; otherwise null, which
     * onActivityCreated checks before using it.
     */
    BaseFragment.Callbacks callbacks;

    protected HereAdapter mAdapter;

    /**
     * Holds every item of the latest emission, used or not; only unused tickets reach the adapter.
     */
    private List<CompleteTicketData.Item> items;

    private LayoutInflater mInflater;

    /**
     * Row adapter over CompleteTicket. Each row's overlay state comes only from usedId, which
     * lists the ids this adapter has seen confirmed as used.
     */
    static class HereAdapter extends ArrayAdapter<CompleteTicket> {

        LayoutInflater mInflater;
        Styles styles;
        Fragment fragment;
        /**
         * Ticket ids that the server accepted as used while this adapter existed; the lookups use
         * indexOf, a linear scan.
         */
        List<Integer> usedId;

        public HereAdapter(Context context, Styles style, Fragment fragment) {
            super(context, 0);
            this.mInflater = LayoutInflater.from(context);
            this.styles = style;
            this.fragment = fragment;
            this.usedId = new ArrayList<>();
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            final View view;

            // A recycled row already carries its holder in the tag; only a newly inflated row gets
            // a holder, and ButterKnife binds it once.
            if (convertView != null) {
                view = convertView;
            } else {
                view = mInflater.inflate(R.layout.item_complete_ticket, parent, false);
                view.setTag(new HereAdapter.ViewHolder(view, this.styles));
            }

            final HereAdapter.ViewHolder holder = (HereAdapter.ViewHolder) view.getTag();

            final CompleteTicket item = getItem(position);

            ThemeUtil.getThemeColorButton(getContext(), new Button[]{holder.useButton});

            Log.i("index", String.valueOf(usedId.indexOf(item.id)));

            // Both branches are needed because a recycled row may still show the overlay state of
            // the position it last displayed.
            if (usedId.indexOf(item.id) >= 0) {
                holder.usedLayout.setVisibility(View.VISIBLE);
            }
            else
            {
                holder.usedLayout.setVisibility(View.GONE);
            }

            holder.stampTitleTextView.setText(item.title);
            holder.stampBodyTextView.setText(item.body);

            // If the image fails to load, the error drawable is shown instead.
            Picasso.with(getContext()).load(item.image).error(R.drawable.ic_device_no_image).into(holder.stampPrivilegeImage);

            holder.dateTextView.setText(item.datetime);
            holder.periodTextView.setText(item.period_datetime);

            // A new listener is set on every bind, replacing the one from the row's previous
            // position, so the captured item always matches this position.
            holder.useButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(getContext(), R.style.Theme_AppCompat_Light_Dialog_Alert));

                    builder.setTitle(R.string.stamp_use_confirm)
                            .setNegativeButton(R.string.dialog_cancel, new DialogInterface.OnClickListener() {
                                // The cancel button does nothing more; the dialog simply closes.
                                public void onClick(DialogInterface dialog, int which) {

                                }
                            })
                            .setPositiveButton(R.string.dialog_ok, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {

                                    // Sends the member id and this ticket's id. Only on a
                                    // successful response is the id added to usedId, and
                                    // notifyDataSetChanged then redraws the row with its overlay
                                    // visible. Errors are left to DefaultErrorObserver, and usedId
                                    // stays unchanged.
                                    MainApplication.api.registerUseCompleteTicket(MainApplication.member.getId(), item.id)
                                            .observeOn(AndroidSchedulers.mainThread())
                                            .subscribe(new DefaultErrorObserver<JsonObject>() {
                                                @Override
                                                public void onNext(JsonObject jsonObject) {
                                                    usedId.add(item.id);

                                                    notifyDataSetChanged();
                                                }
                                            });
                                }
                            })
                            .show();
                }
            });

            return view;
        }

        static class ViewHolder {

            FrameLayout itemCompleteFrame;

            TextView stampTitleTextView;

            TextView stampBodyTextView;

            ImageView stampPrivilegeImage;

            TextView dateTextView;

            TextView periodTextView;

            View usedLayout;

            Button useButton;

            /**
             * Consumes ACTION_DOWN so that the overlay receives the rest of the gesture; every
             * other action returns false.
             */
            boolean onTouch(MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    return true;
                } else {
                    return false;
                }
            }

            List<TextView> dividerViews;

            List<TextView> textViews;

            /**
             * ButterKnife.bind fills the fields through the ViewHolder binder and wires the touch
             * handler of usedLayout.
             */
            ViewHolder(View view, Styles styles) {

                ButterKnife.bind(this, view);
            }
        }
    }

    /**
     * The id is stored with putSerializable; a String is Serializable, so getString in onCreate
     * reads it back.
     */
    public static StampCompleteFragment newInstance(String ticketId) {
        StampCompleteFragment fragment = new StampCompleteFragment();
        Bundle args = new Bundle();
        args.putSerializable(ARG_PARAM1, ticketId);
        fragment.setArguments(args);
        return fragment;
    }

    public StampCompleteFragment() {
        // Required empty public constructor
    }

    /**
     * Static, so every instance shares it; the most recent onCreate that had arguments sets its
     * value.
     */
    private static String ticketCode;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            ticketCode = getArguments().getString(ARG_PARAM1);
        }

        // The adapter is created once per fragment instance and before any view exists; load fills
        // it later.
        mAdapter = new HereAdapter(getActivity(), MainApplication.styles, this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        mInflater = inflater;

        View view = inflater.inflate(R.layout.fragment_complete_ticket_list, container, false);
        // Fills list and empty through the fragment's binder; both must be set before load's
        // observer touches them.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        setTitle(getString(R.string.stamp_complete));

        // When the host provides callbacks, its logo image is cleared while this screen is shown.
        if (callbacks != null)
            callbacks.getLogoView().setImageBitmap(null);

        // Called after the view is bound, because onNext writes to list and empty.
        load();
    }

    @Override public void onResume() {
        super.onResume();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // A host that does not implement Callbacks leaves the field null rather than failing the
        // cast.
        callbacks = context instanceof BaseFragment.Callbacks ? (BaseFragment.Callbacks) context : null;
    }

    private void load()
    {
        // The subscription goes into the inherited subscriptions collection. Each emission appends
        // to the adapter without clearing it first. For example, three items flagged is_used
        // false, true and false add two rows.
        subscriptions.add(MainApplication.completeTicketModel.observable
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultErrorObserver<CompleteTicketData>() {

                    @Override
                    public void onNext(CompleteTicketData ticketItems) {

                        items = ticketItems.data.items;
                        CompleteTicket completeTicket;

                        if (items.size() > 0) {

                            for (CompleteTicketData.Item item : items) {

                                completeTicket = item.completeTicket;

                                if (!completeTicket.is_used)
                                    mAdapter.add(completeTicket);
                            }
                        }

                        // The adapter is attached only when it has at least one row. Otherwise the
                        // empty view is registered, and ListView shows it because no adapter is
                        // attached.
                        if (mAdapter.getCount() > 0)
                            list.setAdapter(mAdapter);
                        else
                            list.setEmptyView(empty);
                    }

                }));
    }

    /**
     * Has an effect only after load has registered a TextView as the empty view; before that,
     * getEmptyView returns null and nothing changes.
     */
    public void setEmptyText(CharSequence text) {
        View v = list.getEmptyView();
        if (v instanceof TextView)
            ((TextView) v).setText(text);
    }
}
