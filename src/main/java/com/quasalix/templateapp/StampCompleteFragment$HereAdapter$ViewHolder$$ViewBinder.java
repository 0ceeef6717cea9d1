/*
 * Fills a row holder's fields from one inflated row layout and wires the touch handler of the
 * "used" overlay. Each lookup goes through findRequiredView with a description naming the field,
 * and castView gives it the field's type. The touch listener captures the holder, so it keeps
 * calling that holder's onTouch for as long as the view keeps the listener. The two list fields
 * reuse the same title and body views that are also bound one by one, so writing through a list
 * reaches the same widgets. Unbind only nulls the holder's fields.
 */
package com.quasalix.templateapp;

import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

public class StampCompleteFragment$HereAdapter$ViewHolder$$ViewBinder<T extends StampCompleteFragment.HereAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.item_complete_frame, "field 'itemCompleteFrame'");
    target.itemCompleteFrame = finder.castView(view, R.id.item_complete_frame, "field 'itemCompleteFrame'");
    view = finder.findRequiredView(source, R.id.stamp_title_textView, "field 'stampTitleTextView'");
    target.stampTitleTextView = finder.castView(view, R.id.stamp_title_textView, "field 'stampTitleTextView'");
    view = finder.findRequiredView(source, R.id.stamp_body_textView, "field 'stampBodyTextView'");
    target.stampBodyTextView = finder.castView(view, R.id.stamp_body_textView, "field 'stampBodyTextView'");
    view = finder.findRequiredView(source, R.id.stamp_privilege_image, "field 'stampPrivilegeImage'");
    target.stampPrivilegeImage = finder.castView(view, R.id.stamp_privilege_image, "field 'stampPrivilegeImage'");
    view = finder.findRequiredView(source, R.id.date_textView, "field 'dateTextView'");
    target.dateTextView = finder.castView(view, R.id.date_textView, "field 'dateTextView'");
    view = finder.findRequiredView(source, R.id.period_textView, "field 'periodTextView'");
    target.periodTextView = finder.castView(view, R.id.period_textView, "field 'periodTextView'");
    // usedLayout is stored as a plain View, with no cast. Its touch events go to the holder's
    // onTouch, which returns true only for ACTION_DOWN, so the overlay takes the rest of any
    // gesture that starts on it.
    view = finder.findRequiredView(source, R.id.used_Layout, "field 'usedLayout' and method 'onTouch'");
    target.usedLayout = view;
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View touchedView, MotionEvent event) {
        return target.onTouch(event);
      }
    });
    view = finder.findRequiredView(source, R.id.use_button, "field 'useButton'");
    target.useButton = finder.castView(view, R.id.use_button, "field 'useButton'");
    // Each list holds exactly one element, the view already stored in stampTitleTextView (here) or
    // stampBodyTextView (below).
    target.dividerViews = ButterKnife.Finder.listOf(
        finder.<TextView>findRequiredView(source, R.id.stamp_title_textView, "field 'dividerViews'")
    );
    target.textViews = ButterKnife.Finder.listOf(
        finder.<TextView>findRequiredView(source, R.id.stamp_body_textView, "field 'textViews'")
    );
  }

  /**
   * The touch listener set in bind stays on usedLayout; only the holder's references are cleared.
   */
  @Override public void unbind(T target) {
    target.itemCompleteFrame = null;
    target.stampTitleTextView = null;
    target.stampBodyTextView = null;
    target.stampPrivilegeImage = null;
    target.dateTextView = null;
    target.periodTextView = null;
    target.usedLayout = null;
    target.useButton = null;
    target.dividerViews = null;
    target.textViews = null;
  }
}
