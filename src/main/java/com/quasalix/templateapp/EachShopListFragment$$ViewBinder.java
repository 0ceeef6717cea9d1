/*
 * Connects EachShopListFragment to its layout after the base fragment's bindings. The location
 * search button, the list and its empty view are required views, and their clicks are routed to
 * the fragment's handlers. unbind clears the same three fields after the base class clears its
 * own.
 */
package com.quasalix.templateapp;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.quasalix.templateapp.base.BaseFragment$$ViewBinder;

public class EachShopListFragment$$ViewBinder<T extends EachShopListFragment> extends BaseFragment$$ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        super.bind(finder, target, source);
        View view;
        view = finder.findRequiredView(source, R.id.button_location_search, "field 'locationSearchButton' and method 'onClickLocationSearch'");
        target.locationSearchButton = finder.castView(view, R.id.button_location_search, "field 'locationSearchButton'");
        // A debouncing listener ignores a second click that arrives before the first has been
        // handled, so a double tap does not start two searches.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClickLocationSearch();
            }
        });
        view = finder.findRequiredView(source, android.R.id.list, "field 'list' and method 'onItemClick'");
        target.list = finder.castView(view, android.R.id.list, "field 'list'");
        ((AdapterView<?>) view).setOnItemClickListener(
                new AdapterView.OnItemClickListener() {
                    @Override public void onItemClick(
                            AdapterView<?> parent,
                            View itemView,
                            int position,
                            long id
                    ) {
                        // Only the row position is passed on; the fragment looks the row up in its
                        // adapter.
                        target.onItemClick(position);
                    }
                }
        );
        target.empty = finder.castView((View) finder.findRequiredView(source, android.R.id.empty, "field 'empty'"), android.R.id.empty, "field 'empty'");
    }

    @Override
    public void unbind(T target) {
        super.unbind(target);
        target.locationSearchButton = null;
        target.list = null;
        target.empty = null;
    }
}
