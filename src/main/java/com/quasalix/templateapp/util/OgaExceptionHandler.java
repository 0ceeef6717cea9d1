/*
 * Reports crashes to the server before the app dies. It is built with the application context and
 * stores the package info, which supplies the version name. It also keeps whatever default
 * uncaught-exception handler exists at construction, so it has to be constructed before it
 * replaces that default. On an uncaught exception the stack trace is turned into text and posted
 * through MainApplication.api on a separate thread that the crashing thread waits for. The
 * exception is then passed to the kept handler.
 */
package com.quasalix.templateapp.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import com.quasalix.templateapp.MainApplication;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * 未キャッチExceptionのデータ送信ロジック
 */
public class OgaExceptionHandler implements Thread.UncaughtExceptionHandler {
    private static Context sContext;
    private static PackageInfo sPackInfo;
    private Thread.UncaughtExceptionHandler mDefaultUEH;

    public OgaExceptionHandler(Context app) {
        sContext = app;

        try {
            sPackInfo = app.getPackageManager().getPackageInfo(sContext.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        //--この時点でのdefaultUEH(DefaultExceptionHandler)を保持する。
        mDefaultUEH = Thread.getDefaultUncaughtExceptionHandler();
    }

    public void uncaughtException(Thread t, Throwable e) {
        saveState(e);

        // Delegating only after the report has been posted keeps the usual crash behaviour.
        mDefaultUEH.uncaughtException(t, e);
    }

    private void saveState(Throwable e) {
        postBugReportInBackground(printStackTrace(e));
    }

    private static void postBugReportInBackground(final String trace) {
        Thread post = new Thread(new Runnable() {
            public void run() {
                postJsonData(trace);
            }
        });
        post.start();
        // The default handler ends the process, so the report is waited for.
        try {
            post.join();
        } catch (InterruptedException e) {
            // The interrupt is flagged again, and the handler stops waiting and goes on to
            // delegate.
            Thread.currentThread().interrupt();
        }
    }

    private static void postJsonData(String trace) {
        // Sends the device, the model, the API level, the app version name and the trace text.
        MainApplication.api.postStacktrace(
                        Build.DEVICE,
                        Build.MODEL,
                        Build.VERSION.SDK_INT,
                        sPackInfo.versionName,
                        trace);
    }

    private String printStackTrace(Throwable e) {
        final StringWriter result = new StringWriter();
        final PrintWriter printWriter = new PrintWriter(result);
        e.printStackTrace(printWriter);
        String stacktrace = result.toString();
        try {
            result.close();
        } catch (IOException e1) {
            e1.printStackTrace();
        }
        printWriter.close();
        return stacktrace;
    }
}
