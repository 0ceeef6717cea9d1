/*
 * Fills a list row's ViewHolder from its inflated row view. The label is required, while the
 * favorite and remove buttons are optional and stay null when the row's layout lacks them.
 */
package com.quasalix.templateapp;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.ButterKnife;

public class EachShopListFragment$HereAdapter$ViewHolder$$ViewBinder<T extends EachShopListFragment.HereAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        target.label = finder.castView((View) finder.findRequiredView(source, R.id.label, "field 'label'"), R.id.label, "field 'label'");
        // A null button is how setElement and setFavorite know that a row type has no such button.
        target.favoriteButton = finder.castView((View) finder.findOptionalView(source, R.id.favorite_button, null), R.id.favorite_button, "field 'favoriteButton'");
        target.removeButton = finder.castView((View) finder.findOptionalView(source, R.id.remove_button, null), R.id.remove_button, "field 'removeButton'");
    }

    @Override
    public void unbind(T target) {
        target.label = null;
        target.favoriteButton = null;
        target.removeButton = null;
    }
}
