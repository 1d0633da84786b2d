/*
 * Keeps a labour section header's title text and its two buttons, add and check in/out, in step
 * with six bindable values. Each setter stores its value, sets one bit in mDirtyFlags and asks for
 * a rebind. executeBindings later takes and clears those bits under the object lock and updates
 * only the views whose masks match. setVariable routes a numeric variable id to the matching
 * setter. invalidateAll sets the one bit that every mask in executeBindings contains, which forces
 * a full pass.
 */
package com.selbeto.ascora.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public class ItemLabourHeaderBindingImpl extends ItemLabourHeaderBinding  {

    /**
     * Both lookup tables stay null: there are no included layouts and no extra id-only views, so
     * mapBindings finds views only through their binding tags.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout rootLayout;

    public ItemLabourHeaderBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings gathers the four bound views into an array that the private constructor
        // reads by index: 0 is the root layout, 1 the title, 2 the add button and 3 the
        // check-in/out button.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private ItemLabourHeaderBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 0 is the local field count, so no observable fields are tracked, which matches
        // onFieldChange returning false.
        super(bindingComponent, root, 0
            , (android.widget.Button) bindings[2]
            , (android.widget.Button) bindings[3]
            , (android.widget.TextView) bindings[1]
            );
        // Clears the tags used to locate each view during mapping, then setRootTag ties this
        // binding to root. invalidateAll runs last so the first pass after construction updates
        // every view.
        this.btnAdd.setTag(null);
        this.btnCheckInOut.setTag(null);
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.title.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs. Because 0x40 is part of every mask in executeBindings,
                // the next pass refreshes all six values however few setters ran.
                mDirtyFlags = 0x40L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Only this binding's own flags are checked, since it has no included bindings to ask.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (51 == variableId) {
            setViewTitleValue((String) variable);
        }
        else if (39 == variableId) {
            setViewShowCheckInOut((Boolean) variable);
        }
        else if (24 == variableId) {
            setViewOnCheckInOut((android.view.View.OnClickListener) variable);
        }
        else if (23 == variableId) {
            setViewOnAdd((android.view.View.OnClickListener) variable);
        }
        else if (34 == variableId) {
            setViewShowAdd((Boolean) variable);
        }
        else if (8 == variableId) {
            setViewButtonColor((android.graphics.drawable.Drawable) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setViewTitleValue(@Nullable String ViewTitleValue) {
        // All six setters follow the same order: store the value, set their bit under the lock,
        // notify listeners, then request the rebind that eventually calls executeBindings.
        this.mViewTitleValue = ViewTitleValue;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(51);
        super.requestRebind();
    }
    public void setViewShowCheckInOut(@Nullable Boolean ViewShowCheckInOut) {
        this.mViewShowCheckInOut = ViewShowCheckInOut;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(39);
        super.requestRebind();
    }
    public void setViewOnCheckInOut(@Nullable View.OnClickListener ViewOnCheckInOut) {
        this.mViewOnCheckInOut = ViewOnCheckInOut;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(24);
        super.requestRebind();
    }
    public void setViewOnAdd(@Nullable View.OnClickListener ViewOnAdd) {
        this.mViewOnAdd = ViewOnAdd;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(23);
        super.requestRebind();
    }
    public void setViewShowAdd(@Nullable Boolean ViewShowAdd) {
        this.mViewShowAdd = ViewShowAdd;
        synchronized(this) {
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(34);
        super.requestRebind();
    }
    public void setViewButtonColor(@Nullable android.graphics.drawable.Drawable ViewButtonColor) {
        this.mViewButtonColor = ViewButtonColor;
        synchronized(this) {
            mDirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(8);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copying and clearing under the lock means a setter called during this pass sets fresh
        // bits for the next pass instead of having them wiped.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String viewTitleValue = mViewTitleValue;
        java.lang.Boolean viewShowCheckInOut = mViewShowCheckInOut;
        android.view.View.OnClickListener viewOnCheckInOut = mViewOnCheckInOut;
        android.view.View.OnClickListener viewOnAdd = mViewOnAdd;
        java.lang.Boolean viewShowAdd = mViewShowAdd;
        android.graphics.drawable.Drawable viewButtonColor = mViewButtonColor;

        int viewShowCheckInOutViewVISIBLEViewGONE = 0;
        int viewShowAddViewVISIBLEViewGONE = 0;

        // For example, after only setViewShowAdd(true) the flags are 0x10: 0x42 & 0x10 is 0, so
        // check-in/out visibility is skipped, while the 0x50 test matches and btnAdd becomes
        // VISIBLE. safeUnbox turns a null Boolean into false, so an unset flag hides the button
        // with GONE.
        if ((dirtyFlags & 0x42L) != 0) {



                // read ViewShowCheckInOut ? View.VISIBLE : View.GONE
                viewShowCheckInOutViewVISIBLEViewGONE = ((ViewDataBinding.safeUnbox(viewShowCheckInOut)) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }
        if ((dirtyFlags & 0x50L) != 0) {



                // read ViewShowAdd ? View.VISIBLE : View.GONE
                viewShowAddViewVISIBLEViewGONE = ((ViewDataBinding.safeUnbox(viewShowAdd)) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }
        // The same drawable goes to both buttons, so a change to viewButtonColor (0x20) redraws
        // both backgrounds at once.
        if ((dirtyFlags & 0x60L) != 0) {

            androidx.databinding.adapters.ViewBindingAdapter.setBackground(this.btnAdd, viewButtonColor);
            androidx.databinding.adapters.ViewBindingAdapter.setBackground(this.btnCheckInOut, viewButtonColor);
        }
        if ((dirtyFlags & 0x50L) != 0) {

            this.btnAdd.setVisibility(viewShowAddViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0x48L) != 0) {

            this.btnAdd.setOnClickListener(viewOnAdd);
        }
        if ((dirtyFlags & 0x42L) != 0) {

            this.btnCheckInOut.setVisibility(viewShowCheckInOutViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0x44L) != 0) {

            this.btnCheckInOut.setOnClickListener(viewOnCheckInOut);
        }
        if ((dirtyFlags & 0x41L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.title, viewTitleValue);
        }
    }
    /**
     * Starts with all bits set, and the constructor's invalidateAll then narrows it to 0x40.
     */
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewTitleValue
        flag 1 (0x2L): viewShowCheckInOut
        flag 2 (0x4L): viewOnCheckInOut
        flag 3 (0x8L): viewOnAdd
        flag 4 (0x10L): viewShowAdd
        flag 5 (0x20L): viewButtonColor
        flag 6 (0x40L): invalidateAll
    flag mapping end*/
}
