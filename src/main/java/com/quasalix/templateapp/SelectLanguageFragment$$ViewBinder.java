/*
 * Wires SelectLanguageFragment's views once the base binder has run. It looks up the required
 * progress bar and language list by id and stores them on the fragment. Taps on list rows go to
 * onItemSelected with the clicked position. unbind clears both fields after the base unbind.
 */
package com.quasalix.templateapp;

import android.view.View;
import android.widget.AdapterView;

import butterknife.ButterKnife;

import com.quasalix.templateapp.base.BaseFragment$$ViewBinder;

public class SelectLanguageFragment$$ViewBinder<T extends SelectLanguageFragment> extends BaseFragment$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.progress, "field 'progressBar'");
    target.progressBar = finder.castView(view, R.id.progress, "field 'progressBar'");
    view = finder.findRequiredView(source, R.id.language_list, "field 'languageList' and method 'onItemSelected'");
    target.languageList = finder.castView(view, R.id.language_list, "field 'languageList'");
    ((AdapterView<?>) view).setOnItemClickListener(
      new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(
          AdapterView<?> p0,
          View p1,
          int p2,
          long p3
        ) {
          // Only the position is passed on, and the fragment reads the row's item from the list
          // itself.
          target.onItemSelected(p2);
        }
      });
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    target.progressBar = null;
    target.languageList = null;
  }
}
