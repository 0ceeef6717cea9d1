/*
 * Keeps process-wide state in static fields: the Retrofit Api, the MemberInfo, the application
 * context, the top screen contents and menus, the styles, and one cache object per feature.
 * onCreate creates the member, builds api from it and installs the uncaught exception handler.
 * updateApi rebuilds api with a fixed set of request headers taken from the member.
 * clearResponseCache rebuilds api and swaps the feature models for fresh ones. setTopData stores
 * the top screen contents and indexes its menu items by name for getTopMenuItem.
 */
package com.quasalix.templateapp;

import android.app.Application;
import android.content.Context;
import android.os.Build;

import androidx.collection.ArrayMap;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.quasalix.templateapp.model.CalendarModel;
import com.quasalix.templateapp.model.CatalogModel;
import com.quasalix.templateapp.model.ChatStatusModel;
import com.quasalix.templateapp.model.CompleteTicketModel;
import com.quasalix.templateapp.model.CouponModel;
import com.quasalix.templateapp.model.Custom1CampaignModel;
import com.quasalix.templateapp.model.EachShopListModel;
import com.quasalix.templateapp.model.JobModel;
import com.quasalix.templateapp.model.LinksModel;
import com.quasalix.templateapp.model.MemberInfo;
import com.quasalix.templateapp.model.MenuModel;
import com.quasalix.templateapp.model.MovieModel;
import com.quasalix.templateapp.model.NotificationHistoryModel;
import com.quasalix.templateapp.model.PhotoListModel;
import com.quasalix.templateapp.model.StampConfigurationModel;
import com.quasalix.templateapp.model.StampMemberModel;
import com.quasalix.templateapp.model.StampPrivilegeModel;
import com.quasalix.templateapp.model.data.Ad;
import com.quasalix.templateapp.model.data.Styles;
import com.quasalix.templateapp.model.data.TopScreenContents;
import com.quasalix.templateapp.util.OgaExceptionHandler;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import retrofit.RequestInterceptor;
import retrofit.RestAdapter;
import retrofit.android.AndroidLog;
import retrofit.converter.GsonConverter;

public class MainApplication extends Application {

    public static Api api;
    public static MemberInfo member;
    public static Context context;
    public static String logo;
    public static TopScreenContents topData;
    public static String shopType;
    public static Styles styles = new Styles();

    /**
     * Maps each top menu's item name to its entry; setTopData adds to it without clearing, so
     * entries from earlier data stay unless a new entry has the same name.
     */
    static ArrayMap<String, TopScreenContents.TopMenu> topMenus = new ArrayMap<>();

    public static List<Ad> ads = new ArrayList<>();
    public static PhotoListModel photoListModel = new PhotoListModel();
    public static MenuModel menuModel = new MenuModel();
    public static CouponModel couponModel = new CouponModel();
    public static CalendarModel calendarModel = new CalendarModel();
    public static ChatStatusModel chatStatusModel = new ChatStatusModel();
    public static LinksModel linksModel = new LinksModel();
    public static JobModel jobModel = new JobModel();
    public static MovieModel movieModel = new MovieModel();
    public static CatalogModel catalogModel = new CatalogModel();
    public static Custom1CampaignModel custom1CampaignModel = new Custom1CampaignModel();
    public static EachShopListModel eachShopListModel = new EachShopListModel();
    public static StampConfigurationModel stampSetupModel = new StampConfigurationModel();
    public static StampMemberModel stampMemberModel = new StampMemberModel();
    public static StampPrivilegeModel stampPrivilegeModel = new StampPrivilegeModel();
    public static CompleteTicketModel completeTicketModel = new CompleteTicketModel();
    public static NotificationHistoryModel notificationHistoryModel = new NotificationHistoryModel();


    @Override
    public void onCreate() {
        super.onCreate();
        // Stored first so other code can reach the application context through this static field.
        context = getApplicationContext();
        member = new MemberInfo(getApplicationContext());
        // member must be set before updateApi, which reads its language and lock password.
        updateApi(member);
        Thread.setDefaultUncaughtExceptionHandler(new OgaExceptionHandler(getApplicationContext()));
    }

    public static void updateApi(final MemberInfo member) {
        // Same as the two-argument form with no extra headers.
        updateApi(member, Collections.<String, String>emptyMap());
    }

    public static void updateApi(final MemberInfo member, Map<String, String> headerMap) {
        Map<String, String> headers = new ArrayMap<String, String>(){{
            // Language falls back to ja when the member has none; the lock password is sent as the
            // member returns it.
            put("Accept-Language", member.getLang() == null ? "ja" : member.getLang());
            put("User-Agent", userAgent);
            put("X-password-Lock", member.getLockPassword());
        }};
        // Extra headers go in after the defaults, so a matching key replaces a default: passing
        // Accept-Language en turns the ja fallback into en.
        for(Map.Entry<String, String> e : headerMap.entrySet()) {
            headers.put(e.getKey(), e.getValue());
        }

        // Replaces the shared Api. Its header map is fixed when this runs, so a later change to
        // the member's language only reaches requests after another updateApi call.
        api = new RestAdapter.Builder()
                .setEndpoint(Constants.BASE_URL)
                .setRequestInterceptor(new RequestInterceptor() {
                    @Override
                    public void intercept(RequestFacade request) {
                        // Runs for every request and adds each header from the map built above.
                        for(Map.Entry<String, String> e : headers.entrySet()) {
                            request.addHeader(e.getKey(), e.getValue());
                        }
                    }
                })
                .setConverter(new GsonConverter(gson))
                .setLogLevel(RestAdapter.LogLevel.NONE) // NONE BASIC HEADERS FULL
                .setLog(new AndroidLog("RetrofitLog"))
                .build()
                .create(Api.class);
    }

    /**
     * Rebuilds api from the member and swaps every feature model listed here for a new instance;
     * ads, styles, topData and topMenus stay as they are.
     */
    public static void clearResponseCache(MemberInfo member) {
        updateApi(member);
        photoListModel = new PhotoListModel();
        menuModel  = new MenuModel();
        couponModel = new CouponModel();
        calendarModel = new CalendarModel();
        chatStatusModel = new ChatStatusModel();
        linksModel  = new LinksModel();
        jobModel = new JobModel();
        movieModel = new MovieModel();
        catalogModel = new CatalogModel();
        custom1CampaignModel = new Custom1CampaignModel();
        eachShopListModel = new EachShopListModel();
        stampSetupModel = new StampConfigurationModel();
        stampPrivilegeModel = new StampPrivilegeModel();
        stampMemberModel = new StampMemberModel();
        completeTicketModel = new CompleteTicketModel();
        notificationHistoryModel = new NotificationHistoryModel();
    }

    public static void setTopData(TopScreenContents data) {
        topData = data;
        // data must carry data.items.topMenu; each entry is indexed under its item field, and a
        // later duplicate name replaces an earlier one.
        for(TopScreenContents.TopMenu topMenu: topData.data.items.topMenu) {
            topMenus.put(topMenu.item, topMenu);
        }
    }
    public static TopScreenContents.TopMenu getTopMenuItem(String name){
        // Returns null when no indexed top menu has that name, which is why JobOfferFragment
        // checks the result.
        return topMenus.get(name);
    }

    /**
     * Static fields are set while the class loads, before onCreate calls updateApi, so this
     * converter and userAgent are ready by then.
     */
    public static final Gson gson = new GsonBuilder()
            .setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
            .create();
    /**
     * Locale.US keeps the digits plain; with shop id 12, version name 1.2, version code 5, device
     * x and SDK 30 it reads CGA12/1.2:5 (x; Android SDK30).
     */
    static final String userAgent = String.format(Locale.US, "CGA%d/%s:%d (%s; Android SDK%d)", Constants.SHOP_ID, BuildConfig.VERSION_NAME, BuildConfig.VERSION_CODE, Build.DEVICE, Build.VERSION.SDK_INT);
}
