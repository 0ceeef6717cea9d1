/*
 * Scans one QR or barcode with the camera and hands its text back to the calling activity.
 * onCreate sets the layout, hides the action bar if there is one, binds the barcode view and
 * registers a single-decode callback. The first decoded result is returned under the "code" extra
 * with RESULT_OK, and the activity then finishes. onResume and onPause start and stop the camera
 * preview with the activity's lifecycle.
 */
package com.quasalix.templateapp;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.ButterKnife;

import com.google.zxing.ResultPoint;
import com.journeyapps.barcodescanner.BarcodeCallback;
import com.journeyapps.barcodescanner.BarcodeResult;
import com.journeyapps.barcodescanner.CompoundBarcodeView;

import java.util.List;

public class QrCodeReaderActivity extends AppCompatActivity {

    public static final String TAG = QrCodeReaderActivity.class.getSimpleName();
    CompoundBarcodeView compoundView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qr_code_reader);

        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }

        ButterKnife.bind(this);

        // decodeSingle calls barcodeResult for the first decode only, so one scan ends the screen.
        compoundView.decodeSingle(new BarcodeCallback() {
            @Override
            public void barcodeResult(BarcodeResult result) {
                Intent intent = new Intent();
                intent.putExtra("code", result.getText());
                setResult(RESULT_OK, intent);
                finish();
            }

            @Override
            public void possibleResultPoints(List<ResultPoint> resultPoints) {
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The camera only runs while the activity is in the foreground, resumed here and released
        // in onPause.
        compoundView.resume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        compoundView.pause();
    }
}
