/*
 * Binds SetUpAvatarFragment's views after the base binder. It finds the avatar image, the start
 * button and the manager login view by id, and stores the first two on the fragment. Each of the
 * three gets a debouncing click listener that calls the matching fragment method. The login view
 * is only wired for clicks, so unbind nulls just the two stored fields.
 */
package com.quasalix.templateapp;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.quasalix.templateapp.base.BaseFragment$$ViewBinder;

public class SetUpAvatarFragment$$ViewBinder<T extends SetUpAvatarFragment> extends BaseFragment$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.avatar_image, "field 'avatarImage' and method 'onClickAvatarImage'");
    target.avatarImage = finder.castView(view, R.id.avatar_image, "field 'avatarImage'");
    // DebouncingOnClickListener drops a click that comes before the previous one has been handled,
    // so a quick double tap acts once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.onClickAvatarImage();
        }
      });
    view = finder.findRequiredView(source, R.id.start_talk, "field 'startTalk' and method 'onClickStartTalk'");
    target.startTalk = finder.castView(view, R.id.start_talk, "field 'startTalk'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.onClickStartTalk();
        }
      });
    view = finder.findRequiredView(source, R.id.manager_login, "method 'onClickManagerLogin'");
    // Because of debouncing, the two taps onClickManagerLogin counts must be far enough apart for
    // both to get through.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.onClickManagerLogin();
        }
      });
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    target.avatarImage = null;
    target.startTalk = null;
  }
}
