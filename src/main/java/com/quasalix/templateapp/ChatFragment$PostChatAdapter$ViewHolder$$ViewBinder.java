/*
 * Binds a chat row holder's three required views and its optional avatar from one row's layout,
 * and clears all four on unbind.
 */
package com.quasalix.templateapp;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

public class ChatFragment$PostChatAdapter$ViewHolder$$ViewBinder<T extends ChatFragment.PostChatAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.text, "field 'text'");
    target.text = finder.castView(view, R.id.text, "field 'text'");
    view = finder.findRequiredView(source, R.id.attached_image, "field 'attachedImage'");
    target.attachedImage = finder.castView(view, R.id.attached_image, "field 'attachedImage'");
    view = finder.findRequiredView(source, R.id.date_view, "field 'dateView'");
    target.dateView = finder.castView(view, R.id.date_view, "field 'dateView'");
    // An optional lookup: when a row layout has no avatar view, the field is left null instead of
    // binding failing; the adapter touches avatar only for other users' posts.
    view = finder.findOptionalView(source, R.id.avatar, null);
    target.avatar = finder.castView(view, R.id.avatar, "field 'avatar'");
  }

  @Override public void unbind(T target) {
    target.text = null;
    target.attachedImage = null;
    target.dateView = null;
    target.avatar = null;
  }
}
