/*
 * Shows a notification's content as a dialog-style screen, even over the lock screen, from a
 * Bundle passed in the "push_data" intent extra. onCreate binds the views, then fills the shop
 * name, date, image, title and HTML body from the bundle's string keys. A view keeps its layout
 * default when its value is null or empty, and the image view is hidden instead. The "view detail"
 * button reports the tap to the API, reopens the splash screen with the same bundle and closes
 * this one. Without the extra the activity finishes at once.
 */
package com.quasalix.templateapp;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import butterknife.ButterKnife;

import com.google.gson.JsonObject;
import com.quasalix.templateapp.base.DefaultErrorObserver;
import com.quasalix.templateapp.util.OGAHtml;
import com.squareup.picasso.Picasso;

import rx.subscriptions.CompositeSubscription;

public class PushDialogActivity extends FragmentActivity {

    public static final String TAG = PushDialogActivity.class.getSimpleName();

    ImageView dialogIcon;
    TextView dialogTitle;
    TextView dialogDate;

    ImageView contentImage;
    TextView contentTitle;
    TextView contentBody;

    Button close;
    Button viewDetail;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Log.d(TAG, "onCreate");
        super.onCreate(savedInstanceState);
        // Window features have to be requested before setContentView, or the platform throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        // Held locally and captured by the detail button's listener, which adds the report call to
        // it.
        final CompositeSubscription subscriptions = new CompositeSubscription();

        // Lets the dialog appear on top of the keyguard and asks for a non-secure keyguard to be
        // dismissed.
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED |
                WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);

        setContentView(R.layout.push_dialog);
        // Must come after setContentView, since the generated binder looks the views up in the
        // activity's layout.
        ButterKnife.bind(this);

        dialogIcon.setImageResource(R.drawable.icon);

        final Bundle data = getIntent().getParcelableExtra("push_data");

        if (data != null) {
            final String shopName = data.getString("shop_name");
            if (!TextUtils.isEmpty(shopName)) {
                dialogTitle.setText(shopName);
            }
            final String date = data.getString("date");
            if (!TextUtils.isEmpty(date)) {
                dialogDate.setText(date);
            }

            final String image = data.getString("image");
            if (!TextUtils.isEmpty(image)) {
                // Picasso fetches the image asynchronously and uses the application context rather
                // than the activity.
                Picasso.with(this.getApplicationContext()).load(image).into(contentImage);
            } else {
                contentImage.setVisibility(View.GONE);
            }

            final String title = data.getString("title");
            if (!TextUtils.isEmpty(title)) {
                contentTitle.setText(title);
            }

            final String body = data.getString("body");
            if (!TextUtils.isEmpty(body)) {
                contentBody.setText(OGAHtml.fromHtml(body));
            }
            viewDetail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Disabling the button stops a second tap from sending another report before
                    // the activity closes.
                    view.setEnabled(false);
                    // The report is fired without waiting for its response; the activity starts
                    // the splash screen and finishes right away, and errors go to
                    // DefaultErrorObserver.
                    subscriptions.add(MainApplication.api.sendPushCTR(MainApplication.member.getId(), data.getString("notification_id")).subscribe(new DefaultErrorObserver<JsonObject>() {
                        @Override
                        public void onNext(JsonObject jsonObject) {

                        }
                    }));
                    // The same bundle is passed on under the same key, so the next screen gets the
                    // whole notification.
                    startActivity(new Intent(getApplicationContext(), SplashActivity.class).putExtra("push_data", data));
                    finish();
                }
            });

        } else {
            // Nothing to show without data, so the screen closes before the user sees empty views.
            finish();
        }

    }

    /**
     * Called from the binder's debounced click listener on the close button.
     */
    void onClickClose() {
        finish();
    }

}
