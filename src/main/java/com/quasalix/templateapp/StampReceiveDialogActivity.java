/*
 * Lets a member claim a stamp by typing a code or scanning a QR code, checking it against the
 * accepted codes passed in the intent. get checks the input locally first. A miss raises the
 * member's failure count, and five failures disable input until a later launch finds the stored
 * failure time passing DateUtils' one-hour check. A match calls the campaign or shop stamp
 * endpoint chosen by the START_FROM extra. A response whose info.message is JSON null swaps the
 * input layout for the finish layout, shows the stamp image and sets RESULT_OK. A non-null message
 * is only shown as a toast. QR scanning goes through the permissions dispatcher, and the scanned
 * code re-enters get from onActivityResult.
 */
package com.quasalix.templateapp;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.quasalix.templateapp.base.DefaultErrorObserver;
import com.quasalix.templateapp.model.MemberInfo;
import com.quasalix.templateapp.util.DateUtils;
import com.quasalix.templateapp.util.Progress;
import com.quasalix.templateapp.util.ThemeUtil;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.subscriptions.Subscriptions;

public class StampReceiveDialogActivity extends Activity {

    EditText stampCodeEditText;

    Button getButton;

    Button qrButton;

    View inputLayout;

    View getFinishLayout;

    ImageView stampImageView;

    /**
     * Holds only the latest request started by get; onDestroy unsubscribes it.
     */
    private Subscription subscription;

    private String startFrom;
    private String autoCode;

    public static final String STAMP_CODES = "stamp_codes";
    public static final String START_FROM = "start_from";
    public static final String AUTO_CODE = "auto_code";

    static final int RESULT_GET_STAMP = 99;
    /**
     * Request code that onActivityResult matches to recognize results from the QR reader.
     */
    private static final int REQUEST_QR = 100;
    public static final String FROM_CAMPAIGN = "from_campaign";

    /**
     * Accepted codes from the STAMP_CODES extra; getVerifiedCode searches this list.
     */
    private ArrayList<StampCode> stampCodes;

    /**
     * Elements travel inside a Serializable extra, so implementations must themselves be
     * serializable.
     */
    public interface StampCode {
        String getCode();

        String getImageUrl();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.stamp_receive_dialog);

        ButterKnife.bind(this);

        // The cast is unchecked; the elements are only assumed to be StampCode when
        // getVerifiedCode reads them.
        stampCodes = (ArrayList<StampCode>) getIntent().getSerializableExtra(STAMP_CODES);
        startFrom = getIntent().getStringExtra(START_FROM);
        autoCode = getIntent().getStringExtra(AUTO_CODE);

        // Starting from an empty subscription lets onDestroy unsubscribe even when get never sent
        // a request.
        subscription = Subscriptions.empty();

        ContextThemeWrapper theme = new ContextThemeWrapper(this, R.style.AppTheme);

        ThemeUtil.getThemeColorButton(theme, new Button[]{getButton, qrButton});

        // The auto code is tried here, before the failure-count check further down runs.
        if (autoCode != null) {
            get(autoCode);
        }

        stampCodeEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {

                if (!hasFocus) {
                    // Hides the soft keyboard whenever the code field loses focus.
                    InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputManager.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                }
            }
        });

        String stampFailTime = MainApplication.member.getStampFailTime();

        // The count is reset only when a failure time has been stored and DateUtils' one-hour
        // check passes for it; a member with no stored failure time keeps the current count.
        if (stampFailTime != null && new DateUtils().isOneHour(stampFailTime)) {

            MainApplication.member.setStampFailCount(0);
        }

        // Five failures lock the input field, the get button and the QR button until the reset
        // above applies.
        if (MainApplication.member.getStampFailCount() >= 5) {
            stampCodeEditText.setEnabled(false);
            stampCodeEditText.setHint(R.string.stamp_fail_over);
            getButton.setEnabled(false);
            qrButton.setEnabled(false);
        }
    }

    @Override
    public void onDestroy() {
        // Cancels the pending stamp request, so its observer cannot touch the views after the
        // activity is gone.
        subscription.unsubscribe();
        super.onDestroy();
    }

    public void close() {

        finish();
    }

    public void cancel() {

        finish();
    }

    public void readQr() {

        // The camera permission check decides whether the QR reader starts now or after the
        // permission result.
        StampReceiveDialogActivityPermissionsDispatcher.startQrCodeDelegateWithPermissionCheck(this);
    }

    public void startQrCodeDelegate() {

        startActivityForResult(new Intent(this, QrCodeReaderActivity.class), REQUEST_QR);
    }

    public void getByInput() {

        // Typed codes go through the same path as auto and scanned codes.
        final String input = stampCodeEditText.getText().toString();

        get(input);
    }

    public void get(final String input) {

        // Any input not in stampCodes counts as a failure, an empty string included.
        final StampCode verifiedCode = getVerifiedCode(input);

        if (verifiedCode == null) {

            // The new count is stored at once. For example, a stored count of 4 becomes 5, which
            // meets the threshold below and locks the field and both buttons.
            Integer count = MainApplication.member.getStampFailCount() + 1;

            MainApplication.member.setStampFailCount(count);

            if (count >= 5) {
                stampCodeEditText.setText("");
                stampCodeEditText.setEnabled(false);
                stampCodeEditText.setHint(R.string.stamp_fail_over);
                getButton.setEnabled(false);
                qrButton.setEnabled(false);
            }

            DateUtils dateUtils = new DateUtils();
            // The failure time is overwritten on every miss, so the reset check in onCreate is
            // measured from the latest failure.
            MainApplication.member.setStampFailTime(dateUtils.getCurrentByString());

            Toast.makeText(getApplicationContext(), R.string.stamp_not_match, Toast.LENGTH_SHORT).show();

        } else {

            Progress.show(this);
            MemberInfo info = MainApplication.member;

            Observable<JsonObject> observable;

            // Calling equals on the constant is safe when START_FROM was not supplied and
            // startFrom is null; that case uses the shop endpoint with Constants.SHOP_ID.
            if(FROM_CAMPAIGN.equals(startFrom))
            {
                observable =  MainApplication.api.distributionCampaignStamp(verifiedCode.getCode(), info.getId());
            }
            else
            {
                observable = MainApplication.api.distributionStamp(verifiedCode.getCode(), Constants.SHOP_ID, info.getId());
            }

            // Replaces any earlier subscription reference; only this newest request will be
            // cancelled in onDestroy.
            subscription = observable
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new DefaultErrorObserver<JsonObject>(getApplicationContext()) {
                        @Override
                        public void onError(Throwable e) {
                            super.onError(e);
                        }

                        @Override
                        public void onNext(JsonObject jsonObject) {

                            // A JSON-null message means success. Any other message is shown as a
                            // long toast, and the layouts stay as they are.
                            JsonElement message = jsonObject.get("info").getAsJsonObject().get("message");

                            if (!message.isJsonNull()) {
                                Toast.makeText(getApplicationContext(), message.getAsString(), Toast.LENGTH_LONG).show();
                            } else {
                                inputLayout.setVisibility(View.GONE);
                                getFinishLayout.setVisibility(View.VISIBLE);
                                Picasso.with(getApplicationContext()).load(verifiedCode.getImageUrl()).resize(120, 120).centerInside().error(R.drawable.ic_device_no_image).into(stampImageView);

                                // The result is only set here, and the activity stays open; the
                                // caller receives RESULT_OK once close or cancel finishes it.
                                setResult(RESULT_OK);
                            }

                            Progress.hide();
                        }
                    });
        }
    }

    /**
     * Returns the first entry whose code equals the input exactly, case included, or null when the
     * list is empty or nothing matches.
     */
    private StampCode getVerifiedCode(String input) {

        if (stampCodes.size() == 0) return null;

        StampCode verifyCode = null;

        for (StampCode stampCode : stampCodes) {
            if (stampCode.getCode().equals(input)) {
                verifyCode = stampCode;
                break;
            }
        }

        return verifyCode;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

        // Only results from the QR reader that come back with RESULT_OK are handled; a missing or
        // empty "code" extra is ignored.
        if(requestCode == REQUEST_QR && resultCode == RESULT_OK)
        {
            final String input = data.getStringExtra("code");

            if(!TextUtils.isEmpty(input))
                get(input);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Forwarding lets the dispatcher start the QR reader once the camera permission has been
        // granted.
        StampReceiveDialogActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }
}
