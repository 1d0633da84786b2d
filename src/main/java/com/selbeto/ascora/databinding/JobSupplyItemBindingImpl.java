/*
 * Pushes a set of nullable view-state values onto one job-supply row layout: texts, visibility
 * switches, two colour resource ids, two checked states and two click listeners. Each setter
 * stores its value, sets its own bit in mDirtyFlags under the object lock, notifies its property
 * id and asks for a rebind. setVariable routes an integer id to the matching setter.
 * executeBindings later takes and clears the bits, then writes only the views whose bits are set.
 * Bit 0x20000, set by invalidateAll (which the constructor calls), is part of every mask checked
 * there, so the first pass writes every view.
 */
package com.selbeto.ascora.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

/**
 * Holds one private field per bound value, mVia setters, plus the root LinearLayout; the other
 * views are handed to the superclass constructor, which exposes them as fields such as
 * jobSupplyPrice and supplyCheckBox.
 */
public class JobSupplyItemBindingImpl extends JobSupplyItemBinding {

    /**
     * Stays null because no other layouts are included in this row, and mapBindings receives it as
     * is.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Stays null, so mapBindings gets no extra id-to-index table beyond what it finds on its own.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    /**
     * Public entry: mapBindings walks root and fills an array of 11 slots, and the private
     * constructor then reads indices 0 through 10 from it.
     */
    public JobSupplyItemBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }
    /**
     * Casts each array slot to its view type; index 0 is the root LinearLayout kept in
     * mboundView0, and the rest go to the superclass in its parameter order.
     */
    private JobSupplyItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 0 passed here is the count of observed fields, which is why onFieldChange has
        // nothing to react to.
        super(bindingComponent, root, 0
            , (android.widget.LinearLayout) bindings[7]
            , (com.selbeto.ascora.components.AscoraNumberPicker) bindings[5]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[6]
            , (android.widget.CheckBox) bindings[4]
            , (android.widget.LinearLayout) bindings[3]
            , (android.widget.TextView) bindings[8]
            , (android.widget.CheckBox) bindings[10]
            );
        // Clears the tags on the bound views so their tag slots are free after lookup; only
        // optionalLayout gets a fixed string tag instead.
        this.bottomCheckbox.setTag(null);
        this.jobSupplyNumberPicker.setTag(null);
        this.jobSupplyPartNumber.setTag(null);
        this.jobSupplyPrice.setTag(null);
        this.jobSupplySummary.setTag(null);
        // Assigned after super() returns, because only this class keeps a reference to the root
        // view.
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mustBeOrdered.setTag(null);
        this.optionalCheckBox.setTag(null);
        this.optionalLayout.setTag("optional_check_box");
        this.pricePerUnit.setTag(null);
        this.supplyCheckBox.setTag(null);
        // Ties this binding object to the root view so it can be found from the view again.
        setRootTag(root);
        // Must run last, after every view field is set, so the pending full rebind finds no null
        // views; it also replaces the all-ones start value of mDirtyFlags with 0x20000.
        invalidateAll();
    }

    /**
     * Marks every binding stale with the single bit 0x20000, which every mask in executeBindings
     * includes, and schedules a rebind.
     */
    @Override
    public void invalidateAll() {
        // Assigns rather than ORs, so bits set by setters are dropped; none are lost, since bit
        // 0x20000 alone already makes every view update.
        synchronized(this) {
                mDirtyFlags = 0x20000L;
        }
        requestRebind();
    }

    /**
     * Reports true while any bit is set, meaning a setter or invalidateAll has run since the last
     * executeBindings cleared the flags.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Dispatches by id and returns false for an unknown id so callers can tell it was ignored;
     * each cast assumes the caller passes the matching type, and a wrong type fails with
     * ClassCastException.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Each id here is the same number the matching setter passes to notifyPropertyChanged, for
        // example 41 for setViewShowMustBeOrdered.
        if (41 == variableId) {
            setViewShowMustBeOrdered((Boolean) variable);
        }
        else if (32 == variableId) {
            setViewPriceText((String) variable);
        }
        else if (31 == variableId) {
            setViewPricePerUnitText((String) variable);
        }
        else if (40 == variableId) {
            setViewShowCheckbox((Boolean) variable);
        }
        else if (30 == variableId) {
            setViewPickerText((String) variable);
        }
        else if (43 == variableId) {
            setViewShowPartNumber((Boolean) variable);
        }
        else if (19 == variableId) {
            setViewIsChecked((Boolean) variable);
        }
        else if (49 == variableId) {
            setViewSummaryColor((Integer) variable);
        }
        else if (45 == variableId) {
            setViewShowPricePerUnit((Boolean) variable);
        }
        else if (42 == variableId) {
            setViewShowOptional((Boolean) variable);
        }
        else if (26 == variableId) {
            setViewOnOptionalClicked((android.view.View.OnClickListener) variable);
        }
        else if (50 == variableId) {
            setViewSummaryText((String) variable);
        }
        else if (27 == variableId) {
            setViewPartNumberColor((Integer) variable);
        }
        else if (44 == variableId) {
            setViewShowPrice((Boolean) variable);
        }
        else if (28 == variableId) {
            setViewPartNumberText((String) variable);
        }
        else if (20 == variableId) {
            setViewIsOptional((Boolean) variable);
        }
        else if (25 == variableId) {
            setViewOnCheckboxClicked((android.view.View.OnClickListener) variable);
        }
        else {
            // An unknown id leaves every field and flag untouched.
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Bit 0x1 marks this value; executeBindings turns it into the visibility of mustBeOrdered.
     */
    @Override
    public void setViewShowMustBeOrdered(@Nullable Boolean ViewShowMustBeOrdered) {
        this.mViewShowMustBeOrdered = ViewShowMustBeOrdered;
        synchronized(this) {
            // Only the flag update is inside the lock, so a rebind running at the same time either
            // sees the bit or leaves it set for the next pass.
            mDirtyFlags |= 0x1L;
        }
        // Lets listeners on this binding know the property with id 41 changed, before the view
        // itself is rebound.
        notifyPropertyChanged(41);
        // Bypasses any override and asks the base class to schedule executeBindings; several
        // setters in a row still lead to one pass, because they all OR into the same flags.
        super.requestRebind();
    }
    /**
     * Bit 0x2 drives the text of jobSupplyPrice and nothing else.
     */
    @Override
    public void setViewPriceText(@Nullable String ViewPriceText) {
        this.mViewPriceText = ViewPriceText;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(32);
        super.requestRebind();
    }
    @Override
    public void setViewPricePerUnitText(@Nullable String ViewPricePerUnitText) {
        this.mViewPricePerUnitText = ViewPricePerUnitText;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(31);
        super.requestRebind();
    }
    /**
     * Bit 0x8 drives only the visibility of supplyCheckBox; its checked state comes from
     * setViewIsChecked.
     */
    @Override
    public void setViewShowCheckbox(@Nullable Boolean ViewShowCheckbox) {
        this.mViewShowCheckbox = ViewShowCheckbox;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(40);
        super.requestRebind();
    }
    /**
     * Bit 0x10 sends the text on to BindingUtils.setValue for the number picker.
     */
    @Override
    public void setViewPickerText(@Nullable String ViewPickerText) {
        this.mViewPickerText = ViewPickerText;
        synchronized(this) {
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(30);
        super.requestRebind();
    }
    @Override
    public void setViewShowPartNumber(@Nullable Boolean ViewShowPartNumber) {
        this.mViewShowPartNumber = ViewShowPartNumber;
        synchronized(this) {
            mDirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(43);
        super.requestRebind();
    }
    @Override
    public void setViewIsChecked(@Nullable Boolean ViewIsChecked) {
        this.mViewIsChecked = ViewIsChecked;
        synchronized(this) {
            mDirtyFlags |= 0x40L;
        }
        notifyPropertyChanged(19);
        super.requestRebind();
    }
    /**
     * The Integer is used as a colour resource id and resolved against the root's context during
     * executeBindings, not when it is stored.
     */
    @Override
    public void setViewSummaryColor(@Nullable Integer ViewSummaryColor) {
        this.mViewSummaryColor = ViewSummaryColor;
        synchronized(this) {
            mDirtyFlags |= 0x80L;
        }
        notifyPropertyChanged(49);
        super.requestRebind();
    }
    @Override
    public void setViewShowPricePerUnit(@Nullable Boolean ViewShowPricePerUnit) {
        this.mViewShowPricePerUnit = ViewShowPricePerUnit;
        synchronized(this) {
            mDirtyFlags |= 0x100L;
        }
        notifyPropertyChanged(45);
        super.requestRebind();
    }
    @Override
    public void setViewShowOptional(@Nullable Boolean ViewShowOptional) {
        this.mViewShowOptional = ViewShowOptional;
        synchronized(this) {
            mDirtyFlags |= 0x200L;
        }
        notifyPropertyChanged(42);
        super.requestRebind();
    }
    /**
     * Bit 0x400 replaces the click listener on optionalLayout, not on optionalCheckBox.
     */
    @Override
    public void setViewOnOptionalClicked(@Nullable android.view.View.OnClickListener ViewOnOptionalClicked) {
        this.mViewOnOptionalClicked = ViewOnOptionalClicked;
        synchronized(this) {
            mDirtyFlags |= 0x400L;
        }
        notifyPropertyChanged(26);
        super.requestRebind();
    }
    @Override
    public void setViewSummaryText(@Nullable String ViewSummaryText) {
        this.mViewSummaryText = ViewSummaryText;
        synchronized(this) {
            mDirtyFlags |= 0x800L;
        }
        notifyPropertyChanged(50);
        super.requestRebind();
    }
    @Override
    public void setViewPartNumberColor(@Nullable Integer ViewPartNumberColor) {
        this.mViewPartNumberColor = ViewPartNumberColor;
        synchronized(this) {
            mDirtyFlags |= 0x1000L;
        }
        notifyPropertyChanged(27);
        super.requestRebind();
    }
    @Override
    public void setViewShowPrice(@Nullable Boolean ViewShowPrice) {
        this.mViewShowPrice = ViewShowPrice;
        synchronized(this) {
            mDirtyFlags |= 0x2000L;
        }
        notifyPropertyChanged(44);
        super.requestRebind();
    }
    @Override
    public void setViewPartNumberText(@Nullable String ViewPartNumberText) {
        this.mViewPartNumberText = ViewPartNumberText;
        synchronized(this) {
            mDirtyFlags |= 0x4000L;
        }
        notifyPropertyChanged(28);
        super.requestRebind();
    }
    /**
     * Bit 0x8000 drives the checked state of optionalCheckBox.
     */
    @Override
    public void setViewIsOptional(@Nullable Boolean ViewIsOptional) {
        this.mViewIsOptional = ViewIsOptional;
        synchronized(this) {
            mDirtyFlags |= 0x8000L;
        }
        notifyPropertyChanged(20);
        super.requestRebind();
    }
    /**
     * Bit 0x10000 drives the click listener of bottomCheckbox, the only value that touches that
     * view.
     */
    @Override
    public void setViewOnCheckboxClicked(@Nullable android.view.View.OnClickListener ViewOnCheckboxClicked) {
        this.mViewOnCheckboxClicked = ViewOnCheckboxClicked;
        synchronized(this) {
            mDirtyFlags |= 0x10000L;
        }
        notifyPropertyChanged(25);
        super.requestRebind();
    }

    /**
     * No observable objects are tracked here, so a field change never triggers a rebind.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /**
     * Copies and resets the flags under the lock, then reads every stored value once into locals,
     * so a setter called during the pass sets bits for the next pass instead of being lost.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Locals are read outside the lock; a value written after the flag snapshot is picked up
        // on the next pass, since its setter sets its bit again.
        java.lang.Boolean viewShowMustBeOrdered = mViewShowMustBeOrdered;
        java.lang.String viewPriceText = mViewPriceText;
        java.lang.String viewPricePerUnitText = mViewPricePerUnitText;
        java.lang.Boolean viewShowCheckbox = mViewShowCheckbox;
        java.lang.String viewPickerText = mViewPickerText;
        java.lang.Boolean viewShowPartNumber = mViewShowPartNumber;
        java.lang.Boolean viewIsChecked = mViewIsChecked;
        java.lang.Integer viewSummaryColor = mViewSummaryColor;
        java.lang.Boolean viewShowPricePerUnit = mViewShowPricePerUnit;
        java.lang.Boolean viewShowOptional = mViewShowOptional;
        android.view.View.OnClickListener viewOnOptionalClicked = mViewOnOptionalClicked;
        java.lang.String viewSummaryText = mViewSummaryText;
        java.lang.Integer viewPartNumberColor = mViewPartNumberColor;
        java.lang.Boolean viewShowPrice = mViewShowPrice;
        java.lang.String viewPartNumberText = mViewPartNumberText;
        java.lang.Boolean viewIsOptional = mViewIsOptional;
        android.view.View.OnClickListener viewOnCheckboxClicked = mViewOnCheckboxClicked;
        // Computed results default to 0 or false and are written to views only inside the same
        // mask test that computed them.
        int boolean_viewShowMustBeOrderedViewINVISIBLEViewGONE = 0;
        int viewSummaryColorViewGetColorViewSummaryColorUnboxandroidColorBlack = 0;
        boolean boolean_viewShowCheckbox = false;
        int boolean_viewShowCheckboxViewINVISIBLEViewGONE = 0;
        boolean boolean_viewIsChecked = false;
        boolean boolean_viewShowOptional = false;
        int boolean_viewShowOptionalViewINVISIBLEViewGONE = 0;
        int viewPartNumberColorViewGetColorViewPartNumberColorUnboxandroidColorBlack = 0;
        boolean boolean_viewShowPrice = false;
        int boolean_viewShowPriceViewINVISIBLEViewGONE = 0;
        boolean boolean_viewIsOptional = false;
        boolean boolean_viewShowMustBeOrdered = false;
        boolean boolean_viewShowPartNumber = false;
        int boolean_viewShowPartNumberViewINVISIBLEViewGONE = 0;
        boolean boolean_viewShowPricePerUnit = false;
        int boolean_viewShowPricePerUnitViewINVISIBLEViewGONE = 0;

        // safeUnbox turns a null Boolean into false, so an unset flag hides the view. For example,
        // setViewShowMustBeOrdered(null) sets 0x1, 0x1 & 0x20001 is non-zero, the value unboxes to
        // false, and mustBeOrdered becomes GONE.
        if ((dirtyFlags & 0x20001L) != 0) {



                // read viewShowMustBeOrdered
                boolean_viewShowMustBeOrdered = androidx.databinding.ViewDataBinding.safeUnbox(viewShowMustBeOrdered);
            // Same mask as the enclosing test, so one of the two branches always runs here; it
            // records which outcome was chosen as bit 27 or bit 26 on the local copy.
            if((dirtyFlags & 0x20001L) != 0) {
                if(boolean_viewShowMustBeOrdered) {
                        dirtyFlags |= 0x8000000L;
                }
                else {
                        dirtyFlags |= 0x4000000L;
                }
            }


                // read viewShowMustBeOrdered ? View.VISIBLE : View.GONE
                boolean_viewShowMustBeOrderedViewINVISIBLEViewGONE = boolean_viewShowMustBeOrdered? android.view.View.VISIBLE : android.view.View.GONE;
        }
        // Same pattern for bit 0x8: false or null gives GONE for supplyCheckBox, true gives
        // VISIBLE; the values are only ever VISIBLE or GONE.
        if ((dirtyFlags & 0x20008L) != 0) {



                // read viewShowCheckbox
                boolean_viewShowCheckbox = androidx.databinding.ViewDataBinding.safeUnbox(viewShowCheckbox);
            if((dirtyFlags & 0x20008L) != 0) {
                if(boolean_viewShowCheckbox) {
                        dirtyFlags |= 0x80000L;
                }
                else {
                        dirtyFlags |= 0x40000L;
                }
            }


                // read viewShowCheckbox ? View.VISIBLE : View.GONE
                boolean_viewShowCheckboxViewINVISIBLEViewGONE = boolean_viewShowCheckbox? android.view.View.VISIBLE : android.view.View.GONE;
        }
        if ((dirtyFlags & 0x20020L) != 0) {



                // read viewShowPartNumber
                boolean_viewShowPartNumber = androidx.databinding.ViewDataBinding.safeUnbox(viewShowPartNumber);
            if((dirtyFlags & 0x20020L) != 0) {
                if(boolean_viewShowPartNumber) {
                        dirtyFlags |= 0x20000000L;
                }
                else {
                        dirtyFlags |= 0x10000000L;
                }
            }


                // read viewShowPartNumber ? View.VISIBLE : View.GONE
                boolean_viewShowPartNumberViewINVISIBLEViewGONE = boolean_viewShowPartNumber? android.view.View.VISIBLE : android.view.View.GONE;
        }
        // Reading only unboxes; null leaves supplyCheckBox unchecked at the write near the end.
        if ((dirtyFlags & 0x20040L) != 0) {



                // read viewIsChecked
                boolean_viewIsChecked = androidx.databinding.ViewDataBinding.safeUnbox(viewIsChecked);
        }
        // First unboxes to an int, where null becomes 0, then looks up that resource id with
        // ContextCompat.getColor, so the stored Integer must be a colour resource id, not an ARGB
        // value.
        if ((dirtyFlags & 0x20080L) != 0) {



                // read androidx.databinding.ViewDataBinding.safeUnbox(viewSummaryColor)
                viewSummaryColorViewGetColorViewSummaryColorUnboxandroidColorBlack = androidx.databinding.ViewDataBinding.safeUnbox(viewSummaryColor);
                // read androidx.core.content.ContextCompat.getColor(getRoot().getContext(), viewSummaryColor)
                viewSummaryColorViewGetColorViewSummaryColorUnboxandroidColorBlack = androidx.core.content.ContextCompat.getColor(getRoot().getContext(), viewSummaryColorViewGetColorViewSummaryColorUnboxandroidColorBlack);
        }
        if ((dirtyFlags & 0x20100L) != 0) {



                // read viewShowPricePerUnit
                boolean_viewShowPricePerUnit = androidx.databinding.ViewDataBinding.safeUnbox(viewShowPricePerUnit);
            if((dirtyFlags & 0x20100L) != 0) {
                if(boolean_viewShowPricePerUnit) {
                        dirtyFlags |= 0x800000L;
                }
                else {
                        dirtyFlags |= 0x400000L;
                }
            }


                // read viewShowPricePerUnit ? View.VISIBLE : View.GONE
                boolean_viewShowPricePerUnitViewINVISIBLEViewGONE = boolean_viewShowPricePerUnit? android.view.View.VISIBLE : android.view.View.GONE;
        }
        if ((dirtyFlags & 0x20200L) != 0) {



                // read viewShowOptional
                boolean_viewShowOptional = androidx.databinding.ViewDataBinding.safeUnbox(viewShowOptional);
            if((dirtyFlags & 0x20200L) != 0) {
                if(boolean_viewShowOptional) {
                        dirtyFlags |= 0x2000000L;
                }
                else {
                        dirtyFlags |= 0x1000000L;
                }
            }


                // read viewShowOptional ? View.VISIBLE : View.GONE
                boolean_viewShowOptionalViewINVISIBLEViewGONE = boolean_viewShowOptional? android.view.View.VISIBLE : android.view.View.GONE;
        }
        // Same two-step lookup for the part-number colour under bit 0x1000.
        if ((dirtyFlags & 0x21000L) != 0) {



                // read androidx.databinding.ViewDataBinding.safeUnbox(viewPartNumberColor)
                viewPartNumberColorViewGetColorViewPartNumberColorUnboxandroidColorBlack = androidx.databinding.ViewDataBinding.safeUnbox(viewPartNumberColor);
                // read androidx.core.content.ContextCompat.getColor(getRoot().getContext(), viewPartNumberColor)
                viewPartNumberColorViewGetColorViewPartNumberColorUnboxandroidColorBlack = androidx.core.content.ContextCompat.getColor(getRoot().getContext(), viewPartNumberColorViewGetColorViewPartNumberColorUnboxandroidColorBlack);
        }
        if ((dirtyFlags & 0x22000L) != 0) {



                // read viewShowPrice
                boolean_viewShowPrice = androidx.databinding.ViewDataBinding.safeUnbox(viewShowPrice);
            if((dirtyFlags & 0x22000L) != 0) {
                if(boolean_viewShowPrice) {
                        dirtyFlags |= 0x200000L;
                }
                else {
                        dirtyFlags |= 0x100000L;
                }
            }


                // read viewShowPrice ? View.VISIBLE : View.GONE
                boolean_viewShowPriceViewINVISIBLEViewGONE = boolean_viewShowPrice? android.view.View.VISIBLE : android.view.View.GONE;
        }
        // Bit 0x8000 or a full invalidation unboxes viewIsOptional; null means unchecked.
        if ((dirtyFlags & 0x28000L) != 0) {



                // read viewIsOptional
                boolean_viewIsOptional = androidx.databinding.ViewDataBinding.safeUnbox(viewIsOptional);
        }
        // Mask 0x30000 mixes bit 16 with the full-invalidation bit, so the listener is set again
        // on every full rebind, even to null.
        if ((dirtyFlags & 0x30000L) != 0) {

            this.bottomCheckbox.setOnClickListener(viewOnCheckboxClicked);
        }
        // A null text is passed on unchanged; what the picker does with it is up to
        // BindingUtils.setValue.
        if ((dirtyFlags & 0x20010L) != 0) {

            com.selbeto.ascora.utils.BindingUtils.setValue(this.jobSupplyNumberPicker, viewPickerText);
        }
        // jobSupplyPartNumber takes three separate writes, text, visibility and colour, each under
        // its own mask, so changing one value leaves the other two alone.
        if ((dirtyFlags & 0x24000L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.jobSupplyPartNumber, viewPartNumberText);
        }
        if ((dirtyFlags & 0x20020L) != 0) {

            this.jobSupplyPartNumber.setVisibility(boolean_viewShowPartNumberViewINVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0x21000L) != 0) {

            this.jobSupplyPartNumber.setTextColor(viewPartNumberColorViewGetColorViewPartNumberColorUnboxandroidColorBlack);
        }
        // TextViewBindingAdapter.setText is used rather than a direct setText, so an unchanged
        // value does not reset the text.
        if ((dirtyFlags & 0x20002L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.jobSupplyPrice, viewPriceText);
        }
        if ((dirtyFlags & 0x22000L) != 0) {

            this.jobSupplyPrice.setVisibility(boolean_viewShowPriceViewINVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0x20800L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.jobSupplySummary, viewSummaryText);
        }
        if ((dirtyFlags & 0x20080L) != 0) {

            this.jobSupplySummary.setTextColor(viewSummaryColorViewGetColorViewSummaryColorUnboxandroidColorBlack);
        }
        // Writes the visibility computed at the top of this pass.
        if ((dirtyFlags & 0x20001L) != 0) {

            this.mustBeOrdered.setVisibility(boolean_viewShowMustBeOrderedViewINVISIBLEViewGONE);
        }
        // CompoundButtonBindingAdapter.setChecked skips the call when the box already has that
        // state, so no change event fires for an unchanged state.
        if ((dirtyFlags & 0x28000L) != 0) {

            androidx.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.optionalCheckBox, boolean_viewIsOptional);
        }
        if ((dirtyFlags & 0x20200L) != 0) {

            this.optionalLayout.setVisibility(boolean_viewShowOptionalViewINVISIBLEViewGONE);
        }
        // The listener goes on the surrounding layout, so a tap anywhere in that row, not just on
        // the box, reaches the listener.
        if ((dirtyFlags & 0x20400L) != 0) {

            this.optionalLayout.setOnClickListener(viewOnOptionalClicked);
        }
        if ((dirtyFlags & 0x20004L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.pricePerUnit, viewPricePerUnitText);
        }
        if ((dirtyFlags & 0x20100L) != 0) {

            this.pricePerUnit.setVisibility(boolean_viewShowPricePerUnitViewINVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0x20008L) != 0) {

            this.supplyCheckBox.setVisibility(boolean_viewShowCheckboxViewINVISIBLEViewGONE);
        }
        // Last write of the pass; supplyCheckBox gets its checked state separately from its
        // visibility under bit 0x8.
        if ((dirtyFlags & 0x20040L) != 0) {

            androidx.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.supplyCheckBox, boolean_viewIsChecked);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewShowMustBeOrdered
        flag 1 (0x2L): viewPriceText
        flag 2 (0x4L): viewPricePerUnitText
        flag 3 (0x8L): viewShowCheckbox
        flag 4 (0x10L): viewPickerText
        flag 5 (0x20L): viewShowPartNumber
        flag 6 (0x40L): viewIsChecked
        flag 7 (0x80L): viewSummaryColor
        flag 8 (0x100L): viewShowPricePerUnit
        flag 9 (0x200L): viewShowOptional
        flag 10 (0x400L): viewOnOptionalClicked
        flag 11 (0x800L): viewSummaryText
        flag 12 (0x1000L): viewPartNumberColor
        flag 13 (0x2000L): viewShowPrice
        flag 14 (0x4000L): viewPartNumberText
        flag 15 (0x8000L): viewIsOptional
        flag 16 (0x10000L): viewOnCheckboxClicked
        flag 17 (0x20000L): all bindings invalidated
        flag 18 (0x40000L): viewShowCheckbox ? View.VISIBLE : View.GONE
        flag 19 (0x80000L): viewShowCheckbox ? View.VISIBLE : View.GONE
        flag 20 (0x100000L): viewShowPrice ? View.VISIBLE : View.GONE
        flag 21 (0x200000L): viewShowPrice ? View.VISIBLE : View.GONE
        flag 22 (0x400000L): viewShowPricePerUnit ? View.VISIBLE : View.GONE
        flag 23 (0x800000L): viewShowPricePerUnit ? View.VISIBLE : View.GONE
        flag 24 (0x1000000L): viewShowOptional ? View.VISIBLE : View.GONE
        flag 25 (0x2000000L): viewShowOptional ? View.VISIBLE : View.GONE
        flag 26 (0x4000000L): viewShowMustBeOrdered ? View.VISIBLE : View.GONE
        flag 27 (0x8000000L): viewShowMustBeOrdered ? View.VISIBLE : View.GONE
        flag 28 (0x10000000L): viewShowPartNumber ? View.VISIBLE : View.GONE
        flag 29 (0x20000000L): viewShowPartNumber ? View.VISIBLE : View.GONE
    flag mapping end*/
}
