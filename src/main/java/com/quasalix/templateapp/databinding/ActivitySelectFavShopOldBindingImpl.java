/*
 * Finds the views of the activity_select_fav_shop_old layout once at construction and exposes them
 * through the superclass fields. mapBindings fills an array whose slots follow sViewsWithIds, the
 * private constructor casts each slot to its widget type, and the root LinearLayout stays in
 * mboundView0. With no variables or observable fields, binding state is a single dirty bit.
 * invalidateAll raises it and schedules a rebind, executeBindings lowers it, and
 * hasPendingBindings reports it.
 */
package com.quasalix.templateapp.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.quasalix.templateapp.R;

@SuppressWarnings("unchecked")
public class ActivitySelectFavShopOldBindingImpl extends ActivitySelectFavShopOldBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.toolbar, 1);
        sViewsWithIds.put(R.id.scrollView2, 2);
        sViewsWithIds.put(R.id.spinner_fav_group, 3);
        sViewsWithIds.put(R.id.spinner_fav_shop, 4);
        sViewsWithIds.put(R.id.submit, 5);
    }
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public ActivitySelectFavShopOldBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private ActivitySelectFavShopOldBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the superclass parameter order, not slot order: scroll view from slot
        // 2, spinners from 3 and 4, button from 5, toolbar from 1.
        super(bindingComponent, root, 0
            , (android.widget.ScrollView) bindings[2]
            , (android.widget.Spinner) bindings[3]
            , (android.widget.Spinner) bindings[4]
            , (android.widget.Button) bindings[5]
            , (androidx.appcompat.widget.Toolbar) bindings[1]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // The class keeps no variables, so nothing is stored and true comes back for any id.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Returning false means no field change ever requests a rebind; none are observed, as the
        // count passed up is 0.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
