/*
 * Binds a notification row's three required views (the unread marker, the label and the date) into
 * the holder's fields, failing when the row layout lacks any of them. unbind clears all three.
 */
package com.quasalix.templateapp;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

// Generated code from Butter Knife. Do not modify!
public class NotificationListFragment$HereAdapter$ViewHolder$$ViewBinder<T extends NotificationListFragment.HereAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    // One view variable is reused; each lookup is cast into its field before the next lookup
    // overwrites it.
    view = finder.findRequiredView(source, R.id.unread_sign, "field 'unreadSign'");
    target.unreadSign = finder.castView(view, R.id.unread_sign, "field 'unreadSign'");
    view = finder.findRequiredView(source, R.id.label, "field 'label'");
    target.label = finder.castView(view, R.id.label, "field 'label'");
    view = finder.findRequiredView(source, R.id.date, "field 'date'");
    target.date = finder.castView(view, R.id.date, "field 'date'");
  }

  @Override public void unbind(T target) {
    target.unreadSign = null;
    target.label = null;
    target.date = null;
  }
}
