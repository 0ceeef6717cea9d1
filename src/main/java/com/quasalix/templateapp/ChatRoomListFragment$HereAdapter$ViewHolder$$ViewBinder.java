/*
 * Binds the five views of one chat room row to a ViewHolder, and stops with a descriptive error if
 * an id is missing or a view has the wrong type. The ViewHolder constructor calls
 * ButterKnife.bind, which reaches this binder, and unbind sets every field back to null.
 */
package com.quasalix.templateapp;

import android.view.View;

import butterknife.ButterKnife;

public class ChatRoomListFragment$HereAdapter$ViewHolder$$ViewBinder<T extends com.quasalix.templateapp.ChatRoomListFragment.HereAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {

    View view;
    view = finder.findRequiredView(source, R.id.avatar, "field 'avatar'");
    target.avatar = finder.castView(view, R.id.avatar, "field 'avatar'");
    view = finder.findRequiredView(source, R.id.time, "field 'time'");
    target.time = finder.castView(view, R.id.time, "field 'time'");
    view = finder.findRequiredView(source, R.id.username, "field 'username'");
    target.username = finder.castView(view, R.id.username, "field 'username'");
    view = finder.findRequiredView(source, R.id.new_mark, "field 'newMark'");
    target.newMark = finder.castView(view, R.id.new_mark, "field 'newMark'");
    view = finder.findRequiredView(source, R.id.comment, "field 'comment'");
    target.comment = finder.castView(view, R.id.comment, "field 'comment'");
  }

  /**
   * Every field set in bind is cleared here, so no row view stays reachable through the holder.
   */
  @Override public void unbind(T target) {
    target.avatar = null;
    target.time = null;
    target.username = null;
    target.newMark = null;
    target.comment = null;
  }
}
