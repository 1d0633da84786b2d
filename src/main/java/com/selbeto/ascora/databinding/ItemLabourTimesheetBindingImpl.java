/*
 * Links a timesheet list row's views to nine bindable values. Each setter stores its value, sets
 * one bit in a dirty-flag mask and asks for a rebind. executeBindings later snapshots and clears
 * that mask, and writes to the views only the values whose bits are set. A separate bit, 0x200,
 * means invalidate all and is part of every test mask, so invalidateAll makes the next pass
 * refresh every view. The mask is only read or written inside synchronized(this) blocks, and the
 * flag mapping comment at the end of the class names each bit.
 */
package com.selbeto.ascora.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.selbeto.ascora.R;

public class ItemLabourTimesheetBindingImpl extends ItemLabourTimesheetBinding  {

    /**
     * There are no included layouts, so mapBindings receives null for them.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps the two layout views that have ids but no bound expressions to slots 8 and 9 of the
        // bindings array; the constructor casts those same slots to ConstraintLayout.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.layout_start, 8);
        sViewsWithIds.put(R.id.layout_end, 9);
    }
    /**
     * The root ConstraintLayout, taken from slot 0; executeBindings sets the row click listener on
     * it.
     */
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    /**
     * mapBindings walks the inflated root and fills a 10-slot array (indexes 0 to 9), so the count
     * must cover the highest slot read in the constructor.
     */
    public ItemLabourTimesheetBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }
    /**
     * Slot order is fixed: 0 is the root, 1 to 7 are the bound views, and 8 and 9 are the id-only
     * layouts. The 0 passed to super means no observable fields are tracked, which matches
     * onFieldChange always returning false.
     */
    private ItemLabourTimesheetBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.CheckBox) bindings[7]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[9]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[8]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[2]
            );
        // Clears the binding tag on each bound view once mapBindings has read it; setRootTag then
        // ties the root view back to this binding.
        this.cbCheckbox.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.tvBreak.setTag(null);
        this.tvDate.setTag(null);
        this.tvDuration.setTag(null);
        this.tvName.setTag(null);
        this.tvPeriod.setTag(null);
        this.tvType.setTag(null);
        setRootTag(root);
        // Marks everything dirty so the first binding pass writes every view, even if no setter is
        // ever called.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // Replaces the mask rather than ORing into it; 0x200 alone is enough because every test in
        // executeBindings includes that bit.
        synchronized(this) {
                mDirtyFlags = 0x200L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any nonzero bit, including the invalidate-all bit, means a binding pass is still
            // owed.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Dispatches a numeric variable id to its typed setter. An unknown id changes nothing and
     * returns false. A value of the wrong type fails at the cast with a ClassCastException.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (29 == variableId) {
            setViewPeriodValue((String) variable);
        }
        else if (17 == variableId) {
            setViewDurationValue((String) variable);
        }
        else if (22 == variableId) {
            setViewNameValue((String) variable);
        }
        else if (14 == variableId) {
            setViewCheckboxVisibility((Integer) variable);
        }
        else if (13 == variableId) {
            setViewCheckboxChecked((Boolean) variable);
        }
        else if (15 == variableId) {
            setViewDateValue((String) variable);
        }
        else if (6 == variableId) {
            setOnClick((android.view.View.OnClickListener) variable);
        }
        else if (18 == variableId) {
            setViewHasMealBreak((Boolean) variable);
        }
        else if (55 == variableId) {
            setViewTypeValue((String) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Every setter follows the same steps: store the value, set its own dirty bit (here 0x1) under
     * the lock, notify listeners with the id setVariable accepts, and schedule a rebind. The new
     * value is not compared with the old one, so setting an equal value still causes a rebind.
     */
    public void setViewPeriodValue(@Nullable String ViewPeriodValue) {
        this.mViewPeriodValue = ViewPeriodValue;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(29);
        super.requestRebind();
    }
    public void setViewDurationValue(@Nullable String ViewDurationValue) {
        this.mViewDurationValue = ViewDurationValue;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(17);
        super.requestRebind();
    }
    public void setViewNameValue(@Nullable String ViewNameValue) {
        this.mViewNameValue = ViewNameValue;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(22);
        super.requestRebind();
    }
    /**
     * Null is accepted here; executeBindings turns null into 0 (View.VISIBLE) through safeUnbox.
     */
    public void setViewCheckboxVisibility(@Nullable Integer ViewCheckboxVisibility) {
        this.mViewCheckboxVisibility = ViewCheckboxVisibility;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(14);
        super.requestRebind();
    }
    public void setViewCheckboxChecked(@Nullable Boolean ViewCheckboxChecked) {
        this.mViewCheckboxChecked = ViewCheckboxChecked;
        synchronized(this) {
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(13);
        super.requestRebind();
    }
    public void setViewDateValue(@Nullable String ViewDateValue) {
        this.mViewDateValue = ViewDateValue;
        synchronized(this) {
            mDirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(15);
        super.requestRebind();
    }
    public void setOnClick(@Nullable android.view.View.OnClickListener OnClick) {
        this.mOnClick = OnClick;
        synchronized(this) {
            mDirtyFlags |= 0x40L;
        }
        notifyPropertyChanged(6);
        super.requestRebind();
    }
    /**
     * Only bit 0x80 is set here; the choice between VISIBLE and GONE for the break label is made
     * later, in executeBindings.
     */
    public void setViewHasMealBreak(@Nullable Boolean ViewHasMealBreak) {
        this.mViewHasMealBreak = ViewHasMealBreak;
        synchronized(this) {
            mDirtyFlags |= 0x80L;
        }
        notifyPropertyChanged(18);
        super.requestRebind();
    }
    public void setViewTypeValue(@Nullable String ViewTypeValue) {
        this.mViewTypeValue = ViewTypeValue;
        synchronized(this) {
            mDirtyFlags |= 0x100L;
        }
        notifyPropertyChanged(55);
        super.requestRebind();
    }

    /**
     * No observable fields are registered, so there is never a field change to react to.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Snapshots and clears the mask in one locked step. A setter that runs during this pass
        // sets its bit again and schedules another pass, so its change is not lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Copies the fields into locals so that the rest of the pass works from one read of each
        // value.
        java.lang.String viewPeriodValue = mViewPeriodValue;
        java.lang.String viewDurationValue = mViewDurationValue;
        java.lang.String viewNameValue = mViewNameValue;
        java.lang.Integer viewCheckboxVisibility = mViewCheckboxVisibility;
        java.lang.Boolean viewCheckboxChecked = mViewCheckboxChecked;
        java.lang.String viewDateValue = mViewDateValue;
        android.view.View.OnClickListener onClick = mOnClick;
        java.lang.Boolean viewHasMealBreak = mViewHasMealBreak;
        java.lang.String viewTypeValue = mViewTypeValue;
        int viewCheckboxVisibilityInt = 0;
        int androidxDatabindingViewDataBindingSafeUnboxViewCheckboxVisibility = 0;
        boolean androidxDatabindingViewDataBindingSafeUnboxViewCheckboxChecked = false;
        int viewHasMealBreakViewVISIBLEViewGONE = 0;
        boolean androidxDatabindingViewDataBindingSafeUnboxViewHasMealBreak = false;

        // Each test mask is the value's own bit plus 0x200. For example, after
        // setViewCheckboxVisibility the mask is 0x8, and 0x8 & 0x208 is nonzero. After only
        // setViewNameValue the mask is 0x4, so this block is skipped.
        if ((dirtyFlags & 0x208L) != 0) {
            // read ViewCheckboxVisibility
            androidxDatabindingViewDataBindingSafeUnboxViewCheckboxVisibility = androidx.databinding.ViewDataBinding.safeUnbox(viewCheckboxVisibility);


                // read androidx.databinding.ViewDataBinding.safeUnbox(ViewCheckboxVisibility)
                viewCheckboxVisibilityInt = androidxDatabindingViewDataBindingSafeUnboxViewCheckboxVisibility;
        }
        if ((dirtyFlags & 0x210L) != 0) {
            // read ViewCheckboxChecked
            androidxDatabindingViewDataBindingSafeUnboxViewCheckboxChecked = androidx.databinding.ViewDataBinding.safeUnbox(viewCheckboxChecked);
        }
        // A null or false meal-break value unboxes to false and hides the break label with
        // View.GONE; true shows it with View.VISIBLE.
        if ((dirtyFlags & 0x280L) != 0) {
            // read ViewHasMealBreak
            androidxDatabindingViewDataBindingSafeUnboxViewHasMealBreak = androidx.databinding.ViewDataBinding.safeUnbox(viewHasMealBreak);
        if((dirtyFlags & 0x280L) != 0) {
            if(androidxDatabindingViewDataBindingSafeUnboxViewHasMealBreak) {
                    dirtyFlags |= 0x800L;
            }
            else {
                    dirtyFlags |= 0x400L;
            }
        }


                // read androidx.databinding.ViewDataBinding.safeUnbox(ViewHasMealBreak) ? View.VISIBLE : View.GONE
                viewHasMealBreakViewVISIBLEViewGONE = ((androidxDatabindingViewDataBindingSafeUnboxViewHasMealBreak) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }

        // Views are written only for bits set in the snapshot. The checkbox's checked state and
        // its visibility use separate bits (0x10 and 0x8), so either can change without the other.
        if ((dirtyFlags & 0x210L) != 0) {

            androidx.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.cbCheckbox, androidxDatabindingViewDataBindingSafeUnboxViewCheckboxChecked);
        }
        if ((dirtyFlags & 0x208L) != 0) {

            this.cbCheckbox.setVisibility(viewCheckboxVisibilityInt);
        }
        // A null listener removes the root's click listener.
        if ((dirtyFlags & 0x240L) != 0) {

            this.mboundView0.setOnClickListener(onClick);
        }
        if ((dirtyFlags & 0x280L) != 0) {

            this.tvBreak.setVisibility(viewHasMealBreakViewVISIBLEViewGONE);
        }
        // Goes through TextViewBindingAdapter.setText, which skips the write when the text is
        // unchanged; a null value clears the label.
        if ((dirtyFlags & 0x220L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvDate, viewDateValue);
        }
        if ((dirtyFlags & 0x202L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvDuration, viewDurationValue);
        }
        if ((dirtyFlags & 0x204L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvName, viewNameValue);
        }
        if ((dirtyFlags & 0x201L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvPeriod, viewPeriodValue);
        }
        // The type label's test mask 0x300 is its own bit 0x100 plus the invalidate-all bit 0x200.
        if ((dirtyFlags & 0x300L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvType, viewTypeValue);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewPeriodValue
        flag 1 (0x2L): viewDurationValue
        flag 2 (0x4L): viewNameValue
        flag 3 (0x8L): viewCheckboxVisibility
        flag 4 (0x10L): viewCheckboxChecked
        flag 5 (0x20L): viewDateValue
        flag 6 (0x40L): onClick
        flag 7 (0x80L): viewHasMealBreak
        flag 8 (0x100L): viewTypeValue
        flag 9 (0x200L): invalidate all
        flag 10 (0x400L): viewHasMealBreak is false
        flag 11 (0x800L): viewHasMealBreak is true
    flag mapping end*/
}
