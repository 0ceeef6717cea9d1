/*
 * Shows a dialog-style screen where the user confirms a ticket, either by typing its code or by
 * scanning a QR code, and then registers the ticket as used with the server. Both paths end in
 * get, which compares the code with the ticket_code extra and calls the API only when they match.
 * The server's reply closes the screen with RESULT_OK, returning the position and id the screen
 * was started with. Scanning goes through the permissions dispatcher, which asks for the camera
 * permission before startQrCodeDelegate launches the reader.
 */
package com.quasalix.templateapp;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.google.gson.JsonObject;
import com.quasalix.templateapp.base.DefaultErrorObserver;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.subscriptions.Subscriptions;

public class TicketUseDialogActivity extends Activity {

    /**
     * Assigned by the generated view binder during ButterKnife.bind in onCreate.
     */
    EditText ticketCodeEditText;

    private int targetPosition;
    private String ticketCode;
    private int ticketId;
    private static final int REQUEST_QR = 100;
    private Subscription subscription;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.use_ticket_dialog);
        ButterKnife.bind(this);

        // Extras that are absent default to -1. targetPosition is returned unchanged in the result
        // so that the caller can find the row to update.
        targetPosition = getIntent().getIntExtra("target_position", -1);
        ticketCode = getIntent().getStringExtra("ticket_code");
        ticketId = getIntent().getIntExtra("ticket_id", -1);

        // Starts as an empty subscription so onDestroy can unsubscribe even when no request was
        // ever made.
        subscription = Subscriptions.empty();

        ticketCodeEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (!hasFocus) {
                    // フォーカスが外れたらキーボードを隠す
                    InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
                    // HIDE_NOT_ALWAYS leaves the keyboard open if the user opened it explicitly.
                    imm.hideSoftInputFromWindow(view.getWindowToken(),
                            InputMethodManager.HIDE_NOT_ALWAYS);
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        subscription.unsubscribe();
        super.onDestroy();
    }

    public void readQr() {
        TicketUseDialogActivityPermissionsDispatcher.startQrCodeDelegateWithPermissionCheck(this);
    }

    public void startQrCodeDelegate() {
        startActivityForResult(new Intent(this, QrCodeReaderActivity.class), REQUEST_QR);
    }

    public void getByInput() {
        get(ticketCodeEditText.getText().toString());
    }

    public void get(String code) {
        // The code must equal the ticket_code extra exactly, including case and spaces. A mismatch
        // only shows a toast and keeps the screen open.
        if (code.equals(ticketCode)) {
            // observeOn moves onNext to the main thread before the result is set and the activity
            // finishes. Errors are handled by DefaultErrorObserver.
            subscription = MainApplication.api.registerUseCompleteTicket(
                    MainApplication.member.getId(), ticketId)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new DefaultErrorObserver<JsonObject>(getApplicationContext()) {
                        @Override
                        public void onNext(JsonObject jsonObject) {
                            Intent intent = new Intent();
                            intent.putExtra("target_position", targetPosition);
                            intent.putExtra("ticket_id", ticketId);
                            setResult(Activity.RESULT_OK, intent);
                            finish();
                        }
                    });
        } else {
            Toast.makeText(getApplicationContext(), R.string.stamp_not_match, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case REQUEST_QR:
                if (resultCode == RESULT_OK) {
                    // The reader returns the scanned text under the code extra; an empty or
                    // missing value is ignored.
                    String code = data.getStringExtra("code");
                    if (!TextUtils.isEmpty(code)) {
                        get(code);
                    }
                }
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwarded so the dispatcher can start the QR reader once the camera permission has been
        // granted.
        TicketUseDialogActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    public void cancel() {
        finish();
    }
}
