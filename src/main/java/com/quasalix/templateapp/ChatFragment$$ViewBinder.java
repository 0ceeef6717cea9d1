/*
 * Binds the chat fragment's four views after the base binder, and routes their events to
 * package-private handlers on the fragment. The attachment and post buttons go to their click
 * methods. The edit box's editor actions and focus changes go to two more handlers, and list item
 * clicks go to a handler by position. Unbind nulls the four fields but leaves the listeners on the
 * views.
 */
package com.quasalix.templateapp;

import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.quasalix.templateapp.base.BaseFragment$$ViewBinder;

public class ChatFragment$$ViewBinder<T extends ChatFragment> extends BaseFragment$$ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.add_attachment_button, "field 'addAttachmentButton' and method 'onClickAttachment'");
    target.addAttachmentButton = finder.castView(view, R.id.add_attachment_button, "field 'addAttachmentButton'");
    // ButterKnife's debouncing listener ignores further clicks until the main thread has handled
    // the first one, so a fast double tap calls the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClickAttachment();
      }
    });
    view = finder.findRequiredView(source, R.id.post, "field 'post' and method 'onClickPost'");
    target.post = finder.castView(view, R.id.post, "field 'post'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClickPost();
      }
    });
    // One view carries three bindings, so the description used in the binding error names the
    // field and both methods.
    view = finder.findRequiredView(source, R.id.post_edit, "field 'postEdit', method 'onEnterEditPost', and method 'onPostEditFocusChange'");
    target.postEdit = finder.castView(view, R.id.post_edit, "field 'postEdit'");
    ((TextView) view).setOnEditorActionListener(new TextView.OnEditorActionListener() {
      @Override public boolean onEditorAction(TextView p0, int p1, KeyEvent p2) {
        // Only the key event is forwarded, not the action id, and the handler's result says
        // whether the action was consumed.
        return target.onEnterEditPost(p2);
      }
    });
    view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override public void onFocusChange(View p0, boolean p1) {
        // Passes the view along so the handler can use its window token when hiding the keyboard.
        target.onPostEditFocusChange(p0, p1);
      }
    });
    view = finder.findRequiredView(source, R.id.post_list, "field 'postList' and method 'onPostItemClick'");
    target.postList = finder.castView(view, R.id.post_list, "field 'postList'");
    ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override public void onItemClick(AdapterView<?> p0, View p1, int p2, long p3) {
        // Only the position p2 reaches the handler; the row view and row id are dropped.
        target.onPostItemClick(p2);
      }
    });
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    target.addAttachmentButton = null;
    target.post = null;
    target.postEdit = null;
    target.postList = null;
  }
}
