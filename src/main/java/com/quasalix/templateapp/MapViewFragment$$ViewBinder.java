/*
 * Binds the required map view to the fragment's map field after the base binding runs, and clears
 * that field after the base unbind.
 */
package com.quasalix.templateapp;

import android.view.View;

import butterknife.ButterKnife;

import com.google.android.gms.maps.MapView;
import com.quasalix.templateapp.base.BaseFragment$$ViewBinder;

public class MapViewFragment$$ViewBinder<T extends MapViewFragment> extends BaseFragment$$ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, T target, Object source) {
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.map, "field 'map'");
    target.map = finder.castView(view, R.id.map, "field 'map'");
  }

  @Override
  public void unbind(T target) {
    super.unbind(target);

    target.map = null;
  }
}
