/*
 * Connects StampHomeFragment's view fields and click handlers to an inflated layout, after the
 * base binder has handled the inherited fields. bind looks up each id in the source, casts it to
 * the field's type and attaches debounced click listeners that call the fragment's handler
 * methods. unbind nulls the same fields again. bind must run before the fragment touches any of
 * these views, and the fragment must not use them after unbind.
 */
package com.quasalix.templateapp;

import android.view.View;

import butterknife.ButterKnife;

import com.quasalix.templateapp.base.BaseFragment$$ViewBinder;

/**
 * T is bounded to StampHomeFragment, so the package-private view fields and the handler methods
 * can be reached directly on target.
 */
public class StampHomeFragment$$ViewBinder<T extends StampHomeFragment> extends BaseFragment$$ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // The base binder runs first, so inherited fields are set before this fragment's own fields.
    super.bind(finder, target, source);

    View view;
    // findRequiredView throws when the id is missing from the source, with the quoted description
    // in the message. castView throws in the same way when the view is not of the field's declared
    // type.
    view = finder.findRequiredView(source, R.id.progress, "field 'progress'");
    target.progress = finder.castView(view, R.id.progress, "field 'progress'");
    view = finder.findRequiredView(source, R.id.content, "field 'content'");
    target.content = finder.castView(view, R.id.content, "field 'content'");
    view = finder.findRequiredView(source, R.id.stamp_title_textView, "field 'stampTitleTextView'");
    target.stampTitleTextView = finder.castView(view, R.id.stamp_title_textView, "field 'stampTitleTextView'");
    view = finder.findRequiredView(source, R.id.stamp_desc_textView, "field 'stampDescTextView'");
    target.stampDescTextView = finder.castView(view, R.id.stamp_desc_textView, "field 'stampDescTextView'");
    view = finder.findRequiredView(source, R.id.stamp_privilege_body, "field 'stampPrivilegeBody'");
    target.stampPrivilegeBody = finder.castView(view, R.id.stamp_privilege_body, "field 'stampPrivilegeBody'");
    view = finder.findRequiredView(source, R.id.stamp_privilege_image, "field 'stampPrivilegeImage'");
    target.stampPrivilegeImage = finder.castView(view, R.id.stamp_privilege_image, "field 'stampPrivilegeImage'");
    view = finder.findRequiredView(source, R.id.stamp_privilege_period, "field 'stampPrivilegePeriod'");
    target.stampPrivilegePeriod = finder.castView(view, R.id.stamp_privilege_period, "field 'stampPrivilegePeriod'");
    view = finder.findRequiredView(source, R.id.stamp_privilege_remark, "field 'stampPrivilegeRemark'");
    target.stampPrivilegeRemark = finder.castView(view, R.id.stamp_privilege_remark, "field 'stampPrivilegeRemark'");
    view = finder.findRequiredView(source, R.id.stamp_Layout, "field 'stampLayout'");
    target.stampLayout = finder.castView(view, R.id.stamp_Layout, "field 'stampLayout'");
    view = finder.findRequiredView(source, R.id.receive_button, "field 'receiveButton' and method 'receive'");
    target.receiveButton = finder.castView(view, R.id.receive_button, "field 'receiveButton'");
    // DebouncingOnClickListener drops further clicks until it re-enables itself on the main
    // thread, so a quick double tap calls receive() only once.
    view.setOnClickListener(
        new butterknife.internal.DebouncingOnClickListener() {
          @Override public void doClick(
            android.view.View p0
          ) {
            target.receive();
          }
        });
    view = finder.findRequiredView(source, R.id.complete_receive_button, "field 'completeReceiveButton' and method 'receiveComplete'");
    target.completeReceiveButton = finder.castView(view, R.id.complete_receive_button, "field 'completeReceiveButton'");
    view.setOnClickListener(
        new butterknife.internal.DebouncingOnClickListener() {
          @Override public void doClick(
            android.view.View p0
          ) {
            target.receiveComplete();
          }
        });
    view = finder.findRequiredView(source, R.id.stamp_complete_Layout, "field 'stampCompleteLayout'");
    // stampCompleteLayout is declared as a plain View, so it is assigned without castView.
    target.stampCompleteLayout = view;
    view = finder.findRequiredView(source, R.id.sns_share_layout, "field 'snsShareLayout'");
    target.snsShareLayout = finder.castView(view, R.id.sns_share_layout, "field 'snsShareLayout'");
    // complete_button has no field of its own and only gets a listener. It also appears in the
    // buttons list below.
    view = finder.findRequiredView(source, R.id.complete_button, "method 'moveComplete'");
    view.setOnClickListener(
        new butterknife.internal.DebouncingOnClickListener() {
          @Override public void doClick(
            android.view.View p0
          ) {
            target.moveComplete();
          }
        });
    view = finder.findRequiredView(source, R.id.line_share_button, "method 'shareLine'");
    view.setOnClickListener(
        new butterknife.internal.DebouncingOnClickListener() {
          @Override public void doClick(
            android.view.View p0
          ) {
            target.shareLine();
          }
        });
    view = finder.findRequiredView(source, R.id.facebook_share_button, "method 'shareFacebook'");
    view.setOnClickListener(
        new butterknife.internal.DebouncingOnClickListener() {
          @Override public void doClick(
            android.view.View p0
          ) {
            target.shareFacebook();
          }
        });
    view = finder.findRequiredView(source, R.id.twitter_share_button, "method 'shareTwitter'");
    view.setOnClickListener(
        new butterknife.internal.DebouncingOnClickListener() {
          @Override public void doClick(
            android.view.View p0
          ) {
            target.shareTwitter();
          }
        });
    // The list looks the ids up again, so its first two entries are the same instances as
    // receiveButton and completeReceiveButton. The third entry is the otherwise unfielded
    // complete_button.
    target.buttons = finder.listOf(
        finder.<android.widget.Button>findRequiredView(source, R.id.receive_button, "field 'buttons'"), 
        finder.<android.widget.Button>findRequiredView(source, R.id.complete_receive_button, "field 'buttons'"), 
        finder.<android.widget.Button>findRequiredView(source, R.id.complete_button, "field 'buttons'"));
    // The two section label TextViews are reachable only through this list.
    target.sections = finder.listOf(
        finder.<android.widget.TextView>findRequiredView(source, R.id.stamp_desc_section_label, "field 'sections'"), 
        finder.<android.widget.TextView>findRequiredView(source, R.id.stamp_privilege_section_label, "field 'sections'"));
  }

  /**
   * Clears every field that bind assigned, including both lists, so the fragment keeps no
   * references to the old view hierarchy. The click listeners stay attached to the views
   * themselves.
   */
  @Override public void unbind(T target) {
    // The base binder clears the inherited fields first, mirroring the order in bind.
    super.unbind(target);

    target.progress = null;
    target.content = null;
    target.stampTitleTextView = null;
    target.stampDescTextView = null;
    target.stampPrivilegeBody = null;
    target.stampPrivilegeImage = null;
    target.stampPrivilegePeriod = null;
    target.stampPrivilegeRemark = null;
    target.stampLayout = null;
    target.receiveButton = null;
    target.completeReceiveButton = null;
    target.stampCompleteLayout = null;
    target.snsShareLayout = null;
    target.buttons = null;
    target.sections = null;
  }
}
