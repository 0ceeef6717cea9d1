package com.quasalix.templateapp.util;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * One dialog is shared app-wide, and it keeps the Context from the last show call.
 */
public class Progress {
    private static ProgressDialog progressDialog;

    private Progress(){
    }

    public static void show(Context context) {
        // A dialog still shown is closed, as only the last one can be hidden.
        hide();
        progressDialog = new ProgressDialog(context);
        progressDialog.setTitle("通信中");
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        // Back cannot close it, so only hide() ends it.
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    /**
     * The reference is kept after dismissing, so a second hide dismisses the same dialog again.
     */
    public static void hide() {
        if (progressDialog == null) return;

        progressDialog.dismiss();
    }
}
