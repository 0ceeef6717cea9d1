/*
 * Shows a form for describing a bug. When the form is submitted, the device name, model, SDK
 * level, app version name and package name are sent together with the typed text to the bug report
 * endpoint on a background thread, and the screen then closes.
 */
package com.quasalix.templateapp;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;

import com.quasalix.templateapp.databinding.ActivityBugReportBinding;
import com.quasalix.templateapp.util.ThemeUtil;

public class BugReportActivity extends AppCompatActivity {

  ActivityBugReportBinding binding;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    binding = DataBindingUtil.setContentView(this, R.layout.activity_bug_report);

    Button button = binding.submit;
    ThemeUtil.getThemeColorButton(this, new Button[]{button});
    button.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        // Read on the UI thread before the thread starts, so the background call only sees this
        // captured string.
        String memo = binding.bugContent.getText().toString();
        try {
          PackageInfo packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
          // Needed because postStacktrace blocks until the request completes.
          new Thread(new Runnable() {
            @Override
            public void run() {
              MainApplication.api.postStacktrace(Build.DEVICE, Build.MODEL, Build.VERSION.SDK_INT, packageInfo.versionName, getPackageName() + "\n" + memo);
            }
          }).start();
          // Shown as soon as the thread starts, before the request has completed.
          Toast.makeText(BugReportActivity.this, "送信しました", Toast.LENGTH_SHORT).show();
        } catch (PackageManager.NameNotFoundException e) {
          e.printStackTrace();
          Toast.makeText(BugReportActivity.this, "送信に失敗しました", Toast.LENGTH_SHORT).show();
        }


        // Runs in both branches, so the screen closes whether or not sending was started.
        finish();
      }
    });
  }
}
