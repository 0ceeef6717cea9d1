package com.quasalix.templateapp.base;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import com.quasalix.templateapp.R;
import com.quasalix.templateapp.util.Progress;

import rx.Observer;

/**
 * Observer whose callers handle only the results. An error is logged; when a Context is given,
 * the user is also told, on the main thread, and a progress dialog left open is closed.
 */
public abstract class DefaultErrorObserver<T> implements Observer<T> {
    private static final String TAG = DefaultErrorObserver.class.getSimpleName();

    private final Context context;

    /**
     * Errors are only logged; nothing is shown.
     */
    public DefaultErrorObserver() {
        this(null);
    }

    public DefaultErrorObserver(Context context) {
        this.context = context;
    }

    /**
     * Completion needs no handling; subclasses override onNext only.
     */
    @Override
    public void onCompleted() {
    }

    @Override
    public void onError(Throwable e) {
        Log.e(TAG, "request failed", e);
        if (context == null) return;
        // onError may arrive on a background thread, so the dialog and toast are posted to the
        // main looper.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Progress.hide();
                Toast.makeText(context, R.string.communication_error, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
