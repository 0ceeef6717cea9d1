/*
 * Connects ChatRoomListFragment to its inflated layout. After the base binder runs, it looks up
 * the list, the empty view and the logout button, stores the first two in the fragment's fields,
 * and sends item clicks and logout clicks to the fragment. unbind clears the stored views so the
 * fragment keeps no references to a discarded layout.
 */
package com.quasalix.templateapp;

import android.view.View;
import android.widget.AdapterView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.quasalix.templateapp.base.BaseFragment$$ViewBinder;

public class ChatRoomListFragment$$ViewBinder<T extends com.quasalix.templateapp.ChatRoomListFragment> extends BaseFragment$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // Base-class bindings are applied before this fragment's own ones.
    super.bind(finder, target, source);

    View view;
    // findRequiredView throws if the layout lacks this id, and the text names the field and method
    // in that error.
    view = finder.findRequiredView(source, android.R.id.list, "field 'list' and method 'onItemClick'");
    target.list = finder.castView(view, android.R.id.list, "field 'list'");
    ((AdapterView<?>) view).setOnItemClickListener(
      new AdapterView.OnItemClickListener() {
        @Override public void onItemClick(
          AdapterView<?> parent,
          View itemView,
          int position,
          long id
        ) {
          target.onItemClick(position);
        }
      });
    view = finder.findRequiredView(source, android.R.id.empty, "field 'empty'");
    target.empty = finder.castView(view, android.R.id.empty, "field 'empty'");
    view = finder.findRequiredView(source, R.id.logout, "method 'onClickLogout'");
    // DebouncingOnClickListener suppresses rapid repeat clicks, so a quick burst of taps starts
    // one logout.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View clicked) {
          target.onClickLogout();
        }
      });
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    target.list = null;
    target.empty = null;
  }
}
