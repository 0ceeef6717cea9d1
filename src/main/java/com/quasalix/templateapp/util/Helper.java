package com.quasalix.templateapp.util;

import android.content.Context;
import android.content.DialogInterface;
import android.text.InputType;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import com.quasalix.templateapp.MainApplication;
import com.quasalix.templateapp.R;
import com.quasalix.templateapp.model.data.TopScreenContents;

import retrofit.RetrofitError;
import retrofit.client.Response;
import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;

/**
 * Static helpers only; the private constructor keeps the class from being instantiated.
 */
public class Helper {

    private Helper() {
    }

    public static int getDisplayWidth(Context context) {
        // The width is in pixels, not dp.
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * The fallback of a request for content the shop may lock with a password. Nothing runs until
     * it is subscribed, after the request failed: as the callers give no error, it asks the server
     * once more, and only when the server refuses the request for the lock (403) and the shop allows
     * a lock, it asks for the password, stores it (which rebuilds the API with it) and subscribes
     * the same observable again; cancelling, or a shop without a lock, ends in an error, and any
     * other failure goes on to the caller.
     */
    public static <T> Observable<T> lockedContentObservableWrapper(final Context context, final Observable<T> observable) {
        // Observable.create is lazy: the prompt is only built when onErrorResumeNext subscribes
        // it. subscribeOn puts that on the main thread, where the dialog has to be built.
        final Observable<T> prompt = Observable.create(new Observable.OnSubscribe<T>() {
            @Override
            public void call(final Subscriber<? super T> subscriber) {
                TopScreenContents top = MainApplication.topData;
                // isAllowLock is a Boolean, and null counts the same as false.
                if (context == null || top == null || top.data.items.shop.isAllowLock == null || !top.data.items.shop.isAllowLock) {
                    subscriber.onError(new IllegalStateException("content could not be loaded"));
                    return;
                }
                final EditText password = new EditText(context);
                password.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                // The dialog cannot be cancelled, so the subscriber always ends in either a second
                // subscription or an error, never silence.
                new AlertDialog.Builder(context)
                        .setTitle(R.string.lock_password_prompt)
                        .setView(password)
                        .setCancelable(false)
                        .setPositiveButton(R.string.dialog_ok, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The password is stored before resubscribing, so the repeated
                                // request goes out with it.
                                MainApplication.member.setLockPassword(password.getText().toString());
                                // This subscribes the bare observable, not the wrapped one. A
                                // second 403 after a wrong password therefore reaches the
                                // subscriber as an error, and there is no second prompt.
                                observable.subscribe(subscriber);
                            }
                        })
                        .setNegativeButton(R.string.dialog_cancel, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                subscriber.onError(new IllegalStateException("locked content was not opened"));
                            }
                        })
                        .show();
            }
        }).subscribeOn(AndroidSchedulers.mainThread());
        return observable.onErrorResumeNext(new Func1<Throwable, Observable<? extends T>>() {
            @Override
            public Observable<? extends T> call(Throwable e) {
                Response response = e instanceof RetrofitError ? ((RetrofitError) e).getResponse() : null;
                // Only a RetrofitError that carries an HTTP response with status 403 leads to the
                // prompt. Errors with no response, such as network failures, pass on unchanged.
                return response != null && response.getStatus() == 403 ? prompt : Observable.<T>error(e);
            }
        });
    }
}
