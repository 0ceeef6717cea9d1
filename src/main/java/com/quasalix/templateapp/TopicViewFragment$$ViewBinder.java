/*
 * Extends the base fragment binder. bind first runs the parent's binding and then assigns the
 * date, title, body web view and image fields of TopicViewFragment from the inflated root. unbind
 * clears those fields after the parent's unbind. Every id is required, so the layout passed to
 * ButterKnife.bind must contain all four.
 */
package com.quasalix.templateapp;

import android.view.View;

import butterknife.ButterKnife;

import com.quasalix.templateapp.base.BaseFragment$$ViewBinder;

public class TopicViewFragment$$ViewBinder<T extends TopicViewFragment> extends BaseFragment$$ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.date, "field 'date'");
    target.date = finder.castView(view, R.id.date, "field 'date'");
    view = finder.findRequiredView(source, R.id.topic_title, "field 'topicTitle'");
    target.topicTitle = finder.castView(view, R.id.topic_title, "field 'topicTitle'");
    view = finder.findRequiredView(source, R.id.topic_body, "field 'topicBody'");
    target.topicBody = finder.castView(view, R.id.topic_body, "field 'topicBody'");
    view = finder.findRequiredView(source, R.id.topic_image, "field 'topicImage'");
    target.topicImage = finder.castView(view, R.id.topic_image, "field 'topicImage'");
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    target.date = null;
    target.topicTitle = null;
    target.topicBody = null;
    target.topicImage = null;
  }
}
