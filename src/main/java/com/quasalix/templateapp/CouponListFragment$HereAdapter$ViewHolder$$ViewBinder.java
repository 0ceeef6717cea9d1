/*
 * Binds one coupon row to its ViewHolder. Each labelled text, the image, the use button and the
 * used mark are looked up by id, and the used mark gets a touch listener that hands the event to
 * the holder. It also builds two fixed lists over the same views: the three section labels and the
 * eight text views. One view can therefore sit in a single field and in both lists at once. unbind
 * sets every field and both lists to null.
 */
package com.quasalix.templateapp;

import android.view.MotionEvent;
import android.view.View;

import butterknife.ButterKnife;

public class CouponListFragment$HereAdapter$ViewHolder$$ViewBinder<T extends com.quasalix.templateapp.CouponListFragment.HereAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {

    View view;
    view = finder.findRequiredView(source, R.id.coupon_title, "field 'couponTitle'");
    target.couponTitle = finder.castView(view, R.id.coupon_title, "field 'couponTitle'");
    view = finder.findRequiredView(source, R.id.description, "field 'description'");
    target.description = finder.castView(view, R.id.description, "field 'description'");
    view = finder.findRequiredView(source, R.id.coupon_image, "field 'couponImage'");
    target.couponImage = finder.castView(view, R.id.coupon_image, "field 'couponImage'");
    view = finder.findRequiredView(source, R.id.use, "field 'use'");
    target.use = finder.castView(view, R.id.use, "field 'use'");
    view = finder.findRequiredView(source, R.id.use_period_label, "field 'usePeriodLabel'");
    target.usePeriodLabel = finder.castView(view, R.id.use_period_label, "field 'usePeriodLabel'");
    view = finder.findRequiredView(source, R.id.use_period_text, "field 'usePeriodText'");
    target.usePeriodText = finder.castView(view, R.id.use_period_text, "field 'usePeriodText'");
    view = finder.findRequiredView(source, R.id.limitation_label, "field 'limitationLabel'");
    target.limitationLabel = finder.castView(view, R.id.limitation_label, "field 'limitationLabel'");
    view = finder.findRequiredView(source, R.id.limitation_text, "field 'limitationText'");
    target.limitationText = finder.castView(view, R.id.limitation_text, "field 'limitationText'");
    view = finder.findRequiredView(source, R.id.attention_label, "field 'attentionLabel'");
    target.attentionLabel = finder.castView(view, R.id.attention_label, "field 'attentionLabel'");
    view = finder.findRequiredView(source, R.id.attention_text, "field 'attentionText'");
    target.attentionText = finder.castView(view, R.id.attention_text, "field 'attentionText'");
    // The description names both the field and the touch method, because this one lookup serves
    // both.
    view = finder.findRequiredView(source, R.id.used_mark, "field 'usedMark' and method 'onTouch'");
    target.usedMark = finder.castView(view, R.id.used_mark, "field 'usedMark'");
    // The holder's onTouch result tells Android whether the touch was consumed. Returning true on
    // the first press makes the used mark receive the rest of that gesture, so the touch is not
    // passed on to the views around it.
    view.setOnTouchListener(
      new View.OnTouchListener() {
        @Override public boolean onTouch(
          View touched,
          MotionEvent event
        ) {
          return target.onTouch(event);
        }
      });
    // The three section labels in layout order; the same views are also held in the single fields
    // above.
    target.dividerViews = finder.listOf(
        finder.<android.widget.TextView>findRequiredView(source, R.id.use_period_label, "field 'dividerViews'"),
        finder.<android.widget.TextView>findRequiredView(source, R.id.limitation_label, "field 'dividerViews'"),
        finder.<android.widget.TextView>findRequiredView(source, R.id.attention_label, "field 'dividerViews'")
    );
    // All eight text views in layout order: the title, the description, then each label followed
    // by its text.
    target.textViews = finder.listOf(
        finder.<android.widget.TextView>findRequiredView(source, R.id.coupon_title, "field 'textViews'"),
        finder.<android.widget.TextView>findRequiredView(source, R.id.description, "field 'textViews'"),
        finder.<android.widget.TextView>findRequiredView(source, R.id.use_period_label, "field 'textViews'"),
        finder.<android.widget.TextView>findRequiredView(source, R.id.use_period_text, "field 'textViews'"),
        finder.<android.widget.TextView>findRequiredView(source, R.id.limitation_label, "field 'textViews'"),
        finder.<android.widget.TextView>findRequiredView(source, R.id.limitation_text, "field 'textViews'"),
        finder.<android.widget.TextView>findRequiredView(source, R.id.attention_label, "field 'textViews'"),
        finder.<android.widget.TextView>findRequiredView(source, R.id.attention_text, "field 'textViews'")
    );
  }

  /**
   * Every field set in bind is cleared, including both lists.
   */
  @Override public void unbind(T target) {
    target.couponTitle = null;
    target.description = null;
    target.couponImage = null;
    target.use = null;
    target.usePeriodLabel = null;
    target.usePeriodText = null;
    target.limitationLabel = null;
    target.limitationText = null;
    target.attentionLabel = null;
    target.attentionText = null;
    target.usedMark = null;
    target.dividerViews = null;
    target.textViews = null;
  }
}
