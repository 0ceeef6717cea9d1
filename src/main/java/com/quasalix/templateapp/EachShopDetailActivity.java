/*
 * Hosts the detail screen for one shop, chosen by the shop id in the launching intent, and serves
 * as the callback hub for the fragments it shows. onCreate sets up the toolbar and applies the
 * member's language to the resources. On first creation only, it then places the detail fragment
 * in the container. Fragments push fetched shop data and styles in through sendFetchedData and
 * sendFetchedStyle and read them back through getStyles and getShop. Toolbar home closes the
 * screen with a result code that the shop list reacts to.
 */
package com.quasalix.templateapp;

import android.content.res.Configuration;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.ButterKnife;

import com.quasalix.templateapp.base.BaseFragment;
import com.quasalix.templateapp.model.data.EachShopDetail;
import com.quasalix.templateapp.model.data.Styles;

import java.util.Locale;

import rx.subscriptions.CompositeSubscription;

public class EachShopDetailActivity extends AppCompatActivity
        implements EachShopDetailFragment.ShopDetailCallbacks, BaseFragment.Callbacks,
        MapViewFragment.MapViewFragmentCallbacks, EventCalendarFragment.CalendarCallbacks, InformationFragment.InformationFragmentCallbacks {

    public static final String KEY_SHOP_ID = "shopId";
    public static final String KEY_FAVORED = "favored";

    /**
     * Null until a fragment reports fetched data through sendFetchedData; getShop reads through
     * it.
     */
    public EachShopDetail detailData;
    public Styles styles;
    public int shopId;
    public boolean isFavored;

    private CompositeSubscription subscriptions = new CompositeSubscription();

    LinearLayout mainParent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_each_shop_detail);
        // Must run after setContentView so that mainParent can be found in the inflated layout.
        ButterKnife.bind(this);
        setSupportActionBar(findViewById(R.id.toolbar));
        setTitle(null);
        // Title and logo start empty; getLogoView lets fragments change the logo later.
        getLogoView().setImageDrawable(null);
        try {
            DisplayMetrics dm = getResources().getDisplayMetrics();
            Configuration conf = getResources().getConfiguration();
            // The locale comes from the member's language setting; any failure here, such as an
            // absent member, is printed and the current locale stays.
            conf.locale = new Locale(MainApplication.member.getLang());
            getResources().updateConfiguration(conf, dm);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        shopId = getIntent().getIntExtra(KEY_SHOP_ID, -1);
        isFavored = getIntent().getBooleanExtra(KEY_FAVORED, false);
        // -1 is the default for a missing extra; the activity then closes without a page.
        if (shopId == -1) {
            Toast.makeText(this, R.string.missing_each_shop_id, Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        // A recreation keeps the screens the system restored.
        if (savedInstanceState == null) {
            EachShopDetailFragment fragment = EachShopDetailFragment.newInstance(shopId, isFavored);
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.container, fragment).commit();
        }
    }

    @Override
    protected void onDestroy() {
        subscriptions.unsubscribe();
        super.onDestroy();
    }

    @Override
    public void sendFetchedData(EachShopDetail data) {
        detailData = data;
    }

    @Override
    public void sendFetchedStyle(Styles styles) {
        this.styles = styles;
    }

    @Override
    public Styles getStyles() {
        return styles;
    }

    @Override
    public EachShopDetail.Shop getShop() {
        // Valid only after sendFetchedData; before that detailData is null and this call throws.
        return detailData.data.shop;
    }

    @Override
    public ImageView getLogoView() {
        return findViewById(R.id.logo);
    }

    @Override
    public void onClickToolBarHome() {
        // result code handled by EachShopListFragment as "back to top"
        setResult(1001);
        finish();
    }

    /**
     * Goes back to the detail page from a screen of this shop that cannot be shown.
     */
    @Override
    public void showDetail() {
        getSupportFragmentManager().popBackStack();
    }
}
