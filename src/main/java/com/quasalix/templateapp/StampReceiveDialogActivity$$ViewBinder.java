/*
 * Binds the stamp-receive activity's code field, buttons, the two layouts that switch on success,
 * and the stamp image. It also attaches click handlers that call getByInput, readQr, cancel and
 * close. The handlers extend DebouncingOnClickListener, so repeated quick taps call the activity
 * method once. The cancel and close buttons are looked up only to attach their handlers, so they
 * have no fields and unbind has nothing to clear for them. Unbind nulls the six stored view fields
 * and leaves the click listeners on the views.
 */
package com.quasalix.templateapp;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class StampReceiveDialogActivity$$ViewBinder<T extends StampReceiveDialogActivity> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.stamp_code_editText, "field 'stampCodeEditText'");
        target.stampCodeEditText = finder.castView(view, R.id.stamp_code_editText, "field 'stampCodeEditText'");
        // A single lookup serves both the field and the click handler, so the view found here is
        // cast into getButton and also receives the listener.
        view = finder.findRequiredView(source, R.id.get_button, "field 'getButton' and method 'getByInput'");
        target.getButton = finder.castView(view, R.id.get_button, "field 'getButton'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.getByInput();
            }
        });
        view = finder.findRequiredView(source, R.id.qr_button, "field 'qrButton' and method 'readQr'");
        target.qrButton = finder.castView(view, R.id.qr_button, "field 'qrButton'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.readQr();
            }
        });
        view = finder.findRequiredView(source, R.id.input_Layout, "field 'inputLayout'");
        target.inputLayout = view;
        view = finder.findRequiredView(source, R.id.get_finish_Layout, "field 'getFinishLayout'");
        target.getFinishLayout = view;
        view = finder.findRequiredView(source, R.id.stamp_ImageView, "field 'stampImageView'");
        target.stampImageView = finder.castView(view, R.id.stamp_ImageView, "field 'stampImageView'");
        // Each of the two buttons from here on is used only for its click method and is not stored
        // on the target.
        view = finder.findRequiredView(source, R.id.cancel_button, "method 'cancel'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.cancel();
            }
        });
        view = finder.findRequiredView(source, R.id.close_button, "method 'close'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.close();
            }
        });
    }

    @Override public void unbind(T target) {
        target.stampCodeEditText = null;
        target.getButton = null;
        target.qrButton = null;
        target.inputLayout = null;
        target.getFinishLayout = null;
        target.stampImageView = null;
    }
}
