/*
 * Hosts the registration flow in one fragment container and picks which screen to show. On a first
 * launch the locale is left as it is; otherwise it is set from the member's stored language before
 * the fragment is chosen. The language screen is restored from saved state first, then a flag from
 * the intent can ask for the language or push screen alone; profile registration is the default.
 * On a first launch, finish opens the main screen once a language has been chosen, and the
 * toolbar's home button ends the activity with its own result code.
 */
package com.quasalix.templateapp;

import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.quasalix.templateapp.base.BaseFragment;

import java.util.Locale;

public class RegisterActivity extends AppCompatActivity implements BaseFragment.Callbacks {

    public static final String TAG = RegisterActivity.class.getSimpleName();

    /**
     * Used both as an intent extra and as a saved-state key to show only the language screen.
     */
    public static final String SELECT_LANG_ONLY = "select_lang_only";
    public static final String SETUP_PUSH_ONLY = "setup_push_only";

    /**
     * Result code for leaving through the toolbar's home button, set apart from RESULT_OK.
     */
    public static final int RESULT_TOOLBAR_HOME = 1000;

    /**
     * Set in onCreate and read in finish to decide whether the main screen opens next.
     */
    boolean isFirstLaunch = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_register);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        setTitle(R.string.app_name);

        if (MainApplication.member.isFirstLaunch()) {
            isFirstLaunch = true;
        } else {

            try {
                final Resources res = getResources();
                final DisplayMetrics dm = res.getDisplayMetrics();
                final Configuration conf = res.getConfiguration();
                // The member's language string becomes the locale for this activity's resources; a
                // failure is only logged and the current locale stays.
                conf.locale = new Locale(MainApplication.member.getLang());
                getResources().updateConfiguration(conf, dm);
            } catch (Exception e) {
                Log.e(TAG, "setting language was missed", e);
            }

        }

        BaseFragment fragment = new RegisterProfileFragment();

        // Saved state comes first, then the language flag, then the push flag. For example, an
        // intent with both flags true shows the language screen.
        if (savedInstanceState != null && savedInstanceState.getBoolean(SELECT_LANG_ONLY)) {
            fragment = new SelectLanguageFragment();
        } else if (getIntent().getBooleanExtra(SELECT_LANG_ONLY, false)) {
            fragment = new SelectLanguageFragment();
        } else if (getIntent().getBooleanExtra(SETUP_PUSH_ONLY, false)) {
            fragment = new PushSettingFragment();
        }

        // A recreation keeps the screen the system restored, with what the user entered.
        if (getSupportFragmentManager().findFragmentById(R.id.container) == null) {
            getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment).commit();
        }
    }

    /**
     * Keeps the language screen over a recreation, as onCreate reads it back.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean(SELECT_LANG_ONLY, getSupportFragmentManager().findFragmentById(R.id.container) instanceof SelectLanguageFragment);
    }

    @Override
    public void finish() {
        // On a first launch, MainActivity starts only once a language is set; with no language the
        // activity just closes.
        if (isFirstLaunch && MainApplication.member.getLang() != null) {
            final Intent intent = new Intent(this.getApplicationContext(), MainActivity.class);
            startActivity(intent);
        }
        super.finish();
    }

    @Override
    public void onClickToolBarHome() {
        // The result is set before finish, so the caller receives RESULT_TOOLBAR_HOME (1000).
        setResult(RESULT_TOOLBAR_HOME);
        finish();
    }

    @Override
    public ImageView getLogoView() {
        return null;
    }

}
