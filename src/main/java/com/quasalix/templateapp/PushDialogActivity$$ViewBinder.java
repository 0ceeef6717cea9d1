/*
 * Binds the push dialog layout's views to the activity's fields and wires its close button, then
 * clears those fields on unbind. bind finds each required view by id in source, casts it to the
 * field's type and assigns it. The string argument names the field in the error the finder raises
 * when a view is missing or of the wrong type. Only close gets a click listener here; the activity
 * sets viewDetail's listener itself.
 */
package com.quasalix.templateapp;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class PushDialogActivity$$ViewBinder<T extends PushDialogActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.dialog_icon, "field 'dialogIcon'");
    target.dialogIcon = finder.castView(view, R.id.dialog_icon, "field 'dialogIcon'");
    view = finder.findRequiredView(source, R.id.dialog_title, "field 'dialogTitle'");
    target.dialogTitle = finder.castView(view, R.id.dialog_title, "field 'dialogTitle'");
    view = finder.findRequiredView(source, R.id.dialog_date, "field 'dialogDate'");
    target.dialogDate = finder.castView(view, R.id.dialog_date, "field 'dialogDate'");
    view = finder.findRequiredView(source, R.id.content_image, "field 'contentImage'");
    target.contentImage = finder.castView(view, R.id.content_image, "field 'contentImage'");
    view = finder.findRequiredView(source, R.id.content_title, "field 'contentTitle'");
    target.contentTitle = finder.castView(view, R.id.content_title, "field 'contentTitle'");
    view = finder.findRequiredView(source, R.id.content_body, "field 'contentBody'");
    target.contentBody = finder.castView(view, R.id.content_body, "field 'contentBody'");
    view = finder.findRequiredView(source, R.id.close, "field 'close' and method 'onClickClose'");
    target.close = finder.castView(view, R.id.close, "field 'close'");
    // The debouncing listener lets quick repeated taps reach onClickClose once, rather than
    // finishing the activity again.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickClose();
      }
    });
    view = finder.findRequiredView(source, R.id.view_detail, "field 'viewDetail'");
    target.viewDetail = finder.castView(view, R.id.view_detail, "field 'viewDetail'");
  }

  /**
   * Drops every view reference set in bind; the click listener stays on the close view itself.
   */
  @Override public void unbind(T target) {
    target.dialogIcon = null;
    target.dialogTitle = null;
    target.dialogDate = null;
    target.contentImage = null;
    target.contentTitle = null;
    target.contentBody = null;
    target.close = null;
    target.viewDetail = null;
  }
}
