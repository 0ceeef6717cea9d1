/*
 * Binds the views of TicketUseDialogActivity. It stores the ticket code field and wires the QR, OK
 * and cancel buttons to readQr, getByInput and cancel. It uses debouncing listeners, which ignore
 * repeat clicks that arrive in quick succession. findRequiredView fails when an id is missing from
 * the layout, so the layout must contain all four ids.
 */
package com.quasalix.templateapp;

import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class TicketUseDialogActivity$$ViewBinder<T extends com.quasalix.templateapp.TicketUseDialogActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.ticket_code_editText, "field 'ticketCodeEditText'");
    target.ticketCodeEditText = finder.castView(view, R.id.ticket_code_editText, "field 'ticketCodeEditText'");
    view = finder.findRequiredView(source, R.id.qr_button, "method 'readQr'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.readQr();
        }
      });
    view = finder.findRequiredView(source, R.id.ok_button, "method 'getByInput'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.getByInput();
        }
      });
    view = finder.findRequiredView(source, R.id.cancel_button, "method 'cancel'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.cancel();
        }
      });
  }

  /**
   * Only the field is cleared; the click listeners stay attached to their buttons.
   */
  @Override public void unbind(T target) {
    target.ticketCodeEditText = null;
  }
}
