/*
 * Binds a grid cell's required image view into the holder's image field, failing when the inflated
 * layout lacks it; unbind clears the field so the holder stops referencing the view.
 */
package com.quasalix.templateapp;

import android.view.View;

import butterknife.ButterKnife;

import com.quasalix.templateapp.view.SquareImageView;

// Generated code from Butter Knife. Do not modify!
public class MovieGridFragment$MovieGridAdapter$ViewHolder$$ViewBinder<T extends MovieGridFragment.MovieGridAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.image, "field 'image'");
    target.image = finder.castView(view, R.id.image, "field 'image'");
  }

  @Override public void unbind(T target) {
    target.image = null;
  }
}
