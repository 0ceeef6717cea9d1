/*
 * Shows one shop's page. Once the activity exists it requests the shop's styles and its detail by
 * shopId and hands each result to the host through ShopDetailCallbacks. When the detail arrives it
 * fills the name, contact fields, photo slider, detail rows and one button per menu item. A menu
 * button opens the screen for its item, or a web page when the item has a link. The favourite
 * button toggles the favourite on the server and returns the new state to the calling activity as
 * its result.
 */
package com.quasalix.templateapp;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.quasalix.templateapp.base.BaseFragment;
import com.quasalix.templateapp.base.DefaultErrorObserver;
import com.quasalix.templateapp.model.MemberInfo;
import com.quasalix.templateapp.model.data.EachShopDetail;
import com.quasalix.templateapp.model.data.Photo;
import com.quasalix.templateapp.model.data.Styles;
import com.quasalix.templateapp.model.data.StylesData;
import com.quasalix.templateapp.model.data.each.EachCouponData;
import com.quasalix.templateapp.util.ThemeUtil;
import com.quasalix.templateapp.view.LoopViewPager;
import com.quasalix.templateapp.view.SlideViewPagerSetupDelegate;

import java.util.ArrayList;
import java.util.List;

import butterknife.ButterKnife;
import rx.android.schedulers.AndroidSchedulers;

/**
 * 店舗詳細フラグメント: one shop's page. It loads the shop and its styles, hands both to the host,
 * and shows the shop with one entry per shop menu item; the favourite star is sent back to the
 * shop list as the "is_favored" result.
 */
public class EachShopDetailFragment extends BaseFragment {
    /**
     * Argument keys: newInstance writes them and onCreate reads them back, so both sides must use
     * the same constants.
     */
    private static final String ARG_SHOP_ID = "shopId";
    private static final String ARG_FAVORED = "favored";

    /**
     * Implemented by the host, which hands the data on to the sub-screens.
     */
    public interface ShopDetailCallbacks {
        void sendFetchedData(EachShopDetail data);

        void sendFetchedStyle(Styles styles);
    }

    /**
     * Set by the view binder when onCreateView binds the layout, and null again after unbind.
     */
    TextView name;
    ImageButton favoriteButton;
    LoopViewPager slider;
    LinearLayout sliderPosition;
    TextView address;
    TextView phone;
    TextView email;
    LinearLayout shopDetails;
    LinearLayout shopMenus;

    private int shopId;
    private boolean isFavored;
    /**
     * Stays null until the detail request delivers. onClickPhone checks for null, while the "menu"
     * case of openShopMenu reads it directly; the buttons showShop builds are only created after
     * it is set.
     */
    private EachShopDetail detail;
    /**
     * Set in onAttach only when the host implements ShopDetailCallbacks, otherwise null, so each
     * use is null-checked.
     */
    private ShopDetailCallbacks mCallbacks;
    private SlideViewPagerSetupDelegate slideDelegate;
    /**
     * Read from the application once, when the fragment is constructed; its id, location and
     * language go into every shop request.
     */
    private final MemberInfo member = MainApplication.member;

    public static EachShopDetailFragment newInstance(int shopId, boolean isFavored) {
        EachShopDetailFragment fragment = new EachShopDetailFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_SHOP_ID, shopId);
        args.putBoolean(ARG_FAVORED, isFavored);
        fragment.setArguments(args);
        return fragment;
    }

    public EachShopDetailFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() must be non-null, so the fragment has to be created through newInstance;
        // a missing key reads as 0 or false.
        shopId = getArguments().getInt(ARG_SHOP_ID);
        isFavored = getArguments().getBoolean(ARG_FAVORED);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_each_shop_detail, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Clears the logo image so a logo set by the top screen does not stay on this page.
        if (getLogoView() != null) getLogoView().setImageBitmap(null);
        // Draws the star from the favoured flag passed in, before any request returns.
        showFavored();
        // Created here because onResume, which runs after this, calls into it.
        slideDelegate = new SlideViewPagerSetupDelegate(getActivity());

        // Replies are observed on the main thread because the handlers change fragment state and
        // views; each subscription is added to subscriptions.
        subscriptions.add(MainApplication.api.getStyles(shopId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultErrorObserver<StylesData>() {
                    @Override
                    public void onNext(StylesData data) {
                        // The styles are kept on the fragment, and openShopMenu reads them back
                        // through getStyleValues.
                        setStyleValues(data.data.style);
                        if (mCallbacks != null) mCallbacks.sendFetchedStyle(data.data.style);
                    }
                }));
        subscriptions.add(MainApplication.api.getShopDetail(shopId, member.getId(), member.getLat(), member.getLng(), member.getLang())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultErrorObserver<EachShopDetail>(getActivity()) {
                    @Override
                    public void onNext(EachShopDetail data) {
                        // Stored before showShop runs, so menu and phone taps can read it later.
                        detail = data;
                        if (mCallbacks != null) mCallbacks.sendFetchedData(data);
                        // getView() is null when the view was destroyed before the reply came; the
                        // data is still stored and forwarded, but the views are not filled.
                        if (getView() != null) showShop(data.data);
                    }
                }));
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host that does not implement the interface leaves mCallbacks null, and the fetched
        // data is then not forwarded.
        mCallbacks = (context instanceof ShopDetailCallbacks) ? (ShopDetailCallbacks) context : null;
    }

    @Override
    public void onResume() {
        super.onResume();
        // slideDelegate exists by now because onActivityCreated runs before onResume.
        slideDelegate.onResume();
    }

    @Override
    public void onPause() {
        // Paused before super.onPause(), the reverse of onResume, where it resumes after the
        // superclass.
        slideDelegate.onPause();
        super.onPause();
    }

    private void showShop(EachShopDetail.ResponseData data) {
        final EachShopDetail.Shop shop = data.shop;
        setTitle(shop.name);
        name.setText(shop.name);
        address.setText(shop.address);
        phone.setText(shop.phone);
        email.setText(shop.email);

        // Each photo becomes one slide with no click listener; for example two photos give two
        // slides, while no photos hide the slider.
        List<SlideViewPagerSetupDelegate.ImageData> images = new ArrayList<>();
        if (data.photos != null) {
            for (Photo photo : data.photos) {
                images.add(new SlideViewPagerSetupDelegate.ImageData(photo.image, null));
            }
        }
        slider.setVisibility(images.isEmpty() ? View.GONE : View.VISIBLE);
        slideDelegate.setup(slider, sliderPosition, images);

        shopDetails.removeAllViews();
        if (data.shopDetails != null) {
            for (EachShopDetail.ShopDetail item : data.shopDetails) {
                // Each detail item adds two views, a label inflated from list_divider and a padded
                // text view, so n items give 2n children.
                TextView label = (TextView) LayoutInflater.from(getActivity()).inflate(R.layout.list_divider, shopDetails, false);
                label.setText(item.label);
                TextView content = new TextView(getActivity());
                // The padding values are pixels, not dp.
                content.setPadding(16, 16, 16, 16);
                content.setText(item.content);
                shopDetails.addView(label);
                shopDetails.addView(content);
            }
        }

        // Old buttons are removed first, so a second reply does not add a duplicate set.
        shopMenus.removeAllViews();
        List<Button> buttons = new ArrayList<>();
        if (data.shopMenus != null) {
            for (final EachShopDetail.ShopMenu menu : data.shopMenus) {
                // The "stamp" item is skipped when the shop does not allow stamps; every other
                // item gets a button.
                if ("stamp".equals(menu.item) && !shop.isAllowStamp) continue;
                Button button = new Button(getActivity());
                button.setText(menu.label);
                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // isClickable() comes from BaseFragment. Where no screen opens (an unknown
                        // item or a failed coupon request), isClicking is set back to false.
                        if (isClickable()) openShopMenu(menu);
                    }
                });
                shopMenus.addView(button);
                buttons.add(button);
            }
        }
        // Themes all built buttons in one call; with no menu items an empty array is passed.
        ThemeUtil.getThemeColorButton(getActivity(), buttons.toArray(new Button[0]));
    }

    /**
     * Opens the screen of a shop menu item for this shop; an item with a link opens the page.
     */
    void openShopMenu(EachShopDetail.ShopMenu menu) {
        // Prefers the shop's own styles fetched in onActivityCreated, and falls back to the
        // app-wide styles when they have not arrived.
        Styles styles = getStyleValues() != null ? getStyleValues() : MainApplication.styles;
        // A non-empty link overrides the item kind; for example an item "coupon" with a link opens
        // the page, not the coupons.
        if (!TextUtils.isEmpty(menu.link)) {
            replaceFragmentWithDefaultAnimation(R.id.container, OgaWebViewFragment.newInstance(menu.label, menu.link));
            return;
        }
        switch (menu.item) {
            case "menu":
                replaceFragmentWithDefaultAnimation(R.id.container, MenuCategoryListFragment.newInstance(
                        menu.label, styles, new ArrayList<>(detail.data.menuCategories)));
                break;
            case "coupon":
                // Coupons need a request first, so their screen opens only when the reply comes.
                openCoupons(menu.label, styles);
                break;
            case "event":
                replaceFragmentWithDefaultAnimation(R.id.container, EventCalendarFragment.newInstance(shopId));
                break;
            case "info":
                InformationFragment information = new InformationFragment();
                Bundle args = new Bundle();
                args.putString(InformationFragment.ARG_TITLE, menu.label);
                // The shop id is added under the literal key "shopId", next to
                // InformationFragment's own title key.
                args.putInt("shopId", shopId);
                information.setArguments(args);
                replaceFragmentWithDefaultAnimation(R.id.container, information);
                break;
            case "map":
                replaceFragmentWithDefaultAnimation(R.id.container, MapViewFragment.newInstance(new ArrayList<MapViewFragment.MarkerData>()));
                break;
            case "chat":
                replaceFragmentWithDefaultAnimation(R.id.container, SetUpAvatarFragment.newInstance(shopId));
                break;
            case "stamp":
                MainApplication.stampSetupModel.title = menu.label;
                // The model opens the stamp card under the item's label, and the returned
                // subscription is kept with the fragment's others.
                subscriptions.add(MainApplication.stampSetupModel.showStampCard(R.id.container, this));
                break;
            default:
                // An unknown item opens nothing, so the click flag is reset here.
                isClicking = false;
        }
    }

    private void openCoupons(final String title, final Styles styles) {
        subscriptions.add(MainApplication.api.listShopCoupons(shopId, member.getId(), member.getLat(), member.getLng(), member.getLang())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultErrorObserver<EachCouponData>(getActivity()) {
                    @Override
                    public void onNext(EachCouponData data) {
                        replaceFragmentWithDefaultAnimation(R.id.container,
                                CouponListFragment.newInstance(title, styles, new ArrayList<>(data.data.coupons)));
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failed request opens nothing, so the flag is reset before the default
                        // error handling runs.
                        isClicking = false;
                        super.onError(e);
                    }
                }));
    }

    void onClickPhone() {
        // Does nothing until the detail has loaded, or when the shop has no phone number.
        if (detail != null && !TextUtils.isEmpty(detail.data.shop.phone)) {
            // The number becomes a tel URI, for example "03-1234" gives "tel:03-1234", and goes
            // through the permissions dispatcher, which leads to actionCallShopPhone.
            EachShopDetailFragmentPermissionsDispatcher.actionCallShopPhoneWithPermissionCheck(this, Uri.parse("tel:" + detail.data.shop.phone));
        }
    }

    void actionCallShopPhone(Uri phoneUri) {
        // ACTION_CALL dials straight away and needs the call permission, which is why it is
        // reached through the permission check.
        startActivity(new Intent(Intent.ACTION_CALL, phoneUri));
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Hands the result to the dispatcher, which pairs it with the request made in
        // onClickPhone.
        EachShopDetailFragmentPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    /**
     * Adds or removes the shop from the favourites; the new state goes back to the shop list.
     */
    void onClickFavorite() {
        // The current flag picks the request: a favoured shop is removed, otherwise it is added.
        rx.Observable<JsonObject> request = isFavored
                ? MainApplication.api.offFavorite(Constants.SHOP_ID, shopId, member.getId())
                : MainApplication.api.onFavorite(Constants.SHOP_ID, shopId, member.getId());
        subscriptions.add(request.observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultErrorObserver<JsonObject>(getActivity()) {
                    @Override
                    public void onNext(JsonObject jsonObject) {
                        // The flag flips only after the server replies, so a failed request leaves
                        // the star as it was.
                        isFavored = !isFavored;
                        // After detach there is no activity to take the result, but the flag has
                        // already flipped.
                        if (getActivity() == null) return;
                        // The result carries the new state under EachShopListFragment.IS_FAVORED,
                        // for the shop list to read when this activity finishes.
                        getActivity().setResult(Activity.RESULT_OK, new Intent().putExtra(EachShopListFragment.IS_FAVORED, isFavored));
                        showFavored();
                    }
                }));
    }

    private void showFavored() {
        // Image and content description follow the flag; a favoured shop shows the reverse image
        // and the "delete" label.
        favoriteButton.setImageResource(isFavored ? R.drawable.favo_tap_efect_reverse : R.drawable.favo_tap_efect);
        favoriteButton.setContentDescription(getString(isFavored ? R.string.favorite_delete : R.string.favorite_registration));
    }
}
