/*
 * Shows a stamp card. The setup and code list come from the fragment's arguments, and the content
 * is revealed only after both the privilege stream and the member-stamp stream have emitted.
 * Stamps are drawn into a grid of four per row, and buttons let the member open the receive
 * dialog, claim the completion ticket, or share to LINE, Facebook or Twitter for a bonus stamp.
 * Results from the launched activities come back through onActivityResult, routed by the request
 * codes, and most of them end by subscribing to the member-stamp stream again to redraw the grid.
 * State shared across calls includes isSNSAppInstalled and the per-network shared flags kept on
 * MainApplication.member.
 */
package com.quasalix.templateapp;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import butterknife.ButterKnife;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.quasalix.templateapp.base.BaseFragment;
import com.quasalix.templateapp.base.DefaultErrorObserver;
import com.quasalix.templateapp.model.MemberInfo;
import com.quasalix.templateapp.model.data.StampCode;
import com.quasalix.templateapp.model.data.StampConfigurationData;
import com.quasalix.templateapp.model.data.StampMemberData;
import com.quasalix.templateapp.model.data.StampPrivilegeData;
import com.quasalix.templateapp.model.data.TopScreenContents;
import com.quasalix.templateapp.util.DateUtils;
import com.quasalix.templateapp.util.OGAHtml;
import com.quasalix.templateapp.util.Progress;
import com.quasalix.templateapp.util.ThemeUtil;
import com.squareup.picasso.Picasso;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func2;

public class StampHomeFragment extends BaseFragment {
    private final String TAG = StampHomeFragment.class.getSimpleName();
    /**
     * These are the bundle keys for the title, the serialized Items and the optional auto code, in
     * that order.
     */
    private static final String ARG_PARAM1 = "param1", ARG_PARAM2 = "param2", ARG_PARAM3 = "param3";
    private String title;
    /**
     * Read from ARG_PARAM3 in onCreate. It is cleared when the receive dialog returns, so a later
     * onActivityCreated on the same instance does not start the auto flow again.
     */
    String autoCode;
    private Callbacks callbacks;
    private StampConfigurationData.StampSetup stampSetup;
    private ArrayList<StampCode> stampCodes;
    private List<StampMemberData.Data> stampMember;
    private StampPrivilegeData.Privilege privilege;
    /**
     * Set to true when a share activity is launched and to false when none is found.
     * onActivityResult ignores share results while this is false.
     */
    private boolean isSNSAppInstalled;
    /**
     * Holds the URL-encoded share text. It is appended as a query value to the LINE and Twitter
     * URLs.
     */
    private String shareMessage;
    /**
     * The fields from here through sections are assigned by the binder in onCreateView and nulled
     * on unbind.
     */
    ProgressBar progress;
    ScrollView content;
    TextView stampTitleTextView;
    TextView stampDescTextView;
    TextView stampPrivilegeBody;
    ImageView stampPrivilegeImage;
    TextView stampPrivilegePeriod;
    TextView stampPrivilegeRemark;
    LinearLayout stampLayout;
    Button receiveButton;
    Button completeReceiveButton;
    View stampCompleteLayout;
    LinearLayout snsShareLayout;
    List<Button> buttons;
    List<TextView> sections;
    /**
     * onActivityResult uses these four distinct codes to tell a receive result from each kind of
     * share result. isSharedSNS and setSharedSNS switch on the three share codes.
     */
    public static final int RECEIVE_STAMP_CODE = 2000;
    public static final int SHARE_LINE_CODE = 2001;
    public static final int SHARE_FACEBOOK_CODE = 2002;
    public static final int SHARE_TWITTER_CODE = 2003;
    /**
     * Storing the values in the arguments bundle lets them survive fragment recreation. onCreate
     * dereferences items, so items must not be null.
     */
    public static StampHomeFragment newInstance(String title, StampConfigurationData.Items items) {
        StampHomeFragment fragment = new StampHomeFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, title);
        args.putSerializable(ARG_PARAM2, items);
        fragment.setArguments(args);
        return fragment;
    }

    public static StampHomeFragment newInstance(String title, StampConfigurationData.Items items, String autoCode) {
        StampHomeFragment fragment = new StampHomeFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, title);
        args.putSerializable(ARG_PARAM2, items);
        // autoCode is put with putSerializable and read back in onCreate with getString.
        args.putSerializable(ARG_PARAM3, autoCode);
        fragment.setArguments(args);
        return fragment;
    }

    public StampHomeFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            title = getArguments().getString(ARG_PARAM1);
            // The cast assumes ARG_PARAM2 holds an Items. The next lines dereference it, so a
            // missing value would fail here.
            StampConfigurationData.Items items = (StampConfigurationData.Items)getArguments().getSerializable(ARG_PARAM2);
            autoCode = getArguments().getString(ARG_PARAM3);
            stampSetup = items.stampSetup;
            stampCodes = items.stampCodes;
        }

        try {
            // Fills the share_message string with the server URL and shop id, then URL-encodes it
            // as UTF-8 so it can sit in a query string. If the exception is thrown, shareMessage
            // stays null.
            shareMessage = URLEncoder.encode(getString(R.string.share_message, Constants.SERVER_URL, Constants.SHOP_ID), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            Log.d(TAG, e.getMessage());
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the view. Binding here fills
        // every view field before onActivityCreated reads them.
        View view = inflater.inflate(R.layout.fragment_stamp_home, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);
        // If no title came in the arguments, the label of the "stamp" top-menu entry is used. If
        // that entry is absent too, the title is left unchanged.
        if (TextUtils.isEmpty(title)) {
            TopScreenContents.TopMenu topMenuItem = MainApplication.getTopMenuItem("stamp");
            if (topMenuItem != null) {
                title = topMenuItem.label;
            }
        }
        setTitle(title);

        // ロゴ画像をクリアする
        if(callbacks != null) {
            callbacks.getLogoView().setImageBitmap(null);
        }

        // This relies on onCreate having read stampSetup from the arguments.
        stampTitleTextView.setText(stampSetup.stampCardMessage);
        stampDescTextView.setText(stampSetup.stampInfo);

        // The share row is only made visible when SNS distribution is configured with a positive
        // number. Otherwise it keeps the visibility set by the layout.
        if (stampSetup.snsDistributionNumber > 0) {
            snsShareLayout.setVisibility(View.VISIBLE);
            isSNSAppInstalled = false;
        }

        // 特典とスタンプの両方の取得が終わってから内容を表示する
        subscriptions.add(Observable.zip(MainApplication.stampPrivilegeModel.observable.observeOn(AndroidSchedulers.mainThread()), MainApplication.stampMemberModel.observable.observeOn(AndroidSchedulers.mainThread()), new Func2<StampPrivilegeData, StampMemberData, Void>() {
            @Override
            public Void call(StampPrivilegeData stampPrivilegeData, StampMemberData stampMemberData) {
                Log.d(TAG, "Asyncs have finished");
                setPrivilege(stampPrivilegeData);
                updateStampCard(stampMemberData);

                progress.setVisibility(View.GONE);
                content.setVisibility(View.VISIBLE);
                return null;
            }
        }).subscribe(new DefaultErrorObserver<Void>() {
            @Override
            public void onNext(Void aVoid) {

            }
        }));

        // Applies the theme colour to the two receive buttons.
        ThemeUtil.getThemeColorButton(getActivity(), new Button[] {receiveButton, completeReceiveButton});
        // When the fragment was created with an auto code, the receive dialog opens immediately
        // with that code.
        if (autoCode != null) {
            autoReceive();
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // If the context does not implement Callbacks, the previous callbacks reference is
        // replaced with null.
        this.callbacks = context instanceof Callbacks ? (Callbacks)context : null;
    }

    /**
     * Subscribes to the member-stamp stream once more and redraws on its next emission. It is used
     * after a successful receive, completion or share.
     */
    private void updateStampCard() {
        subscriptions.add(MainApplication.stampMemberModel.observable.observeOn(AndroidSchedulers.mainThread()).subscribe(new DefaultErrorObserver<StampMemberData>() {
            @Override
            public void onNext(StampMemberData stampMemberData) {
                updateStampCard(stampMemberData);
            }
        }));
    }

    private void updateStampCard(StampMemberData res) {
        // Emissions can arrive after the fragment has been detached or its view destroyed, and the
        // bound views would then be unusable.
        if (getActivity() == null || getView() == null) return;
        try {
            stampMember = res.data;
            setStampLayout(res.data);
            // For example, with a required number of 10, ten or more collected stamps hide the
            // receive button and show the complete-receive button and the complete layout. Below
            // the threshold these views are not touched here.
            if (stampMember.size() >= stampSetup.stampRequiredNumber) {
                completeReceiveButton.setVisibility(View.VISIBLE);
                receiveButton.setVisibility(View.GONE);
                stampCompleteLayout.setVisibility(View.VISIBLE);
            }
        } catch (JSONException e) {
            Log.e(TAG, "JSONException", e);
        }
    }

    private void setPrivilege() {
        subscriptions.add(MainApplication.stampPrivilegeModel.observable.observeOn(AndroidSchedulers.mainThread()).subscribe(new DefaultErrorObserver<StampPrivilegeData>() {
            @Override
            public void onNext(StampPrivilegeData response) {
                setPrivilege(response);
            }
        }));
    }

    private void setPrivilege(StampPrivilegeData response) {
        // response.data must be non-null. Only the first item is used. When the list is null or
        // empty, privilege stays null, and receiveComplete then shows the stamp_none_privilege
        // toast.
        List<StampPrivilegeData.Item> items = response.data.items;
        if (items != null && items.size() > 0) {
            StampPrivilegeData.Item item = items.get(0);
            privilege = item.privilege;
            // The title is rendered in bold, followed by a line break and the body, which is
            // parsed as HTML.
            Spanned body = OGAHtml.fromHtml("<b>"+privilege.title+"</b><br>"+privilege.body);
            stampPrivilegeBody.setText(body);
            // A missing image may arrive either as null or as the literal text "null", and both
            // cases skip loading. When an image URL is present but fails to load, Picasso shows
            // ic_device_no_image.
            if (privilege.image != null && !privilege.image.equals("null")) {
                Picasso.with(getContext()).load(privilege.image).error(R.drawable.ic_device_no_image).into(stampPrivilegeImage);
                stampPrivilegeImage.setVisibility(View.VISIBLE);
            }
            // Reformats the privilege datetime from the pattern yyyy-MM-dd hh:mm:ss to the pattern
            // yyyy/MM/dd.
            stampPrivilegePeriod.setText(DateUtils.format(privilege.datetime, "yyyy-MM-dd hh:mm:ss", "yyyy/MM/dd"));
            stampPrivilegeRemark.setText(privilege.specialReport);
        }
    }

    /**
     * This is the receive_button handler. It returns early when isClickable() is false. The dialog
     * activity gets the stamp code list, and its result comes back under RECEIVE_STAMP_CODE.
     */
    public void receive() {
        if (!isClickable()) return;
        Intent intent = new Intent(getContext(), StampReceiveDialogActivity.class);
        intent.putExtra("stamp_codes", stampCodes);
        startActivityForResult(intent, RECEIVE_STAMP_CODE);
    }

    /**
     * Launches the same dialog as receive(), adding the auto_code extra and without the
     * isClickable check. It is called from onActivityCreated when an auto code is present.
     */
    public void autoReceive() {
        Intent intent = new Intent(getContext(), StampReceiveDialogActivity.class);
        intent.putExtra("stamp_codes", stampCodes);
        intent.putExtra("auto_code", autoCode);
        startActivityForResult(intent, RECEIVE_STAMP_CODE);
    }

    /**
     * This is the complete_button handler, which opens StampCompleteFragment for the setup's
     * ticket code.
     */
    public void moveComplete() {
        replaceFragmentWithDefaultAnimation(R.id.container, StampCompleteFragment.newInstance(stampSetup.ticketCode));
    }

    /**
     * Requires a privilege loaded by setPrivilege. The progress overlay shown next is hidden in
     * onNext.
     */
    public void receiveComplete() {
        if (privilege == null) {
            Toast.makeText(getContext(), R.string.stamp_none_privilege, Toast.LENGTH_SHORT).show();
            return;
        }
        Progress.show(getContext());
        MemberInfo info = MainApplication.member;
        Observable<JsonObject> observable = MainApplication.api.receiveCompleteTicket(privilege.id, info.getId());
        subscriptions.add(observable.observeOn(AndroidSchedulers.mainThread()).subscribe(new DefaultErrorObserver<JsonObject>(getActivity()) {

            @Override
            public void onError(Throwable e) {
                super.onError(e);

            }

            @Override
            public void onNext(JsonObject response) {
                // The response must contain an info object. A non-null info.message is shown as a
                // toast. A JSON null message means success, so the screen moves to
                // StampCompleteFragment and the card is refreshed.
                JsonElement messageJsonEl = response.get("info").getAsJsonObject().get("message");
                if (!messageJsonEl.isJsonNull()) {
                    Toast.makeText(getContext(), messageJsonEl.getAsString(), Toast.LENGTH_LONG).show();
                } else {
                    replaceFragmentWithDefaultAnimation(R.id.container, new StampCompleteFragment());
                    updateStampCard();
                }
                Progress.hide();
            }
        }));
    }

    /**
     * Asks for confirmation first. Cancel only dismisses the dialog, and OK launches the share so
     * that its result returns under SHARE_LINE_CODE.
     */
    public void shareLine() {
        new AlertDialog.Builder(new ContextThemeWrapper(getContext(), R.style.Theme_AppCompat_Light_Dialog_Alert)).
                setTitle(R.string.stamp_sns_share_confirm).
                setNegativeButton(R.string.dialog_cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                }).
                setPositiveButton(R.string.dialog_ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // 適切なインテントを投入
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://line.me/R/msg/text/?" + shareMessage));
                        try {
                            // The flag is set only after the launch succeeds, because
                            // onActivityResult checks it before granting a stamp.
                            startActivityForResult(intent, SHARE_LINE_CODE);
                            isSNSAppInstalled = true;
                        } catch (ActivityNotFoundException e) {
                            Toast.makeText(getContext(), "LINEアプリがインストールされていません", Toast.LENGTH_SHORT).show();
                            isSNSAppInstalled = false;
                        }
                    }
                }).
                show();
    }

    public void shareFacebook() {
        new AlertDialog.Builder(new ContextThemeWrapper(getContext(), R.style.Theme_AppCompat_Light_Dialog_Alert)).
                setTitle(R.string.stamp_sns_share_confirm).
                setNegativeButton(R.string.dialog_cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                }).
                setPositiveButton(R.string.dialog_ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // 適切なインテントを投入
                        Intent intent = new Intent(Intent.ACTION_SEND);
                        intent.setType("text/plain");
                        intent.putExtra(Intent.EXTRA_TEXT, "http://yahoo.com");
                        intent.setPackage("com.facebook.katana");
                        try {
                            startActivityForResult(intent, SHARE_FACEBOOK_CODE);
                            isSNSAppInstalled = true;
                        } catch (ActivityNotFoundException e) {
                            Toast.makeText(getContext(), "Facebookアプリがインストールされていません", Toast.LENGTH_SHORT).show();
                            isSNSAppInstalled = false;
                        }
                    }
                }).
                show();
    }

    public void shareTwitter() {
        new AlertDialog.Builder(new ContextThemeWrapper(getContext(), R.style.Theme_AppCompat_Light_Dialog_Alert)).
                setTitle(R.string.stamp_sns_share_confirm).
                setNegativeButton(R.string.dialog_cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                }).
                setPositiveButton(R.string.dialog_ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // 適切なインテントを投入
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://twitter.com/share?text=" + shareMessage));
                        try {
                            startActivityForResult(intent, SHARE_TWITTER_CODE);
                            isSNSAppInstalled = true;
                        } catch (ActivityNotFoundException e) {
                            Toast.makeText(getContext(), "Twitterアプリがインストールされていません", Toast.LENGTH_SHORT).show();
                            isSNSAppInstalled = false;
                        }
                    }
                }).
                show();

    }

    @Override
    public void onActivityResult(final int requestCode, int resultCode, Intent data) {
        // The auto code is cleared whatever the result, and only RESULT_OK triggers a redraw.
        if (requestCode == RECEIVE_STAMP_CODE) {
            autoCode = null;
            if (resultCode != Activity.RESULT_OK) return;
            updateStampCard();
        } else if (requestCode == SHARE_LINE_CODE || requestCode == SHARE_FACEBOOK_CODE || requestCode == SHARE_TWITTER_CODE) {
            // Share results ignore resultCode. A stamp is requested only when the share app was
            // found and this network is not already marked as shared on the member.
            if (!isSNSAppInstalled) return;
            MemberInfo info = MainApplication.member;
            if (isSharedSNS(requestCode)) return;

            // Asks the server for the SNS bonus stamp for this member.
            Observable<JsonObject> observable = MainApplication.api.distributionSNSStamp(info.getId());
            subscriptions.add(observable.observeOn(AndroidSchedulers.mainThread()).subscribe(new DefaultErrorObserver<JsonObject>(getActivity()) {

                @Override
                public void onError(Throwable e) {
                    super.onError(e);

                }

                @Override
                public void onNext(JsonObject response) {
                    // A null message means the stamp was granted. The network is then marked as
                    // shared, so a second share of the same network skips the request at
                    // isSharedSNS.
                    JsonElement messageJsonEl = response.get("info").getAsJsonObject().get("message");
                    if (!messageJsonEl.isJsonNull()) {
                        Toast.makeText(getContext(), messageJsonEl.getAsString(), Toast.LENGTH_LONG).show();
                    } else {
                        Toast.makeText(getContext(), "スタンプを獲得しました", Toast.LENGTH_SHORT).show();
                        setSharedSNS(requestCode);
                        updateStampCard();
                    }
                }
            }));
        }
    }

    /**
     * Returns false for any code other than the three share codes. The Boolean is unboxed where
     * onActivityResult tests it.
     */
    private Boolean isSharedSNS(int requestCode) {
        MemberInfo info = MainApplication.member;
        boolean is_shared_sns = false;
        switch (requestCode) {
            case SHARE_LINE_CODE:
                is_shared_sns = info.getIsSharedLine();
                break;
            case SHARE_FACEBOOK_CODE:
                is_shared_sns = info.getIsSharedFacebook();
                break;
            case SHARE_TWITTER_CODE:
                is_shared_sns = info.getIsSharedTwitter();
                break;
        }
        return is_shared_sns;
    }

    /**
     * Updates only the in-memory member flags that isSharedSNS reads. Any other code is ignored.
     */
    private void setSharedSNS(int requestCode) {
        MemberInfo info = MainApplication.member;
        switch (requestCode) {
            case SHARE_LINE_CODE:
                info.setIsSharedLine(true);
                break;
            case SHARE_FACEBOOK_CODE:
                info.setIsSharedFacebook(true);
                break;
            case SHARE_TWITTER_CODE:
                info.setIsSharedTwitter(true);
                break;
        }
    }

    /**
     * Rebuilds the grid from scratch on each call. There are stampRequiredNumber / 4 rows, rounded
     * up, e.g. 12 gives 3 rows and 10 gives 3 rows whose last two cells are hidden. Stamps fill
     * cells in order, and cells beyond the collected count stay empty.
     */
    private void setStampLayout(List<StampMemberData.Data> stampMember) throws JSONException {
        // Returns early when the fragment is detached or has no view.
        if (getContext() == null || getView() == null) return;
        LayoutInflater inflater = LayoutInflater.from(getContext());
        int length = stampMember.size();
        int stampRequiredNumber = stampSetup.stampRequiredNumber;
        // Clearing the layout first keeps repeated redraws from stacking extra rows.
        stampLayout.removeAllViews();
        for (int i = 0; i < (stampRequiredNumber + 3) / 4; i++) {
            // 1行につき4個のスタンプを並べる
            LinearLayout linearlayout = (LinearLayout) inflater.inflate(R.layout.item_stamp_table_row, stampLayout, false);
            for (int j = 0; j < linearlayout.getChildCount(); j++) {
                // index numbers the cells row by row, so row 2 column 1 (counting from zero) is
                // index 9. With 7 stamps, indices 0 to 6 get images and dates and the rest stay
                // blank.
                int index = i * 4 + j;
                // INVISIBLE rather than GONE keeps the unused cells' space, so the last row stays
                // aligned with the rows above.
                linearlayout.getChildAt(j).setVisibility(index < stampRequiredNumber ? View.VISIBLE : View.INVISIBLE);
                ImageView stampImage = linearlayout.getChildAt(j).findViewById(R.id.image);
                TextView getDateTextView = linearlayout.getChildAt(j).findViewById(R.id.get_date);
                if (index < length) {
                    StampMemberData.Data data = stampMember.get(index);
                    // fit() scales the thumbnail to the cell's ImageView. A failed load shows
                    // ic_device_no_image.
                    Picasso.with(getContext()).load(data.stampCode.thumb_stamp_image).fit().error(R.drawable.ic_device_no_image).into(stampImage);
                    // The date when the member got each stamp is shown under it, formatted with
                    // the yyyy年M月d日 pattern.
                    getDateTextView.setText(DateUtils.formatFromApiDatetime(data.memberStamp.created, "yyyy年M月d日"));
                }
            }
            stampLayout.addView(linearlayout);
        }

    }
}
