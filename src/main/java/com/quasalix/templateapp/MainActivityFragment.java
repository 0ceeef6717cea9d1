/*
 * Builds the top screen. Once the activity exists it registers the member through a
 * storage-permission check and requests the top-screen contents. On the reply it stores shop-wide
 * data on MainApplication and fills the logo, slides, ticker, ads and a sorted grid of menu
 * buttons. A menu button either hands off to the model for its item or opens a page or fragment
 * directly. On a fresh start it also follows one link from its arguments, checked in the order
 * stamp code, URL, topic, push data, and then clears them.
 */
package com.quasalix.templateapp;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.quasalix.templateapp.base.BaseFragment;
import com.quasalix.templateapp.base.DefaultErrorObserver;
import com.quasalix.templateapp.model.MemberInfo;
import com.quasalix.templateapp.model.data.Ad;
import com.quasalix.templateapp.model.data.Coupon;
import com.quasalix.templateapp.model.data.Topic;
import com.quasalix.templateapp.model.data.TopScreenContents;
import com.quasalix.templateapp.util.ThemeUtil;
import com.quasalix.templateapp.view.LoopViewPager;
import com.quasalix.templateapp.view.SlideViewPagerSetupDelegate;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import butterknife.ButterKnife;
import rx.android.schedulers.AndroidSchedulers;

/**
 * トップ画面: the shop's logo, slideshow, ticker, ads and one entry per top menu item. It registers
 * the member, and follows the links MainActivity passes in (a push message, a topic, a page, a
 * stamp code) once per intent.
 */
public class MainActivityFragment extends BaseFragment {

    /**
     * Implemented by the host. The top screen needs nothing beyond BaseFragment.Callbacks.
     */
    public interface Listener {
    }

    /**
     * Set by the view binder in onCreateView and cleared on unbind.
     */
    LoopViewPager slider;
    LinearLayout sliderPosition;
    TextView ticker;
    GridLayout menuGrid;
    LinearLayout ads;

    /**
     * Created in onActivityCreated, which runs before onResume and onPause use it.
     */
    private SlideViewPagerSetupDelegate slideDelegate;
    private final MemberInfo member = MainApplication.member;

    public MainActivityFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Starts from the app-wide styles; showTop later sets the shop's values on
        // MainApplication.styles.
        setStyleValues(MainApplication.styles);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_main, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        slideDelegate = new SlideViewPagerSetupDelegate(getActivity());

        // Goes through the permissions dispatcher; sendMember and onReadStorageDenied are the two
        // outcomes, and each registers the member.
        MainActivityFragmentPermissionsDispatcher.sendMemberWithPermissionCheck(this);

        subscriptions.add(MainApplication.api.topViewData(member.getId(), member.getLang())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultErrorObserver<TopScreenContents>(getActivity()) {
                    @Override
                    public void onNext(TopScreenContents data) {
                        // When the view is gone, showTop is skipped entirely, including the
                        // MainApplication updates it makes.
                        if (getView() != null) showTop(data);
                    }
                }));

        // The arguments are cleared once followed, so coming back to this screen does not open
        // the linked content again.
        if (savedInstanceState == null && getArguments() != null) {
            // A restored fragment has a non-null savedInstanceState and does not follow its
            // arguments again.
            followArguments(getArguments());
            getArguments().clear();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        slideDelegate.onResume();
    }

    @Override
    public void onPause() {
        slideDelegate.onPause();
        super.onPause();
    }

    /**
     * Registers the member with the used coupons kept on the device.
     */
    void sendMember() {
        member.sendFirst();
    }

    /**
     * Without the storage the used coupons cannot be read, so the member is registered alone.
     */
    void onReadStorageDenied() {
        member.sendAddMember();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Passes the permission result on to the dispatcher that made the request in
        // onActivityCreated.
        MainActivityFragmentPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    private void showTop(TopScreenContents data) {
        TopScreenContents.Items items = data.data.items;
        // Stores the whole reply and the shop's type, logo and ads on MainApplication for other
        // screens. A missing ad list becomes an empty one, so the ad loop below needs no null
        // check.
        MainApplication.setTopData(data);
        MainApplication.styles.setShopStyles(items.shop);
        MainApplication.shopType = items.shop.shopType;
        MainApplication.logo = items.shop.customHeaderImage;
        MainApplication.ads = items.ad != null ? items.ad : new ArrayList<Ad>();

        setTitle(items.shop.name);
        // The logo loads only when a URL was given and the host supplies a logo view.
        if (!TextUtils.isEmpty(MainApplication.logo) && getLogoView() != null) {
            Picasso.with(getActivity()).load(MainApplication.logo).into(getLogoView());
        }

        List<SlideViewPagerSetupDelegate.ImageData> slides = new ArrayList<>();
        if (items.topImages != null) {
            for (final TopScreenContents.TopImage image : items.topImages) {
                View.OnClickListener listener = null;
                if (image.transitionContent != null && image.transitionContent.startsWith("http")) {
                    listener = new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            replaceFragmentWithDefaultAnimation(R.id.container, OgaWebViewFragment.newInstance(null, image.transitionContent));
                        }
                    };
                }
                slides.add(new SlideViewPagerSetupDelegate.ImageData(image.image, listener));
            }
        }
        // setup runs even with no slides; unlike the shop page, the slider is not hidden here.
        slideDelegate.setup(slider, sliderPosition, slides);

        ticker.setVisibility(items.ticker == null || items.ticker.isEmpty() ? View.GONE : View.VISIBLE);
        if (items.ticker != null) {
            ticker.setText(TextUtils.join("　", items.ticker));
            ticker.setSelected(true);
        }

        // Cleared first, so a repeated reply does not stack ads.
        ads.removeAllViews();
        for (final Ad ad : MainApplication.ads) {
            ImageView image = new ImageView(getActivity());
            image.setAdjustViewBounds(true);
            image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    replaceFragmentWithDefaultAnimation(R.id.container, OgaWebViewFragment.newInstance(null, ad.url));
                }
            });
            // A failed image load shows the no-image drawable instead.
            Picasso.with(getActivity()).load(ad.image).error(R.drawable.ic_device_no_image).into(image);
            ads.addView(image);
        }

        // Copied before sorting, so the list in the stored reply keeps its order.
        List<TopScreenContents.TopMenu> menus = new ArrayList<>(items.topMenu);
        Collections.sort(menus, new Comparator<TopScreenContents.TopMenu>() {
            @Override
            public int compare(TopScreenContents.TopMenu a, TopScreenContents.TopMenu b) {
                // A null order counts as 0; for orders 2, null, 1 the result is null, 1, 2, and
                // the sort is stable, so equal orders keep their list order.
                return (a.order == null ? 0 : a.order) - (b.order == null ? 0 : b.order);
            }
        });
        menuGrid.removeAllViews();
        List<Button> buttons = new ArrayList<>();
        for (final TopScreenContents.TopMenu menu : menus) {
            Button button = new Button(getActivity());
            button.setText(menu.label);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openMenu(menu);
                }
            });
            // Both specs have weight 1 and the width is 0, so the buttons share the grid's width
            // equally and its rows stretch alike.
            GridLayout.LayoutParams params = new GridLayout.LayoutParams(
                    GridLayout.spec(GridLayout.UNDEFINED, 1f), GridLayout.spec(GridLayout.UNDEFINED, 1f));
            params.width = 0;
            // Margins are in pixels.
            params.setMargins(4, 4, 4, 4);
            menuGrid.addView(button, params);
            buttons.add(button);
        }
        ThemeUtil.getThemeColorButton(getActivity(), buttons.toArray(new Button[0]));
    }

    /**
     * Opens the feature of a top menu item under its label; an item with a link opens the page.
     */
    void openMenu(TopScreenContents.TopMenu menu) {
        // A link overrides the item kind, as on the shop page.
        if (!TextUtils.isEmpty(menu.link)) {
            replaceFragmentWithDefaultAnimation(R.id.container, OgaWebViewFragment.newInstance(menu.label, menu.link));
            return;
        }
        // Most kinds set the label as their model's title, then let the model open its screen and
        // add the returned subscription; "history" and "info" open fragments directly, and an item
        // matching no case does nothing.
        switch (menu.item) {
            case "menu":
                MainApplication.menuModel.title = menu.label;
                subscriptions.add(MainApplication.menuModel.showGroups(R.id.container, this));
                break;
            case "coupon":
                MainApplication.couponModel.title = menu.label;
                subscriptions.add(MainApplication.couponModel.showGroups(R.id.container, this));
                break;
            case "stamp":
                MainApplication.stampSetupModel.title = menu.label;
                subscriptions.add(MainApplication.stampSetupModel.showStampCard(R.id.container, this));
                break;
            case "event":
                MainApplication.calendarModel.title = menu.label;
                subscriptions.add(MainApplication.calendarModel.showCalendar(R.id.container, this));
                break;
            case "campaign":
                MainApplication.custom1CampaignModel.title = menu.label;
                subscriptions.add(MainApplication.custom1CampaignModel.showCampaign(R.id.container, this));
                break;
            case "history":
                replaceFragmentWithDefaultAnimation(R.id.container, NotificationListFragment.newInstance(menu.label));
                break;
            case "info":
                replaceFragmentWithDefaultAnimation(R.id.container, InformationFragment.newInstance(menu.label));
                break;
            case "jobs":
                MainApplication.jobModel.title = menu.label;
                subscriptions.add(MainApplication.jobModel.showGroups(R.id.container, this));
                break;
            case "movie":
                MainApplication.movieModel.title = menu.label;
                subscriptions.add(MainApplication.movieModel.showGroups(R.id.container, this));
                break;
            case "photo":
                MainApplication.photoListModel.title = menu.label;
                subscriptions.add(MainApplication.photoListModel.showGroups(R.id.container, this));
                break;
            case "catalog":
                MainApplication.catalogModel.title = menu.label;
                subscriptions.add(MainApplication.catalogModel.showGroups(R.id.container, this));
                break;
            case "chat":
                MainApplication.chatStatusModel.title = menu.label;
                subscriptions.add(MainApplication.chatStatusModel.showGroups(R.id.container, this));
                break;
            case "shop":
                MainApplication.eachShopListModel.title = menu.label;
                subscriptions.add(MainApplication.eachShopListModel.showGroups(R.id.container, this));
                break;
        }
    }

    /**
     * Opens what the intent links to: the stamp card with a code, a web page, a topic, or the
     * content of a push message.
     */
    private void followArguments(Bundle args) {
        String stampCode = args.getString("stamp-code");
        String url = args.getString("url-content");
        // -1 marks a missing topic id, so a topic with id -1 cannot be followed.
        int topicId = args.getInt("topic_id", -1);
        Bundle pushData = args.getParcelable("push_data");

        // Only the first link present is followed; for example, with both a stamp code and a URL,
        // only the stamp card opens.
        if (stampCode != null) {
            subscriptions.add(MainApplication.stampSetupModel.showStampCard(R.id.container, this, stampCode));
        } else if (url != null) {
            replaceFragmentWithDefaultAnimation(R.id.container, OgaWebViewFragment.newInstance(null, url));
        } else if (topicId != -1) {
            // The topic id is sent as a string.
            openTopic(R.string.event, MainApplication.api.getTopic(String.valueOf(topicId)));
        } else if (pushData != null) {
            openPushContent(pushData);
        }
    }

    /**
     * Opens a push message's content the way the push history opens it, and reports the tap of a
     * notification.
     */
    private void openPushContent(Bundle pushData) {
        // Only a push shown as a notification reports the tap, and the reply is ignored.
        if (pushData.getBoolean("flag_notification")) {
            subscriptions.add(MainApplication.api.sendPushCTR(member.getId(), pushData.getString("notification_id"))
                    .subscribe(new DefaultErrorObserver<JsonObject>() {
                        @Override
                        public void onNext(JsonObject jsonObject) {
                        }
                    }));
        }
        String contentId = pushData.getString("content_id");
        String contentType = pushData.getString("content_type");
        // Nothing opens without both a content id and a type; types other than those below also
        // open nothing.
        if (contentId == null || contentType == null) return;
        switch (contentType) {
            // Type "1" opens a topic under the event title, "2" a coupon, "6" a birthday coupon,
            // and "3", "7" and "8" a notification under the notification title.
            case "1":
                openTopic(R.string.event, MainApplication.api.getTopic(contentId));
                break;
            case "2":
                openCoupon(MainApplication.api.getCouponData(contentId));
                break;
            case "6":
                openCoupon(MainApplication.api.getBirthdayCouponData(contentId));
                break;
            case "3":
            case "7":
            case "8":
                openTopic(R.string.notification, MainApplication.api.getNotificationContents(contentId));
                break;
        }
    }

    private void openTopic(final int titleResId, rx.Observable<JsonObject> request) {
        subscriptions.add(request.observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultErrorObserver<JsonObject>(getActivity()) {
                    @Override
                    public void onNext(JsonObject json) {
                        // Reads data.Topic from the reply with the app's Gson, and the topic
                        // screen gets the app-wide styles.
                        Topic topic = MainApplication.gson.fromJson(json.getAsJsonObject("data").get("Topic"), Topic.class);
                        replaceFragmentWithDefaultAnimation(R.id.container, TopicViewFragment.newInstance(titleResId, topic, MainApplication.styles));
                    }
                }));
    }

    private void openCoupon(rx.Observable<JsonObject> request) {
        subscriptions.add(request.observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultErrorObserver<JsonObject>(getActivity()) {
                    @Override
                    public void onNext(JsonObject json) {
                        // The single coupon is wrapped in a one-item list so the coupon list
                        // screen can show it under the coupon title.
                        ArrayList<Coupon> coupons = new ArrayList<>();
                        coupons.add(MainApplication.gson.fromJson(json.getAsJsonObject("data").get("Coupon"), Coupon.class));
                        replaceFragmentWithDefaultAnimation(R.id.container,
                                CouponListFragment.newInstance(getString(R.string.coupon), MainApplication.styles, coupons));
                    }
                }));
    }
}
