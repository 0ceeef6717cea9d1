/*
 * Attaches the layout's main_parent view to the activity's mainParent field on bind, failing if
 * that view is absent, and clears the field again on unbind.
 */
package com.quasalix.templateapp;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

public class EachShopDetailActivity$$ViewBinder<T extends EachShopDetailActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        target.mainParent = finder.castView((View) finder.findRequiredView(source, R.id.main_parent, "field 'mainParent'"), R.id.main_parent, "field 'mainParent'");
    }

    @Override
    public void unbind(T target) {
        target.mainParent = null;
    }
}
