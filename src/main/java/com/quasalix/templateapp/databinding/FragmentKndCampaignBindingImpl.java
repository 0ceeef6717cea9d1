/*
 * Binds the campaign fragment's layout and wires its get button to the presenter, tracking pending
 * work in one dirty-flag word. Setting the presenter sets bit 0x1 and asks for a rebind,
 * invalidateAll sets bit 0x2, and executeBindings clears the flags under the lock. The click
 * callback is attached only when bit 0x2 was set. A click reads the presenter at that moment and
 * calls its stamp-get handler, so the presenter may be set before or after the first pass.
 */
package com.quasalix.templateapp.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.quasalix.templateapp.BR;
import com.quasalix.templateapp.Custom1CampaignFragment;
import com.quasalix.templateapp.R;
import com.quasalix.templateapp.generated.callback.OnClickListener;

@SuppressWarnings("unchecked")
public class FragmentKndCampaignBindingImpl extends FragmentKndCampaignBinding implements OnClickListener.Listener {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Maps each view id to its slot in the bindings array. Slots 0 and 1 have no id entry
        // here; the constructor reads them as the root ScrollView and the button.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.campaign_title, 2);
        sViewsWithIds.put(R.id.campaign_description, 3);
        sViewsWithIds.put(R.id.stamp_detail_list_container, 4);
        sViewsWithIds.put(R.id.campaign_total, 5);
    }
    @NonNull
    private final android.widget.ScrollView mboundView0;
    @Nullable
    private final android.view.View.OnClickListener mCallback1;

    public FragmentKndCampaignBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Six slots, 0 to 5: the highest index used, 5, plus one.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private FragmentKndCampaignBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero observed local fields, so onFieldChange has nothing to report. The casts follow the
        // superclass's parameter order: description 3, title 2, total 5, button 1, list container
        // 4.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[5]
            , (android.widget.Button) bindings[1]
            , (android.widget.LinearLayout) bindings[4]
            );
        this.getCampaign.setTag(null);
        this.mboundView0 = (android.widget.ScrollView) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // One listener object serves every click; source id 1 is what _internalCallbackOnClick
        // receives.
        mCallback1 = new com.quasalix.templateapp.generated.callback.OnClickListener(this, 1);
        // Leaves bit 0x2 pending, so the first binding pass installs the click listener.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs, so a pending 0x1 is dropped: 0x1 becomes 0x2. The pass
                // never acts on 0x1, so nothing is lost.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit counts, including the all-ones value the field starts with.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // The presenter is the only variable accepted; any other id returns false. A variable of
        // another type fails the cast with ClassCastException.
        if (BR.presenter == variableId) {
            setPresenter((Custom1CampaignFragment) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setPresenter(@Nullable Custom1CampaignFragment Presenter) {
        this.mPresenter = Presenter;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.presenter);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copying and clearing in one locked step keeps any flag set during the pass for the
            // next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // The click listener is set once, on the first pass; it reads the presenter at click time.
        if ((dirtyFlags & 0x2L) != 0) {
            this.getCampaign.setOnClickListener(mCallback1);
        }
    }
    // Listener Stub Implementations
    // callback impls
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // presenter
        Custom1CampaignFragment presenter = mPresenter;
        // With no presenter set, a click does nothing.
        if (presenter != null) {
            presenter.onStampGetClick();
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): presenter
        flag 1 (0x2L): null
    flag mapping end*/
}
