/*
 * Builds the settings and information screen: buttons that open profile, language and push setup,
 * an inquiry mail, bug report, terms, license and handover screens, plus a list of links fetched
 * for the whole app or for one shop. The shop is chosen by shopId; at -1 the app-wide styles, link
 * stream and shop id are used, otherwise the host's styles and that shop's data. onAttach stores
 * the host callbacks, onCreate reads the arguments, onActivityCreated starts the link and
 * shop-detail requests, and onResume resets every label so a language change made in a sub screen
 * shows on return.
 */
package com.quasalix.templateapp;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.quasalix.templateapp.base.BaseFragment;
import com.quasalix.templateapp.base.DefaultErrorObserver;
import com.quasalix.templateapp.model.MemberInfo;
import com.quasalix.templateapp.model.data.EachShopDetail;
import com.quasalix.templateapp.model.data.Links;
import com.quasalix.templateapp.model.data.Styles;
import com.quasalix.templateapp.model.data.TopScreenContents;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;

public class InformationFragment extends BaseFragment {

    public static final String ARG_TITLE = "arg_title";

    @Bind(R.id.application_settings_section_label)
    TextView appSettingSectLabel;

    @Bind(R.id.links_info_section_label)
    TextView linksInfoSectLabel;

    @Bind(R.id.profile_setting)
    Button profileSetting;

    @Bind(R.id.push_notification)
    Button pushNotification;

    @Bind(R.id.inquiry)
    Button inquiry;

    @Bind(R.id.bug_report)
    Button bugReport;

    @Bind(R.id.user_terms)
    Button userTerms;

    @Bind(R.id.license)
    Button license;

    @Bind(R.id.setting_language)
    Button settingLanguage;

    @Bind(R.id.setting_handover)
    Button settingHandover;

    @Bind(R.id.link_container)
    LinearLayout scrollContent;

    @Bind(R.id.btle_not_supported)
    TextView btleNotSupportText;

    @Bind(R.id.app_version)
    TextView appVersion;

    /**
     * The same two label views as appSettingSectLabel and linksInfoSectLabel, also kept as a list.
     */
    @Bind({R.id.application_settings_section_label, R.id.links_info_section_label})
    List<TextView> sections;

    private String title;
    private LayoutInflater mInflater;
    /**
     * Request codes for the three sub screens opened from here; onActivityResult switches on them.
     */
    public static final int PROFILE_SETTING = 1001;
    public static final int LANGUAGE_SETTING = 1002;
    public static final int PUSH_SETTING = 1003;
    /**
     * A result code the profile screen may return, which onActivityResult answers with its own
     * toast.
     */
    public static final int RESULT_CLEARED = 2001;

    /**
     * -1 means no shop was given; onCreate, the link request and the shop-detail request each test
     * for it.
     */
    private int shopId = -1;
    private String email;
    private Callbacks basefragmentCallbacks;
    private InformationFragmentCallbacks mCallback;
    private List<TextView> links = new ArrayList<TextView>();

    /**
     * The host supplies these when a shop is shown; onCreate asks it for the styles whenever
     * shopId is not -1.
     */
    public interface InformationFragmentCallbacks {
        Styles getStyles();
        EachShopDetail.Shop getShop();
    }

    /**
     * Only the title goes into the arguments, so a fragment made here keeps shopId at -1 and shows
     * app-wide data.
     */
    public static InformationFragment newInstance(String title) {
        InformationFragment fragment = new InformationFragment();
        Bundle args = new Bundle();
        args.putString(ARG_TITLE, title);
        fragment.setArguments(args);
        return fragment;
    }

    public InformationFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            title = getArguments().getString(ARG_TITLE);
            // A shop id comes only from an argument named shopId put in by the caller.
            shopId = getArguments().getInt("shopId", -1);
        }
        // onAttach runs before onCreate, so mCallback is already set here; the host must implement
        // InformationFragmentCallbacks whenever a shop id is passed.
        setStyleValues(shopId == -1 ? MainApplication.styles : mCallback.getStyles());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Kept for the link subscription, which inflates rows after this method has returned.
        mInflater = inflater;
        View view = inflater.inflate(R.layout.fragment_information, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Title order: the argument, then the label of the top menu item keyed info, then the
        // built-in information string.
        if (TextUtils.isEmpty(title)) {
            TopScreenContents.TopMenu info = MainApplication.getTopMenuItem("info");
            if (info != null) title = info.label;
        }

        setTitle((title == null) ? getString(R.string.information) : title);

        // logo
        basefragmentCallbacks.getLogoView().setImageBitmap(null);

        String customSectionColor = this.getStyleValues().customSectionColor;

        appVersion.setTextColor(getResources().getColor(R.color.colorGyC));

        // App-wide links use the model's shared stream; a shop's links come from a stream built
        // for that id.
        Observable<Links> observable = (shopId == -1)
                ? MainApplication.linksModel.observable
                : MainApplication.linksModel.getObservable(shopId);
        subscriptions.add(observable
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultErrorObserver<Links>() {
                    @Override
                    public void onNext(Links linksItems) {
                        final List<Links.Item> items = linksItems.data.items;
                        // Each item becomes a row appended to scrollContent without clearing it,
                        // so a second emission adds rows after the first set instead of replacing
                        // them.
                        if (items.size() > 0) {
                            for (final Links.Item item: items) {
                                TextView textView = (TextView) mInflater.inflate(R.layout.item_information_link, scrollContent, false);
                                try {
                                    // customFontColor is held without the hash, for example FF3366
                                    // becomes #FF3366; if parsing throws, the row keeps the
                                    // layout's colour and only a debug log is written.
                                    textView.setTextColor(Color.parseColor("#" + InformationFragment.this.getStyleValues().customFontColor));
                                } catch (Exception e) {
                                    Log.d("StyleParseError", e.getMessage());
                                }

                                textView.setText(item.link.title);
                                textView.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // Each row opens its link in a web view screen in the
                                        // shared container, using the title and URL captured from
                                        // that item.
                                        replaceFragmentWithDefaultAnimation(R.id.container, OgaWebViewFragment.newInstance(item.link.title, item.link.url));
                                    }
                                });

                                scrollContent.addView(textView);
                            }
                        } else {
                            // An empty list still shows one row with the none text, and that row
                            // has no click handler.
                            TextView textView = (TextView) mInflater.inflate(R.layout.item_information_link, scrollContent, false);
                            textView.setText(R.string.none);
                            scrollContent.addView(textView);
                        }
                    }
                }));

        // The notice is only made visible here and is never hidden again.
        if (!getActivity().getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)) {
            btleNotSupportText.setVisibility(View.VISIBLE);
        }

        MemberInfo member = MainApplication.member;
        // Fetches the shop detail only for its contact address; email stays null until onNext
        // runs, and until then onClickInquiry shows the cannot-use toast.
        subscriptions.add(MainApplication.api
                .getShopDetail((shopId == -1) ? Constants.SHOP_ID : shopId, member.getId(), member.getLat(), member.getLng(), member.getLang())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultErrorObserver<EachShopDetail>() {
                    @Override
                    public void onNext(EachShopDetail eachShopDetail) {
                        email = eachShopDetail.data.shop.email;
                    }
                }));
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof InformationFragmentCallbacks) {
            mCallback = (InformationFragmentCallbacks) context;
        }
        // Reset on each attach, becoming null when the host does not implement Callbacks.
        basefragmentCallbacks = (context instanceof Callbacks) ? (Callbacks) context : null;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs after onActivityResult, so texts set here pick up a locale changed in the language
        // screen.
        setTitle((title == null) ? getString(R.string.information) : title);
        appSettingSectLabel.setText(R.string.application_setting);
        profileSetting.setText(R.string.profile_setting);
        pushNotification.setText(R.string.push_notification);
        inquiry.setText(R.string.inquiry);
        userTerms.setText(R.string.user_terms);
        license.setText(R.string.license);
        settingLanguage.setText(R.string.setting_language);
        settingHandover.setText(R.string.setting_handover);
        linksInfoSectLabel.setText(R.string.link_information);

        try {
            // If the package lookup fails, the version text keeps whatever it showed before.
            PackageInfo pInfo = getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0);
            String version = pInfo.versionName;
            appVersion.setText(getString(R.string.app_version, version));
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    @OnClick(R.id.profile_setting)
    void onClickProfile() {
        // All three settings buttons open the same registration activity; the extras narrow it to
        // one part, and the request code tells onActivityResult which one returned.
        Intent intent = new Intent(getActivity().getApplicationContext(), RegisterActivity.class);
        startActivityForResult(intent, PROFILE_SETTING);
    }

    @OnClick(R.id.setting_language)
    void onClickLanguage() {
        Intent intent = new Intent(getActivity().getApplicationContext(), RegisterActivity.class);
        intent.putExtra("select_lang_only", true);
        startActivityForResult(intent, LANGUAGE_SETTING);
    }

    @OnClick(R.id.push_notification)
    void onClickPushNotification() {
        Intent intent = new Intent(getActivity().getApplicationContext(), RegisterActivity.class);
        intent.putExtra("setup_push_only", true);
        startActivityForResult(intent, PUSH_SETTING);
    }

    @OnClick(R.id.setting_handover)
    void onClickHandover() {
        replaceFragmentWithDefaultAnimation(R.id.container, HandoverIndexFragment.newInstance());
    }

    @OnClick(R.id.inquiry)
    void onClickInquiry() {
        // An empty or not yet loaded address gives a toast instead of a mail intent.
        if (TextUtils.isEmpty(email)) {
            Toast.makeText(getContext(), R.string.inquiry_currently_cant_use, Toast.LENGTH_SHORT).show();
        } else {
            Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + email));
            intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.inquiry));
            intent.putExtra(Intent.EXTRA_TEXT, buildMailString());

            try {
                // With no app able to handle the mail intent, startActivity throws, and that is
                // turned into a toast.
                startActivity(intent);
            } catch (ActivityNotFoundException e) {
                Toast.makeText(getActivity(), R.string.mailer_not_found, Toast.LENGTH_SHORT).show();
            }
        }
    }

    @OnClick(R.id.bug_report)
    void onClickBugReport() {
        Intent intent = new Intent(getActivity(), BugReportActivity.class);
        startActivity(intent);
    }

    @OnClick({R.id.user_terms, R.id.license})
    void onClickTerms(View v) {
        // AGREEMENT is the default, so user_terms keeps it, license switches to LICENSE, and any
        // other id returns without opening a screen.
        int showingItem = ShowAssetsFragment.AGREEMENT;
        switch (v.getId()) {
            case R.id.license:
                showingItem = ShowAssetsFragment.LICENSE;
                break;
            case R.id.user_terms:
                break;
            default:
                return;
        }
        ShowAssetsFragment showAssetsFragment = ShowAssetsFragment.newInstance(showingItem);
        replaceFragmentWithDefaultAnimation(R.id.container, showAssetsFragment);
    }

    /**
     * Builds the mail body from the member profile; MALE prints 男性, and any other value prints
     * 女性.
     */
    private String buildMailString() {
        MemberInfo member = MainApplication.member;
        // Layout: intro line, blank line, one labelled line each for name, sex, birthday and mail,
        // a blank line, then the content label and a newline for the member to write below.
        return getString(R.string.enquirer_mail) + "\n\n"
                + getString(R.string.mail_column_name) + member.getUsername() + "\n"
                + getString(R.string.mail_column_sex) + (member.getGender() == MemberInfo.MALE ? "男性" : "女性") + "\n"
                + getString(R.string.mail_column_birthday) + member.getBirthdate() + "\n"
                + getString(R.string.mail_column_mail) + member.getEmail() + "\n\n"
                + getString(R.string.mail_column_content) + "\n";
    }

    @Override
    public void onActivityResult(int requestCode, final int resultCode, Intent data) {
        // result sent when the sub screens should be closed
        if (resultCode == RegisterActivity.RESULT_TOOLBAR_HOME) {
            onClickToolBarHome();
            return;
        }
        // The toolbar-home result has already been handled above for any request code; here each
        // code gets its own toast, and other result codes such as cancel show nothing.
        switch (requestCode) {
            case PROFILE_SETTING:
                if (resultCode == Activity.RESULT_OK) {
                    Toast.makeText(getActivity(), R.string.changed, Toast.LENGTH_SHORT).show();
                } else if (resultCode == RESULT_CLEARED) {
                    Toast.makeText(getActivity(), R.string.cleared, Toast.LENGTH_SHORT).show();
                }
                break;
            case LANGUAGE_SETTING:
                if (resultCode == Activity.RESULT_OK) {
                    try {
                        DisplayMetrics metrics = getResources().getDisplayMetrics();
                        Configuration config = getResources().getConfiguration();
                        // The locale comes from the member's language as it now stands;
                        // updateConfiguration changes the fragment's resources, and any exception
                        // is printed while the toast is still shown.
                        config.locale = new Locale(MainApplication.member.getLang());
                        getResources().updateConfiguration(config, metrics);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    Toast.makeText(getActivity(), R.string.changed, Toast.LENGTH_SHORT).show();
                }
                break;
            case PUSH_SETTING:
                if (resultCode == Activity.RESULT_OK) {
                    Toast.makeText(getActivity(), R.string.changed, Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }
}
