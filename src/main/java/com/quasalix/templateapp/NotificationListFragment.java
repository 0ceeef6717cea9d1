/*
 * Lists the push notifications the member has received and opens the matching screen when one is
 * tapped. onCreate takes the title from the arguments and applies the app-wide styles.
 * onActivityCreated settles the title, clears the header logo and subscribes to the notification
 * history model's update, then fills the list through HereAdapter or shows an empty message. A tap
 * picks a destination by the notification's content type, parsing its JSON content with the app's
 * Gson instance, and then reports the notification to the backend as opened.
 */
package com.quasalix.templateapp;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.google.gson.JsonObject;
import com.quasalix.templateapp.base.BaseFragment;
import com.quasalix.templateapp.base.DefaultErrorObserver;
import com.quasalix.templateapp.model.data.Coupon;
import com.quasalix.templateapp.model.data.NotificationHistory;
import com.quasalix.templateapp.model.data.TopScreenContents;
import com.quasalix.templateapp.model.data.Topic;

import java.util.ArrayList;
import java.util.List;

/**
 * プッシュ受信一覧フラグメント
 */
public class NotificationListFragment extends BaseFragment {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    /**
     * list and empty are set by the view binder in onCreateView; callbacks is set in onAttach and
     * stays null when the host does not implement Callbacks.
     */
    ListView list;
    TextView empty;
    Callbacks callbacks;
    private ListView mListView;
    /**
     * Null until history data with at least one entry arrives; onItemClick reads from it, and rows
     * to tap exist only once it is set.
     */
    private HereAdapter mAdapter;
    private String title;

    public static NotificationListFragment newInstance(String title) {
        NotificationListFragment fragment = new NotificationListFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, title);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Mandatory empty constructor for the fragment manager to instantiate the
     * fragment (e.g. upon screen orientation changes).
     */
    public NotificationListFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            // 画面上部タイトル
            title = getArguments().getString(ARG_PARAM1);
            // After the title is read, the arguments are cleared, so any later read finds no title
            // and onActivityCreated falls back to the top menu label.
            getArguments().clear();
        }

        // Style values come from the app-wide styles; getStyleValues later passes them on to topic
        // screens.
        setStyleValues(MainApplication.styles);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_groupshoplist, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Falls back to the top menu 'history' label; if neither exists, setTitle receives null.
        if (TextUtils.isEmpty(title)) {
            TopScreenContents.TopMenu mi = MainApplication
                    .getTopMenuItem("history");
            if (mi != null) {
                title = mi.label;
            }
        }
        // タイトルを設定
        setTitle(title);
        // ヘッダ画像（ロゴ）を消す
        if (callbacks != null) callbacks.getLogoView().setImageBitmap(null);

        //バックエンドに問い合わせ
        subscriptions.add(
                MainApplication.notificationHistoryModel.updateOnUiThread(new DefaultErrorObserver<NotificationHistory>() {
                    @Override
                    public void onNext(NotificationHistory data) {
                        // The result can arrive after the fragment has left its activity;
                        // returning then avoids building an adapter with a null context.
                        if (getActivity() == null) return;

                        // A non-empty history gets a fresh adapter over the returned list,
                        // replacing any earlier adapter.
                        if (data.data.notificationHistory.size() > 0) {
                            mAdapter = new HereAdapter(getActivity(),
                                    data.data.notificationHistory);
                            list.setAdapter(mAdapter);
                        } else {
                            // For an empty history, the empty view gets a chat-bubble drawable
                            // below its text and bottom padding from the dp_64 dimension.
                            empty.setCompoundDrawablesWithIntrinsicBounds(
                                    0,
                                    0,
                                    0,
                                    R.drawable.ic_chat_bubble_24dp);
                            empty.setPadding(0, 0, 0, getResources().getDimensionPixelSize(R.dimen.dp_64));
                            // Must come before setEmptyText, which writes only into the list's
                            // current empty view and would otherwise set nothing.
                            list.setEmptyView(empty);
                            setEmptyText(getString(R.string.notification_does_not_exist));
                        }
                    }
                })
        );
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        callbacks = (context instanceof Callbacks) ? (Callbacks) context : null;
    }

    /**
     * Returns early when isClickable() is false; otherwise the row's content type picks the next
     * screen.
     */
    public void onItemClick(int position) {
        if (!isClickable()) return;

        NotificationHistory.NotificationContent content = mAdapter.getItem(position);
        //投稿タイプに応じて画面遷移させる
        switch (content.contentType) {
            case "1":
                //イベントインフォメーション
                replaceFragmentWithDefaultAnimation(R.id.container, TopicViewFragment.newInstance(
                        R.string.event,
                        MainApplication.gson.fromJson(
                                content.content,
                                Topic.class
                        ),
                        getStyleValues()
                ));
                break;
            // The content JSON is parsed as a Coupon and wrapped in a one-element list because
            // CouponListFragment takes a list.
            case "2":
                //セールインフォメーション
                Coupon coupon = MainApplication.gson.fromJson(
                        content.content,
                        Coupon.class
                );
                //セール一覧へ
                ArrayList<Coupon> arrayList = new ArrayList<>();
                arrayList.add(coupon);
                replaceFragmentWithDefaultAnimation(
                        R.id.container,
                        CouponListFragment.newInstance(
                                getString(R.string.coupon),
                                MainApplication.styles,
                                arrayList
                        )
                );
                break;
            // Handled exactly like '2'.
            case "6":
                //セールインフォメーション
                coupon = MainApplication.gson.fromJson(
                        content.content,
                        Coupon.class
                );
                //セール一覧へ
                arrayList = new ArrayList<>();
                arrayList.add(coupon);
                replaceFragmentWithDefaultAnimation(
                        R.id.container,
                        CouponListFragment.newInstance(
                                getString(R.string.coupon),
                                MainApplication.styles,
                                arrayList
                        )
                );
                break;
            case "3":
            case "7":
            case "8":
                //プッシュ
                replaceFragmentWithDefaultAnimation(R.id.container, TopicViewFragment.newInstance(
                        R.string.notification,
                        MainApplication.gson.fromJson(
                                content.content,
                                Topic.class
                        ),
                        getStyleValues()
                ));
                break;
            default:
                Log.d(TAG, "Unknown notification type: " + content.contentType);
                // No screen is opened here, so the inherited isClicking flag is cleared.
                isClicking = false;
        }

        //既読
        subscriptions.add(
                MainApplication.api
                        .sendPushHistoryCTR(MainApplication.member.getId(), content.id)
                        .subscribe(new DefaultErrorObserver<JsonObject>() {
                            // The read report runs for every tap that passed the isClickable
                            // check, unknown types included, and sends the member and notification
                            // ids. The response body is ignored, and errors are left to
                            // DefaultErrorObserver.
                            @Override
                            public void onNext(JsonObject jsonObject) {
                            }
                        })
        );
    }

    /**
     * Sets the Text to be displayed when the list is empty.
     *
     * @param emptyText Empty Text to be displayed when the list is empty.
     */
    public void setEmptyText(CharSequence emptyText) {
        // The instanceof check also skips a null empty view, leaving the text unset.
        View emptyView = list.getEmptyView();
        if (emptyView instanceof TextView) {
            ((TextView) emptyView).setText(emptyText);
        }
    }

    /**
     * Adapts notification entries to rows. The list constructor is used for fetched history; the
     * context-only constructor starts empty.
     */
    public static class HereAdapter extends
            ArrayAdapter<NotificationHistory.NotificationContent> {
        private LayoutInflater mInflater;

        public HereAdapter(Context context,
                           List<NotificationHistory.NotificationContent> objects) {
            super(context, 0, objects);
            mInflater = LayoutInflater.from(context);
        }

        public HereAdapter(Context context) {
            super(context, 0);
            mInflater = LayoutInflater.from(context);
        }

        static class ViewHolder {
            ImageView unreadSign;
            TextView label;
            TextView date;

            ViewHolder(View view) {
                ButterKnife.bind(this, view);
            }
        }

        @Override
        public View getView(int position, View rowView, ViewGroup parent) {
            ViewHolder holder;
            // Rows are recycled: a new row stores its holder as the tag, and a reused row takes
            // the holder back from it.
            if (rowView == null) {
                rowView = mInflater.inflate(R.layout.item_notification, parent, false);
                holder = new ViewHolder(rowView);
                rowView.setTag(holder);
            } else {
                holder = (ViewHolder) rowView.getTag();
            }

            NotificationHistory.NotificationContent notificationContent = getItem(position);
            // The title is read from the 'title' member of the content JSON, so content must be a
            // JSON object holding that string.
            String title = notificationContent.content.getAsJsonObject().get("title").getAsString();
            holder.label.setText(title);
            holder.date.setText(notificationContent.sentDatetime);
            // INVISIBLE rather than GONE keeps the marker's space, so read and unread rows stay
            // aligned.
            holder.unreadSign.setVisibility(notificationContent.read ? View.INVISIBLE : View.VISIBLE);

            return rowView;
        }
    }
}
