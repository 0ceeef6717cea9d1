/*
 * Concrete binding for the stamp detail list item. It maps eight view ids to array slots 1 to 8,
 * with slot 0 as the LinearLayout root, and hands those views to the parent constructor in that
 * constructor's parameter order. No variables or observable fields are bound, so executeBindings
 * only resets the dirty flag, while invalidateAll sets it and requests a rebind. The flag is read
 * and written under the instance lock.
 */
package com.quasalix.templateapp.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.quasalix.templateapp.R;

@SuppressWarnings("unchecked")
public class ItemStampDetailListBindingImpl extends ItemStampDetailListBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        // Slot numbers don't follow the superclass parameter order, so the constructor picks each
        // view by slot: compOverlay is slot 2 and stampImg is slot 1.
        sViewsWithIds.put(R.id.stamp_img, 1);
        sViewsWithIds.put(R.id.comp_overlay, 2);
        sViewsWithIds.put(R.id.stamp_on_campaign, 3);
        sViewsWithIds.put(R.id.stamp_status, 4);
        sViewsWithIds.put(R.id.stamp_period, 5);
        sViewsWithIds.put(R.id.stamp_text, 6);
        sViewsWithIds.put(R.id.point_achieved, 7);
        sViewsWithIds.put(R.id.point_not_achieved, 8);
    }
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public ItemStampDetailListBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Nine slots: the root plus the eight ids above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    private ItemStampDetailListBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero local fields, because nothing observable is bound; the casts below pick slots to
        // match the parameter order compOverlay, pointAchieved, pointNotAchieved, stampImg,
        // stampOnCampaign, stampPeriod, stampStatus, stampText.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[2]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[8]
            , (android.widget.ImageView) bindings[1]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[6]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Clears the root's own tag before setRootTag stores this binding on it.
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0 is the only flag in use, and any non-zero value means a rebind is pending.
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
        // Stores nothing and returns true for every variable id.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // No view gets a value here, so clearing the flag is all the rebind does.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
