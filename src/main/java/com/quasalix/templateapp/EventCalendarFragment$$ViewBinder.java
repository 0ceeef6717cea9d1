/*
 * Copies the calendar fragment's three views from the inflated layout into its fields after the
 * base binder has bound its own, and clears them again on unbind.
 */
package com.quasalix.templateapp;

import android.view.View;

import butterknife.ButterKnife;

import com.quasalix.templateapp.base.BaseFragment$$ViewBinder;

public class EventCalendarFragment$$ViewBinder<T extends EventCalendarFragment> extends BaseFragment$$ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    // Each lookup is required, so a layout missing one of these ids fails at bind time instead of
    // leaving a null field.
    view = finder.findRequiredView(source, R.id.calendar, "field 'calendarView'");
    target.calendarView = finder.castView(view, R.id.calendar, "field 'calendarView'");
    view = finder.findRequiredView(source, R.id.calendar_list_layout, "field 'calendarListLayout'");
    target.calendarListLayout = finder.castView(view, R.id.calendar_list_layout, "field 'calendarListLayout'");
    view = finder.findRequiredView(source, R.id.calendar_title, "field 'calendarTitle'");
    target.calendarTitle = finder.castView(view, R.id.calendar_title, "field 'calendarTitle'");
  }

  @Override
  public void unbind(T target) {
    super.unbind(target);

    target.calendarView = null;
    target.calendarListLayout = null;
    target.calendarTitle = null;
  }
}
