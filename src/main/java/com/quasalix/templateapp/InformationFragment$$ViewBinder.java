/*
 * Connects an InformationFragment to its inflated views: bind looks up each view by id, stores it
 * in the matching field and attaches the click handlers, and unbind clears the same fields. The
 * parent binder runs first in both methods, so its fields are handled before these. Each click
 * listener calls a method on the fragment, and two views share one handler that tells them apart
 * by the view passed in.
 */
package com.quasalix.templateapp;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.quasalix.templateapp.base.BaseFragment$$ViewBinder;

public class InformationFragment$$ViewBinder<T extends InformationFragment> extends BaseFragment$$ViewBinder<T> {

  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    // findRequiredView fails with the given description if the id is missing from the layout, so
    // every id here must exist in the fragment's view; castView then casts to the field's declared
    // type.
    view = finder.findRequiredView(source, R.id.application_settings_section_label, "field 'appSettingSectLabel'");
    target.appSettingSectLabel = finder.castView(view, R.id.application_settings_section_label, "field 'appSettingSectLabel'");
    view = finder.findRequiredView(source, R.id.links_info_section_label, "field 'linksInfoSectLabel'");
    target.linksInfoSectLabel = finder.castView(view, R.id.links_info_section_label, "field 'linksInfoSectLabel'");
    view = finder.findRequiredView(source, R.id.profile_setting, "field 'profileSetting' and method 'onClickProfile'");
    target.profileSetting = finder.castView(view, R.id.profile_setting, "field 'profileSetting'");
    // The debouncing listener ignores further taps until the one in progress has been handled, so
    // a quick double tap starts only one screen.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickProfile();
      }
    });
    view = finder.findRequiredView(source, R.id.push_notification, "field 'pushNotification' and method 'onClickPushNotification'");
    target.pushNotification = finder.castView(view, R.id.push_notification, "field 'pushNotification'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickPushNotification();
      }
    });
    view = finder.findRequiredView(source, R.id.inquiry, "field 'inquiry' and method 'onClickInquiry'");
    target.inquiry = finder.castView(view, R.id.inquiry, "field 'inquiry'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickInquiry();
      }
    });
    view = finder.findRequiredView(source, R.id.bug_report, "field 'bugReport' and method 'onClickBugReport'");
    target.bugReport = finder.castView(view, R.id.bug_report, "field 'bugReport'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickBugReport();
      }
    });
    view = finder.findRequiredView(source, R.id.user_terms, "field 'userTerms' and method 'onClickTerms'");
    target.userTerms = finder.castView(view, R.id.user_terms, "field 'userTerms'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The clicked view is passed on so onClickTerms can choose the terms or the license page
        // from its id.
        target.onClickTerms(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.license, "field 'license' and method 'onClickTerms'");
    target.license = finder.castView(view, R.id.license, "field 'license'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Same handler as the terms button; only the view passed differs.
        target.onClickTerms(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.setting_language, "field 'settingLanguage' and method 'onClickLanguage'");
    target.settingLanguage = finder.castView(view, R.id.setting_language, "field 'settingLanguage'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickLanguage();
      }
    });
    view = finder.findRequiredView(source, R.id.setting_handover, "field 'settingHandover' and method 'onClickHandover'");
    target.settingHandover = finder.castView(view, R.id.setting_handover, "field 'settingHandover'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickHandover();
      }
    });
    // The link container is where InformationFragment appends one row per link.
    view = finder.findRequiredView(source, R.id.link_container, "field 'scrollContent'");
    target.scrollContent = finder.castView(view, R.id.link_container, "field 'scrollContent'");
    view = finder.findRequiredView(source, R.id.btle_not_supported, "field 'btleNotSupportText'");
    target.btleNotSupportText = finder.castView(view, R.id.btle_not_supported, "field 'btleNotSupportText'");
    view = finder.findRequiredView(source, R.id.app_version, "field 'appVersion'");
    target.appVersion = finder.castView(view, R.id.app_version, "field 'appVersion'");
    // The list holds the same two label views already stored in appSettingSectLabel and
    // linksInfoSectLabel, looked up again by id, in that order.
    target.sections = ButterKnife.Finder.listOf(
        (TextView) finder.findRequiredView(source, R.id.application_settings_section_label, "field 'sections'"),
        (TextView) finder.findRequiredView(source, R.id.links_info_section_label, "field 'sections'"));
  }

  @Override
  public void unbind(T target) {
    super.unbind(target);
    // Clearing each field after the parent's unbind drops the references to views of a destroyed
    // hierarchy; reading these fields afterwards gives null.
    target.appSettingSectLabel = null;
    target.linksInfoSectLabel = null;
    target.profileSetting = null;
    target.pushNotification = null;
    target.inquiry = null;
    target.bugReport = null;
    target.userTerms = null;
    target.license = null;
    target.settingLanguage = null;
    target.settingHandover = null;
    target.scrollContent = null;
    target.btleNotSupportText = null;
    target.appVersion = null;
    target.sections = null;
  }
}
