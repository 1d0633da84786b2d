/*
 * Binds one labour list row through the Android Data Binding library. Each setter stores a value,
 * sets one bit in mDirtyFlags and requests a rebind, and executeBindings later pushes only the
 * flagged values into the views. The visibility of layoutFirst is worked out from the three
 * top-row flags, so a change to any one of them re-runs the chain that decides whether the whole
 * first row collapses. Bit 0x20000 is tested in every mask and forces a full update; invalidateAll
 * sets it, and the constructor calls invalidateAll once after the view references are captured.
 * The flags are read, written and cleared under the instance lock.
 */
package com.selbeto.ascora.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.CompoundButtonBindingAdapter;

import com.selbeto.ascora.R;

/**
 * Concrete binding for the large layout variant: it fills the base class's view fields from the
 * bindings array and turns the base class's abstract setters into dirty-flag updates.
 */
public class ItemLabourLabourBindingLargeImpl extends ItemLabourLabourBinding  {

    /**
     * Null here, so mapBindings looks for no included layouts.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps the ids of views that have no binding expression to their slots 11 to 14 in the
        // bindings array, so mapBindings can place them next to the expression-bound views in
        // slots 0 to 10.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.layout_second, 11);
        sViewsWithIds.put(R.id.layout_barrier, 12);
        sViewsWithIds.put(R.id.layout_third, 13);
        sViewsWithIds.put(R.id.anp_picker, 14);
    }
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public ItemLabourLabourBindingLargeImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 15 is the length of the bindings array, one slot for each index from 0 to 14 used below.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 15, sIncludes, sViewsWithIds));
    }
    private ItemLabourLabourBindingLargeImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The base constructor takes the views in its own parameter order, not in slot order. The
        // 0 means no observable local fields are registered, and the two null arguments leave the
        // matching base-class fields null in this class.
        super(bindingComponent, root, 0
            , (com.selbeto.ascora.components.AscoraNumberPicker) bindings[14]
            , null
            , (android.widget.CheckBox) bindings[10]
            , (android.widget.LinearLayout) bindings[12]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[1]
            , null
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[11]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[13]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[4]
            );
        // Tags are cleared on every bound view once mapBindings has located them. setRootTag then
        // links the root view to this binding object.
        this.cbCheckbox.setTag(null);
        this.layoutFirst.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.tvCentreCentre.setTag(null);
        this.tvCentreLeft.setTag(null);
        this.tvCentreMisc.setTag(null);
        this.tvCentreRight.setTag(null);
        this.tvDescription.setTag(null);
        this.tvTopCentre.setTag(null);
        this.tvTopLeft.setTag(null);
        this.tvTopRight.setTag(null);
        setRootTag(root);
        // Marks everything dirty, so the first executeBindings pass writes a value into every
        // bound view.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs. Because 0x20000 is part of every mask in
                // executeBindings, it covers all the single-value bits, so dropping them loses
                // nothing.
                mDirtyFlags = 0x20000L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // The read happens under the same lock that the setters and executeBindings use.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (11 == variableId) {
            setViewCentreMiscText((String) variable);
        }
        else if (9 == variableId) {
            setViewCentreCentreColor((Integer) variable);
        }
        else if (46 == variableId) {
            setViewShowTopCentre((Boolean) variable);
        }
        else if (53 == variableId) {
            setViewTopLeftText((String) variable);
        }
        else if (40 == variableId) {
            setViewShowCheckbox((Boolean) variable);
        }
        else if (36 == variableId) {
            setViewShowCentreLeft((Boolean) variable);
        }
        else if (48 == variableId) {
            setViewShowTopRight((Boolean) variable);
        }
        else if (19 == variableId) {
            setViewIsChecked((Boolean) variable);
        }
        else if (47 == variableId) {
            setViewShowTopLeft((Boolean) variable);
        }
        else if (10 == variableId) {
            setViewCentreCentreText((String) variable);
        }
        else if (16 == variableId) {
            setViewDescription((String) variable);
        }
        else if (37 == variableId) {
            setViewShowCentreMisc((Boolean) variable);
        }
        else if (38 == variableId) {
            setViewShowCentreRight((Boolean) variable);
        }
        else if (52 == variableId) {
            setViewTopCentreText((String) variable);
        }
        else if (12 == variableId) {
            setViewCentreRightText((String) variable);
        }
        else if (35 == variableId) {
            setViewShowCentreCentre((Boolean) variable);
        }
        else if (54 == variableId) {
            setViewTopRightText((String) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewCentreMiscText(@Nullable String ViewCentreMiscText) {
        this.mViewCentreMiscText = ViewCentreMiscText;
        // Bit 0x1 is in the 0x20001 mask that guards the tvCentreMisc text update.
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(11);
        super.requestRebind();
    }
    @Override
    public void setViewCentreCentreColor(@Nullable Integer ViewCentreCentreColor) {
        // A null color is allowed here, but executeBindings unboxes it with safeUnbox before
        // resolving it.
        this.mViewCentreCentreColor = ViewCentreCentreColor;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(9);
        super.requestRebind();
    }
    @Override
    public void setViewShowTopCentre(@Nullable Boolean ViewShowTopCentre) {
        this.mViewShowTopCentre = ViewShowTopCentre;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(46);
        super.requestRebind();
    }
    @Override
    public void setViewTopLeftText(@Nullable String ViewTopLeftText) {
        this.mViewTopLeftText = ViewTopLeftText;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(53);
        super.requestRebind();
    }
    @Override
    public void setViewShowCheckbox(@Nullable Boolean ViewShowCheckbox) {
        // Bit 0x10 only drives the visibility of cbCheckbox. The checked state has its own bit,
        // 0x80.
        this.mViewShowCheckbox = ViewShowCheckbox;
        synchronized(this) {
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(40);
        super.requestRebind();
    }
    @Override
    public void setViewShowCentreLeft(@Nullable Boolean ViewShowCentreLeft) {
        this.mViewShowCentreLeft = ViewShowCentreLeft;
        synchronized(this) {
            mDirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(36);
        super.requestRebind();
    }
    @Override
    public void setViewShowTopRight(@Nullable Boolean ViewShowTopRight) {
        this.mViewShowTopRight = ViewShowTopRight;
        synchronized(this) {
            mDirtyFlags |= 0x40L;
        }
        notifyPropertyChanged(48);
        super.requestRebind();
    }
    @Override
    public void setViewIsChecked(@Nullable Boolean ViewIsChecked) {
        this.mViewIsChecked = ViewIsChecked;
        synchronized(this) {
            mDirtyFlags |= 0x80L;
        }
        notifyPropertyChanged(19);
        super.requestRebind();
    }
    @Override
    public void setViewShowTopLeft(@Nullable Boolean ViewShowTopLeft) {
        // Bit 0x100 is part of 0x20144, so a change here re-evaluates both tvTopLeft and the
        // visibility of layoutFirst.
        this.mViewShowTopLeft = ViewShowTopLeft;
        synchronized(this) {
            mDirtyFlags |= 0x100L;
        }
        notifyPropertyChanged(47);
        super.requestRebind();
    }
    @Override
    public void setViewCentreCentreText(@Nullable String ViewCentreCentreText) {
        this.mViewCentreCentreText = ViewCentreCentreText;
        synchronized(this) {
            mDirtyFlags |= 0x200L;
        }
        notifyPropertyChanged(10);
        super.requestRebind();
    }
    @Override
    public void setViewDescription(@Nullable String ViewDescription) {
        this.mViewDescription = ViewDescription;
        synchronized(this) {
            mDirtyFlags |= 0x400L;
        }
        notifyPropertyChanged(16);
        super.requestRebind();
    }
    @Override
    public void setViewShowCentreMisc(@Nullable Boolean ViewShowCentreMisc) {
        this.mViewShowCentreMisc = ViewShowCentreMisc;
        synchronized(this) {
            mDirtyFlags |= 0x800L;
        }
        notifyPropertyChanged(37);
        super.requestRebind();
    }
    @Override
    public void setViewShowCentreRight(@Nullable Boolean ViewShowCentreRight) {
        this.mViewShowCentreRight = ViewShowCentreRight;
        synchronized(this) {
            mDirtyFlags |= 0x1000L;
        }
        notifyPropertyChanged(38);
        super.requestRebind();
    }
    @Override
    public void setViewTopCentreText(@Nullable String ViewTopCentreText) {
        this.mViewTopCentreText = ViewTopCentreText;
        synchronized(this) {
            mDirtyFlags |= 0x2000L;
        }
        notifyPropertyChanged(52);
        super.requestRebind();
    }
    @Override
    public void setViewCentreRightText(@Nullable String ViewCentreRightText) {
        this.mViewCentreRightText = ViewCentreRightText;
        synchronized(this) {
            mDirtyFlags |= 0x4000L;
        }
        notifyPropertyChanged(12);
        super.requestRebind();
    }
    @Override
    public void setViewShowCentreCentre(@Nullable Boolean ViewShowCentreCentre) {
        this.mViewShowCentreCentre = ViewShowCentreCentre;
        synchronized(this) {
            mDirtyFlags |= 0x8000L;
        }
        notifyPropertyChanged(35);
        super.requestRebind();
    }
    @Override
    public void setViewTopRightText(@Nullable String ViewTopRightText) {
        this.mViewTopRightText = ViewTopRightText;
        synchronized(this) {
            mDirtyFlags |= 0x10000L;
        }
        notifyPropertyChanged(54);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // The flags are copied and cleared under the lock. A setter that runs while views are
        // being updated then sets a bit in the fresh zero value and schedules another pass instead
        // of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Each field is read once into a local, so every block in this pass works from the same
        // values.
        java.lang.String viewCentreMiscText = mViewCentreMiscText;
        java.lang.Integer viewCentreCentreColor = mViewCentreCentreColor;
        int colorViewCentreCentreColor = 0;
        java.lang.Boolean viewShowTopCentre = mViewShowTopCentre;
        java.lang.String viewTopLeftText = mViewTopLeftText;
        java.lang.Boolean viewShowCheckbox = mViewShowCheckbox;
        java.lang.Boolean viewShowCentreLeft = mViewShowCentreLeft;
        java.lang.Boolean viewShowTopRight = mViewShowTopRight;
        java.lang.Boolean viewIsChecked = mViewIsChecked;
        java.lang.Boolean viewShowTopLeft = mViewShowTopLeft;
        java.lang.String viewCentreCentreText = mViewCentreCentreText;
        java.lang.String viewDescription = mViewDescription;
        java.lang.Boolean viewShowCentreMisc = mViewShowCentreMisc;
        java.lang.Boolean viewShowCentreRight = mViewShowCentreRight;
        java.lang.String viewTopCentreText = mViewTopCentreText;
        java.lang.String viewCentreRightText = mViewCentreRightText;
        java.lang.Boolean viewShowCentreCentre = mViewShowCentreCentre;
        java.lang.String viewTopRightText = mViewTopRightText;

        // Derived values start at 0 or false. Each one is applied only under the same mask that
        // computes it, so a default is never pushed to a view.
        int viewShowTopCentreViewVISIBLEViewGONE = 0;
        int viewShowCheckboxViewVISIBLEViewGONE = 0;
        int viewShowCentreLeftViewVISIBLEViewGONE = 0;
        int viewShowTopRightViewVISIBLEViewINVISI = 0;
        boolean viewIsCheckedBoolean = false;
        boolean viewShowTopLeftNot = false;
        int viewShowTopLeftViewVISIBLEViewGONE = 0;
        int viewShowCentreMiscViewVISIBLEViewGONE = 0;
        int viewShowCentreRightViewVISIBLEViewINVIS = 0;
        int viewShowCentreCentreViewVISIBLEViewINVI = 0;
        boolean viewShowTopCentreNot = false;
        boolean viewShowTopLeftNotAndTopCentreNot = false;
        boolean viewShowTopRightNot = false;
        boolean layoutFirstHidden = false;
        int layoutFirstViewVISIBLEViewGONE = 0;

        if ((dirtyFlags & 0x20002L) != 0) {

                // The Integer is used as a color resource id and resolved against the root view's
                // context. safeUnbox turns a null into 0.
                colorViewCentreCentreColor = ContextCompat.getColor(getRoot().getContext(), androidx.databinding.ViewDataBinding.safeUnbox(viewCentreCentreColor));
        }
        if ((dirtyFlags & 0x20004L) != 0) {
                boolean viewShowTopCentreBoolean = androidx.databinding.ViewDataBinding.safeUnbox(viewShowTopCentre);
                // The chosen branch is recorded in the local dirtyFlags using bits above 17. In
                // this method only 0x8000000 and 0x20000000 are tested again later.
                if (viewShowTopCentreBoolean) {
                        dirtyFlags |= 0x800000000L;
                }
                else {
                        dirtyFlags |= 0x400000000L;
                }

                // A hidden top-centre, checkbox, centre-left or centre-misc view becomes GONE and
                // gives up its space. Top-right, centre-right and centre-centre become INVISIBLE
                // instead, so the views around them keep their positions.
                viewShowTopCentreViewVISIBLEViewGONE = ((viewShowTopCentreBoolean) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }
        if ((dirtyFlags & 0x20010L) != 0) {
                boolean viewShowCheckboxBoolean = androidx.databinding.ViewDataBinding.safeUnbox(viewShowCheckbox);
                dirtyFlags |= viewShowCheckboxBoolean ? 0x2000000L : 0x1000000L;

                viewShowCheckboxViewVISIBLEViewGONE = ((viewShowCheckboxBoolean) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }
        if ((dirtyFlags & 0x20020L) != 0) {
                boolean viewShowCentreLeftBoolean = androidx.databinding.ViewDataBinding.safeUnbox(viewShowCentreLeft);
                dirtyFlags |= viewShowCentreLeftBoolean ? 0x80000000L : 0x40000000L;

                viewShowCentreLeftViewVISIBLEViewGONE = ((viewShowCentreLeftBoolean) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }
        if ((dirtyFlags & 0x20040L) != 0) {
                boolean viewShowTopRightBoolean = androidx.databinding.ViewDataBinding.safeUnbox(viewShowTopRight);
                if (viewShowTopRightBoolean) {
                        dirtyFlags |= 0x200000000L;
                }
                else {
                        dirtyFlags |= 0x100000000L;
                }

                // INVISIBLE rather than GONE, so the space on the right of the top row stays
                // reserved.
                viewShowTopRightViewVISIBLEViewINVISI = ((viewShowTopRightBoolean) ? (android.view.View.VISIBLE) : (android.view.View.INVISIBLE));
        }
        if ((dirtyFlags & 0x20080L) != 0) {

                // A null checked value unboxes to false.
                viewIsCheckedBoolean = androidx.databinding.ViewDataBinding.safeUnbox(viewIsChecked);
        }
        // 0x20144 joins the top-left, top-centre, top-right and full-update bits, so a change to
        // any of the three re-runs the layoutFirst chain. The inner 0x20100 tests keep the
        // tvTopLeft visibility update tied to its own flag.
        if ((dirtyFlags & 0x20144L) != 0) {
                boolean viewShowTopLeftBoolean = androidx.databinding.ViewDataBinding.safeUnbox(viewShowTopLeft);
            if ((dirtyFlags & 0x20100L) != 0) {
                dirtyFlags |= viewShowTopLeftBoolean ? 0x8000000000L : 0x4000000000L;
            }

                viewShowTopLeftNot = !viewShowTopLeftBoolean;
                // 0x8000000 is set only when top left is hidden, and the next block reads top
                // centre only in that case.
                if (viewShowTopLeftNot) {
                        dirtyFlags |= 0x8000000L;
                }
                else {
                        dirtyFlags |= 0x4000000L;
                }
            if ((dirtyFlags & 0x20100L) != 0) {

                viewShowTopLeftViewVISIBLEViewGONE = ((viewShowTopLeftBoolean) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            }
        }
        if ((dirtyFlags & 0x20800L) != 0) {
                boolean viewShowCentreMiscBoolean = androidx.databinding.ViewDataBinding.safeUnbox(viewShowCentreMisc);
                dirtyFlags |= viewShowCentreMiscBoolean ? 0x80000L : 0x40000L;

                viewShowCentreMiscViewVISIBLEViewGONE = ((viewShowCentreMiscBoolean) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }
        if ((dirtyFlags & 0x21000L) != 0) {
                boolean viewShowCentreRightBoolean = androidx.databinding.ViewDataBinding.safeUnbox(viewShowCentreRight);
                dirtyFlags |= viewShowCentreRightBoolean ? 0x200000L : 0x100000L;

                viewShowCentreRightViewVISIBLEViewINVIS = ((viewShowCentreRightBoolean) ? (android.view.View.VISIBLE) : (android.view.View.INVISIBLE));
        }
        if ((dirtyFlags & 0x28000L) != 0) {
                boolean viewShowCentreCentreBoolean = androidx.databinding.ViewDataBinding.safeUnbox(viewShowCentreCentre);
                dirtyFlags |= viewShowCentreCentreBoolean ? 0x2000000000L : 0x1000000000L;

                viewShowCentreCentreViewVISIBLEViewINVI = ((viewShowCentreCentreBoolean) ? (android.view.View.VISIBLE) : (android.view.View.INVISIBLE));
        }
        // top centre is only read when top left is hidden
        if ((dirtyFlags & 0x8000000L) != 0) {
                boolean viewShowTopCentreBoolean = androidx.databinding.ViewDataBinding.safeUnbox(viewShowTopCentre);
            // This block can run without the top-centre bit, so the branch is recorded only when
            // that flag itself is dirty.
            if ((dirtyFlags & 0x20004L) != 0) {
                if (viewShowTopCentreBoolean) {
                        dirtyFlags |= 0x800000000L;
                }
                else {
                        dirtyFlags |= 0x400000000L;
                }
            }

                // When top left is visible this line does not run, and viewShowTopCentreNot keeps
                // its initial false.
                viewShowTopCentreNot = !viewShowTopCentreBoolean;
        }
        if ((dirtyFlags & 0x20144L) != 0) {

                // Both flags must be hidden. Example: top left false and top centre true gives
                // true and false, so the result is false and 0x10000000 is recorded.
                viewShowTopLeftNotAndTopCentreNot = viewShowTopLeftNot && viewShowTopCentreNot;
                // 0x20000000, tested in the next block, is set only when both the left and centre
                // of the top row are hidden.
                if (viewShowTopLeftNotAndTopCentreNot) {
                        dirtyFlags |= 0x20000000L;
                }
                else {
                        dirtyFlags |= 0x10000000L;
                }
        }
        // top right is only read when top left and top centre are hidden
        if ((dirtyFlags & 0x20000000L) != 0) {
                boolean viewShowTopRightBoolean = androidx.databinding.ViewDataBinding.safeUnbox(viewShowTopRight);
            if ((dirtyFlags & 0x20040L) != 0) {
                if (viewShowTopRightBoolean) {
                        dirtyFlags |= 0x200000000L;
                }
                else {
                        dirtyFlags |= 0x100000000L;
                }
            }

                // When the earlier test fails, viewShowTopRightNot stays false and the row is
                // treated as visible.
                viewShowTopRightNot = !viewShowTopRightBoolean;
        }
        if ((dirtyFlags & 0x20144L) != 0) {

                // Worked case: if top left, top centre and top right are all false, every negation
                // is true, so layoutFirstHidden is true and layoutFirst becomes GONE. If top right
                // is true, the row stays VISIBLE even though only that cell shows.
                layoutFirstHidden = viewShowTopLeftNotAndTopCentreNot && viewShowTopRightNot;
                dirtyFlags |= layoutFirstHidden ? 0x800000L : 0x400000L;

                // The ternary is reversed compared with the cell flags above: true here means
                // hide.
                layoutFirstViewVISIBLEViewGONE = ((layoutFirstHidden) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
        }
        if ((dirtyFlags & 0x20080L) != 0) {

            // Applies the unboxed checked state from bit 0x80. The visibility of the checkbox is
            // set separately below.
            CompoundButtonBindingAdapter.setChecked(this.cbCheckbox, viewIsCheckedBoolean);
        }
        if ((dirtyFlags & 0x20010L) != 0) {

            this.cbCheckbox.setVisibility(viewShowCheckboxViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0x20144L) != 0) {

            // Runs on the same 0x20144 mask as the chain that computes the value, so a stale
            // default is never applied.
            this.layoutFirst.setVisibility(layoutFirstViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0x20200L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvCentreCentre, viewCentreCentreText);
        }
        if ((dirtyFlags & 0x20002L) != 0) {

            // Applies the color resolved earlier under the same 0x20002 mask.
            this.tvCentreCentre.setTextColor(colorViewCentreCentreColor);
        }
        if ((dirtyFlags & 0x28000L) != 0) {

            // tvCentreCentre gets its text, its color and its visibility from three different
            // bits, so each can change without touching the others.
            this.tvCentreCentre.setVisibility(viewShowCentreCentreViewVISIBLEViewINVI);
        }
        if ((dirtyFlags & 0x20020L) != 0) {

            this.tvCentreLeft.setVisibility(viewShowCentreLeftViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0x20001L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvCentreMisc, viewCentreMiscText);
        }
        if ((dirtyFlags & 0x20800L) != 0) {

            this.tvCentreMisc.setVisibility(viewShowCentreMiscViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0x24000L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvCentreRight, viewCentreRightText);
        }
        if ((dirtyFlags & 0x21000L) != 0) {

            this.tvCentreRight.setVisibility(viewShowCentreRightViewVISIBLEViewINVIS);
        }
        if ((dirtyFlags & 0x20400L) != 0) {

            // tvDescription has text only and no visibility flag in this binding.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvDescription, viewDescription);
        }
        if ((dirtyFlags & 0x22000L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvTopCentre, viewTopCentreText);
        }
        if ((dirtyFlags & 0x20004L) != 0) {

            // Only this cell's own GONE/VISIBLE state is set here. The same flag also feeds the
            // layoutFirst decision above.
            this.tvTopCentre.setVisibility(viewShowTopCentreViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0x20008L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvTopLeft, viewTopLeftText);
        }
        if ((dirtyFlags & 0x20100L) != 0) {

            this.tvTopLeft.setVisibility(viewShowTopLeftViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0x30000L) != 0) {

            // Mask 0x30000 is the top-right text bit 0x10000 plus the full-update bit 0x20000.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvTopRight, viewTopRightText);
        }
        if ((dirtyFlags & 0x20040L) != 0) {

            // Set only when bit 0x40 or the full-update bit is dirty, even when the layoutFirst
            // chain above read the same flag.
            this.tvTopRight.setVisibility(viewShowTopRightViewVISIBLEViewINVISI);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewCentreMiscText
        flag 1 (0x2L): viewCentreCentreColor
        flag 2 (0x4L): viewShowTopCentre
        flag 3 (0x8L): viewTopLeftText
        flag 4 (0x10L): viewShowCheckbox
        flag 5 (0x20L): viewShowCentreLeft
        flag 6 (0x40L): viewShowTopRight
        flag 7 (0x80L): viewIsChecked
        flag 8 (0x100L): viewShowTopLeft
        flag 9 (0x200L): viewCentreCentreText
        flag 10 (0x400L): viewDescription
        flag 11 (0x800L): viewShowCentreMisc
        flag 12 (0x1000L): viewShowCentreRight
        flag 13 (0x2000L): viewTopCentreText
        flag 14 (0x4000L): viewCentreRightText
        flag 15 (0x8000L): viewShowCentreCentre
        flag 16 (0x10000L): viewTopRightText
        flag 17 (0x20000L): null
        flags 18 and up record which branch of each condition was taken
    flag mapping end*/
}
