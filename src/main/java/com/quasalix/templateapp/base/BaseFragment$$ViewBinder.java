package com.quasalix.templateapp.base;

import butterknife.ButterKnife;

/**
 * Parent of the screens' binders. BaseFragment binds no views of its own.
 */
public class BaseFragment$$ViewBinder<T extends BaseFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * Binds and clears nothing. The screens' binders call both through super first.
   */
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
  }

  @Override public void unbind(T target) {
  }
}
