/*
 * Concrete binding for item_labour_callout: setters record values and dirty bits, and
 * executeBindings later copies only the changed values onto the checkbox, the price and title text
 * views, and the root row. Each setter ORs in one bit from 0x1 to 0x40 and requests a rebind.
 * invalidateAll sets 0x80, which every guard also tests, so the first pass writes all views. No
 * field is observed, so a change inside a stored object reaches the views only after another
 * setter call or invalidateAll.
 */
package com.selbeto.ascora.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.databinding.ViewDataBinding;

public class ItemLabourCalloutBindingImpl extends ItemLabourCalloutBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // No includes and no id-only views, so the binding does not look up any view by id alone.
        sViewsWithIds = null;
    }
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public ItemLabourCalloutBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Four slots: the root at 0, the title at 1, the price at 2 and the checkbox at 3,
        // matching the casts below.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private ItemLabourCalloutBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Local field count 0, because none of the bound values is an observable that the binding
        // subscribes to.
        super(bindingComponent, root, 0
            , (android.widget.CheckBox) bindings[3]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[1]
            );
        this.cbCheckbox.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.tvPrice.setTag(null);
        this.tvTitle.setTag(null);
        setRootTag(root);
        // Marks everything dirty so the first executeBindings writes every view, whatever the
        // setters have or have not been given.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces rather than ORs the flags; any pending single-property bits are covered
                // anyway, because every guard includes 0x80.
                mDirtyFlags = 0x80L;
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
        boolean variableSet = true;
        // The ids must match those each setter passes to notifyPropertyChanged; an unmatched id
        // returns false, and a value of the wrong type fails its cast.
        if (44 == variableId) {
            setViewShowPrice((Boolean) variable);
        }
        else if (22 == variableId) {
            setViewNameValue((String) variable);
        }
        else if (40 == variableId) {
            setViewShowCheckbox((Boolean) variable);
        }
        else if (21 == variableId) {
            setViewNameColor((Integer) variable);
        }
        else if (7 == variableId) {
            setOnItemPressed((android.view.View.OnClickListener) variable);
        }
        else if (19 == variableId) {
            setViewIsChecked((Boolean) variable);
        }
        else if (33 == variableId) {
            setViewPriceValue((String) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Each setter stores the value, sets its bit under the lock, notifies property listeners and
     * schedules a rebind; views update only inside executeBindings.
     */
    public void setViewShowPrice(@Nullable Boolean ViewShowPrice) {
        this.mViewShowPrice = ViewShowPrice;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(44);
        super.requestRebind();
    }
    public void setViewNameValue(@Nullable String ViewNameValue) {
        this.mViewNameValue = ViewNameValue;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(22);
        super.requestRebind();
    }
    public void setViewShowCheckbox(@Nullable Boolean ViewShowCheckbox) {
        this.mViewShowCheckbox = ViewShowCheckbox;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(40);
        super.requestRebind();
    }
    public void setViewNameColor(@Nullable Integer ViewNameColor) {
        this.mViewNameColor = ViewNameColor;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(21);
        super.requestRebind();
    }
    public void setOnItemPressed(@Nullable android.view.View.OnClickListener OnItemPressed) {
        this.mOnItemPressed = OnItemPressed;
        synchronized(this) {
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(7);
        super.requestRebind();
    }
    public void setViewIsChecked(@Nullable Boolean ViewIsChecked) {
        this.mViewIsChecked = ViewIsChecked;
        synchronized(this) {
            mDirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(19);
        super.requestRebind();
    }
    public void setViewPriceValue(@Nullable String ViewPriceValue) {
        this.mViewPriceValue = ViewPriceValue;
        synchronized(this) {
            mDirtyFlags |= 0x40L;
        }
        notifyPropertyChanged(33);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Returns false for every id, since this binding registers no observed fields that could
        // request a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Taking and clearing the flags atomically makes setter calls made during this pass mark
        // bits for the following pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.Boolean viewShowPrice = mViewShowPrice;
        java.lang.String viewNameValue = mViewNameValue;
        java.lang.Boolean viewShowCheckbox = mViewShowCheckbox;
        java.lang.Integer viewNameColor = mViewNameColor;
        int viewNameColorInt = 0;
        android.view.View.OnClickListener onItemPressed = mOnItemPressed;
        java.lang.Boolean viewIsChecked = mViewIsChecked;
        java.lang.String viewPriceValue = mViewPriceValue;

        int viewShowPriceViewVISIBLEViewGONE = 0;
        int viewShowCheckboxViewVISIBLEViewGONE = 0;
        boolean viewShowPriceUnboxed = false;
        boolean viewShowCheckboxUnboxed = false;

        // Recompute price visibility when viewShowPrice changed (0x1) or everything is dirty
        // (0x80); null counts as false, so null or false gives GONE and true gives VISIBLE.
        if ((dirtyFlags & 0x81L) != 0) {
                if(viewShowPrice != null) {
                    // read viewShowPrice
                    viewShowPriceUnboxed = viewShowPrice.booleanValue();
                }
                if((dirtyFlags & 0x81L) != 0) {
                    if(viewShowPriceUnboxed) {
                            dirtyFlags |= 0x800L;
                    }
                    else {
                            dirtyFlags |= 0x400L;
                    }
                }


                    // read View.VISIBLE : View.GONE
                    viewShowPriceViewVISIBLEViewGONE = ((viewShowPriceUnboxed) ? (View.VISIBLE) : (View.GONE));
        }
        // Same rule for the checkbox using bit 0x4: null or false hides it as GONE.
        if ((dirtyFlags & 0x84L) != 0) {
                if(viewShowCheckbox != null) {
                    // read viewShowCheckbox
                    viewShowCheckboxUnboxed = viewShowCheckbox.booleanValue();
                }
                if((dirtyFlags & 0x84L) != 0) {
                    if(viewShowCheckboxUnboxed) {
                            dirtyFlags |= 0x200L;
                    }
                    else {
                            dirtyFlags |= 0x100L;
                    }
                }


                    // read View.VISIBLE : View.GONE
                    viewShowCheckboxViewVISIBLEViewGONE = ((viewShowCheckboxUnboxed) ? (View.VISIBLE) : (View.GONE));
        }
        // viewNameColor is resolved as a colour resource id through ContextCompat against the root
        // view's context, not used as an ARGB value.
        if ((dirtyFlags & 0x88L) != 0) {
                // read ContextCompat.getColor(getRoot().getContext(), viewNameColor)
                viewNameColorInt = ContextCompat.getColor(getRoot().getContext(), ViewDataBinding.safeUnbox(viewNameColor));
        }
        // safeUnbox turns a null viewIsChecked into false, leaving the box unchecked; the mask is
        // 0xa0 = 0x80 | 0x20.
        if ((dirtyFlags & 0xa0L) != 0) {

            androidx.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.cbCheckbox, ViewDataBinding.safeUnbox(viewIsChecked));
        }
        if ((dirtyFlags & 0x84L) != 0) {

            this.cbCheckbox.setVisibility(viewShowCheckboxViewVISIBLEViewGONE);
        }
        // A null listener removes the row's click handler; a non-null one also makes the root row
        // clickable.
        if ((dirtyFlags & 0x90L) != 0) {

            this.mboundView0.setOnClickListener(onItemPressed);
        }
        if ((dirtyFlags & 0xc0L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvPrice, viewPriceValue);
        }
        // Price text and price visibility have separate guards, so changing only viewShowPrice
        // leaves the text as it is.
        if ((dirtyFlags & 0x81L) != 0) {

            this.tvPrice.setVisibility(viewShowPriceViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0x82L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvTitle, viewNameValue);
        }
        // Shares mask 0x88 with the colour lookup above, so viewNameColorInt has always been
        // resolved in this same pass before it is applied.
        if ((dirtyFlags & 0x88L) != 0) {

            this.tvTitle.setTextColor(viewNameColorInt);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewShowPrice
        flag 1 (0x2L): viewNameValue
        flag 2 (0x4L): viewShowCheckbox
        flag 3 (0x8L): viewNameColor
        flag 4 (0x10L): onItemPressed
        flag 5 (0x20L): viewIsChecked
        flag 6 (0x40L): viewPriceValue
        flag 7 (0x80L): null
        flag 8 (0x100L): viewShowCheckbox ? View.VISIBLE : View.GONE
        flag 9 (0x200L): viewShowCheckbox ? View.VISIBLE : View.GONE
        flag 10 (0x400L): viewShowPrice ? View.VISIBLE : View.GONE
        flag 11 (0x800L): viewShowPrice ? View.VISIBLE : View.GONE
    flag mapping end*/
}
