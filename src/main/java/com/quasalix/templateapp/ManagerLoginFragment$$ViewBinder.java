/*
 * Wires the manager login screen's views into the fragment. bind runs the base binding first, then
 * assigns the two required text inputs to the target's fields and gives the login button a
 * debounced click listener that calls onClickLogin. unbind clears the two field references after
 * the base unbind.
 */
package com.quasalix.templateapp;

import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.quasalix.templateapp.base.BaseFragment$$ViewBinder;

public class ManagerLoginFragment$$ViewBinder<T extends ManagerLoginFragment> extends BaseFragment$$ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.input_id, "field 'inputId'");
    target.inputId = finder.castView(view, R.id.input_id, "field 'inputId'");
    view = finder.findRequiredView(source, R.id.input_password, "field 'inputPassword'");
    target.inputPassword = finder.castView(view, R.id.input_password, "field 'inputPassword'");
    view = finder.findRequiredView(source, R.id.button_login, "method 'onClickLogin'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickLogin();
      }
    });
  }

  @Override
  public void unbind(T target) {
    super.unbind(target);

    // Only the field references are cleared; the click listener stays on the button view.
    target.inputId = null;
    target.inputPassword = null;
  }
}
