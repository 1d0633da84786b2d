/*
 * Binds a row layout with a checkbox, eight text views, a number picker and several containers to
 * seventeen nullable values, which are pushed into the views on the binding's next rebind. Each
 * setter stores its value, sets its own bit in a shared dirty mask under the object's lock,
 * announces the change by its variable id and requests a rebind. executeBindings takes a snapshot
 * of that mask, clears it, works out colours and visibilities only for the set bits, and then
 * writes only to the views those bits touch. The constructor sets the mask to the single bit
 * 0x20000, which every view-writing test includes, so the first pass fills every view.
 */
package com.selbeto.ascora.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.selbeto.ascora.R;

/**
 * Concrete binding for the labour row; the superclass keeps the view references and the m-prefixed
 * value fields that this class reads and writes.
 */
public class ItemLabourLabourBindingImpl extends ItemLabourLabourBinding {

    /**
     * No included layouts are mapped, so mapBindings resolves only views inside this layout.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps layout view ids to slots in the bindings array, so these six views, which carry ids but
     * no bound expressions, land in slots 10 to 15; slots 0 to 9 hold the bound views.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        sViewsWithIds.put(R.id.layout_first, 10);
        sViewsWithIds.put(R.id.layout_second, 11);
        sViewsWithIds.put(R.id.layout_third, 12);
        sViewsWithIds.put(R.id.anp_picker, 13);
        sViewsWithIds.put(R.id.layout_price, 14);
        sViewsWithIds.put(R.id.barrier, 15);
    }
    /**
     * Root container held in slot 0; its tag is cleared in the constructor and it receives no
     * bound values.
     */
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    /**
     * Public entry point: mapBindings fills a 16-slot array from the root view, and that array is
     * handed to the private constructor.
     */
    public ItemLabourLabourBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 16, sIncludes, sViewsWithIds));
    }
    /**
     * Casts each array slot to its view type for the superclass; a slot and its cast must agree
     * with the layout, or a ClassCastException is thrown at construction.
     */
    private ItemLabourLabourBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (com.selbeto.ascora.components.AscoraNumberPicker) bindings[13]
            , (androidx.constraintlayout.widget.Barrier) bindings[15]
            , (android.widget.CheckBox) bindings[9]
            , null
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[10]
            , (android.widget.LinearLayout) bindings[14]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[11]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[12]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[6]
            );
        // Clears the tags that mapBindings used to find the bound views, leaving each view's tag
        // free for other code.
        this.cbCheckbox.setTag(null);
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
        // Links the root view to this binding before the first rebind is requested.
        setRootTag(root);
        // Forces the first full pass, which is why views show correct visibility even if no setter
        // is ever called.
        invalidateAll();
    }

    /**
     * Replaces the whole mask with the 0x20000 bit rather than OR-ing it in; every test in
     * executeBindings contains that bit, so all views are rewritten on the next pass.
     */
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x20000L;
        }
        requestRebind();
    }

    /**
     * Reports true from the moment any setter or invalidateAll sets a bit until executeBindings
     * clears the mask; the lock keeps the read consistent with writers on other threads.
     */
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Routes a value by variable id to the matching typed setter and returns false for any other
     * id, leaving the state unchanged; a value of the wrong type throws ClassCastException at the
     * cast.
     */
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Id 11 is also the id setViewCentreMiscText passes to notifyPropertyChanged, so each
        // branch here and its setter use the same number.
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
            // Unknown ids fall through here, which lets a caller try several bindings until one
            // accepts the variable.
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Every setter below follows one pattern: store the value, set one dirty bit, notify by id,
     * request a rebind. This one owns bit 0x1, which gates only tvCentreMisc's text.
     */
    @Override
    public void setViewCentreMiscText(@Nullable String ViewCentreMiscText) {
        this.mViewCentreMiscText = ViewCentreMiscText;
        // The bit is set under the same lock executeBindings uses to take its snapshot, so a
        // change made during a pass is not lost but triggers another pass.
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(11);
        super.requestRebind();
    }
    /**
     * Owns bit 0x2; the value is a colour resource id, resolved only when executeBindings runs,
     * not when it is set.
     */
    @Override
    public void setViewCentreCentreColor(@Nullable Integer ViewCentreCentreColor) {
        this.mViewCentreCentreColor = ViewCentreCentreColor;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(9);
        super.requestRebind();
    }
    /**
     * Owns bit 0x4, which controls only tvTopCentre's visibility; its text has its own bit 0x2000.
     */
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
    /**
     * Owns bit 0x10, the checkbox's visibility; the checked state has the separate bit 0x80, so
     * either can change without rewriting the other.
     */
    @Override
    public void setViewShowCheckbox(@Nullable Boolean ViewShowCheckbox) {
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
    /**
     * Owns bit 0x80; null is treated as unchecked because executeBindings unboxes it with
     * safeUnbox.
     */
    @Override
    public void setViewIsChecked(@Nullable Boolean ViewIsChecked) {
        this.mViewIsChecked = ViewIsChecked;
        synchronized(this) {
            mDirtyFlags |= 0x80L;
        }
        notifyPropertyChanged(19);
        super.requestRebind();
    }
    /**
     * Owns bit 0x100. For example, calling this with true leaves the mask at 0x100; in
     * executeBindings only the tests with mask 0x20100 pass, so only tvTopLeft's visibility
     * becomes VISIBLE.
     */
    @Override
    public void setViewShowTopLeft(@Nullable Boolean ViewShowTopLeft) {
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
    /**
     * Owns bit 0x400; tvDescription has no visibility variable, so only its text is ever bound.
     */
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
    /**
     * Owns bit 0x8000, tested with mask 0x28000 for tvCentreCentre's visibility.
     */
    @Override
    public void setViewShowCentreCentre(@Nullable Boolean ViewShowCentreCentre) {
        this.mViewShowCentreCentre = ViewShowCentreCentre;
        synchronized(this) {
            mDirtyFlags |= 0x8000L;
        }
        notifyPropertyChanged(35);
        super.requestRebind();
    }
    /**
     * Owns bit 0x10000, the highest value bit; its test mask 0x30000 is that bit plus the
     * full-rebind bit.
     */
    @Override
    public void setViewTopRightText(@Nullable String ViewTopRightText) {
        this.mViewTopRightText = ViewTopRightText;
        synchronized(this) {
            mDirtyFlags |= 0x10000L;
        }
        notifyPropertyChanged(54);
        super.requestRebind();
    }

    /**
     * No observable objects are registered, so nothing inside a bound value can trigger a rebind;
     * only the setters do.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copies the mask and clears it in one locked step, so bits set by setters after this
        // point belong to the next pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // The values are read into locals once, so a setter running mid-pass cannot make one view
        // use an old value and another a new one.
        java.lang.String viewCentreMiscText = mViewCentreMiscText;
        java.lang.Integer viewCentreCentreColor = mViewCentreCentreColor;
        // Holds the resolved colour int; it stays 0 and is unused unless bit 0x2 or 0x20000 is
        // set.
        int viewCentreCentreColorTvCentreCentreAndroidColorRed = 0;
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

        // Each visibility local starts at 0 and is written only when its own bit is set, and the
        // matching view is written under the same test, so a default value never reaches a view.
        int viewShowTopCentreTvTopCentreAndroidVisibilityVISIBLEViewShowTopCentreTvTopCentreAndroidVisibilityGONE = 0;
        int viewShowCheckboxCbCheckboxAndroidVisibilityVISIBLEViewShowCheckboxCbCheckboxAndroidVisibilityGONE = 0;
        int viewShowCentreLeftTvCentreLeftAndroidVisibilityVISIBLEViewShowCentreLeftTvCentreLeftAndroidVisibilityGONE = 0;
        int viewShowTopRightTvTopRightAndroidVisibilityVISIBLEViewShowTopRightTvTopRightAndroidVisibilityGONE = 0;
        boolean viewIsCheckedBoolean = false;
        int viewShowTopLeftTvTopLeftAndroidVisibilityVISIBLEViewShowTopLeftTvTopLeftAndroidVisibilityGONE = 0;
        int viewShowCentreMiscTvCentreMiscAndroidVisibilityVISIBLEViewShowCentreMiscTvCentreMiscAndroidVisibilityGONE = 0;
        int viewShowCentreRightTvCentreRightAndroidVisibilityVISIBLEViewShowCentreRightTvCentreRightAndroidVisibilityGONE = 0;
        int viewShowCentreCentreTvCentreCentreAndroidVisibilityVISIBLEViewShowCentreCentreTvCentreCentreAndroidVisibilityGONE = 0;

        // safeUnbox turns a null Integer into 0 before the colour is looked up from the root
        // view's context.
        if ((dirtyFlags & 0x20002L) != 0) {
                // read ContextCompat.getColor(getRoot().getContext(), ViewDataBinding.safeUnbox(viewCentreCentreColor))
                viewCentreCentreColorTvCentreCentreAndroidColorRed = androidx.core.content.ContextCompat.getColor(getRoot().getContext(), androidx.databinding.ViewDataBinding.safeUnbox(viewCentreCentreColor));
        }
        // safeUnbox maps a null Boolean to false, so a visibility flag left unset hides its view
        // with GONE rather than INVISIBLE, removing it from layout.
        if ((dirtyFlags & 0x20004L) != 0) {
            if((dirtyFlags & 0x20004L) != 0) {
                if(androidx.databinding.ViewDataBinding.safeUnbox(viewShowTopCentre)) {
                        dirtyFlags |= 0x80000000L;
                }
                else {
                        dirtyFlags |= 0x40000000L;
                }
            }


                // read ViewDataBinding.safeUnbox(viewShowTopCentre) ? View.VISIBLE : View.GONE
                viewShowTopCentreTvTopCentreAndroidVisibilityVISIBLEViewShowTopCentreTvTopCentreAndroidVisibilityGONE = (androidx.databinding.ViewDataBinding.safeUnbox(viewShowTopCentre)) ? android.view.View.VISIBLE : android.view.View.GONE;
        }
        if ((dirtyFlags & 0x20010L) != 0) {
            if((dirtyFlags & 0x20010L) != 0) {
                if(androidx.databinding.ViewDataBinding.safeUnbox(viewShowCheckbox)) {
                        dirtyFlags |= 0x2000000L;
                }
                else {
                        dirtyFlags |= 0x1000000L;
                }
            }


                // read ViewDataBinding.safeUnbox(viewShowCheckbox) ? View.VISIBLE : View.GONE
                viewShowCheckboxCbCheckboxAndroidVisibilityVISIBLEViewShowCheckboxCbCheckboxAndroidVisibilityGONE = (androidx.databinding.ViewDataBinding.safeUnbox(viewShowCheckbox)) ? android.view.View.VISIBLE : android.view.View.GONE;
        }
        if ((dirtyFlags & 0x20020L) != 0) {
            if((dirtyFlags & 0x20020L) != 0) {
                if(androidx.databinding.ViewDataBinding.safeUnbox(viewShowCentreLeft)) {
                        dirtyFlags |= 0x20000000L;
                }
                else {
                        dirtyFlags |= 0x10000000L;
                }
            }


                // read ViewDataBinding.safeUnbox(viewShowCentreLeft) ? View.VISIBLE : View.GONE
                viewShowCentreLeftTvCentreLeftAndroidVisibilityVISIBLEViewShowCentreLeftTvCentreLeftAndroidVisibilityGONE = (androidx.databinding.ViewDataBinding.safeUnbox(viewShowCentreLeft)) ? android.view.View.VISIBLE : android.view.View.GONE;
        }
        if ((dirtyFlags & 0x20040L) != 0) {
            if((dirtyFlags & 0x20040L) != 0) {
                if(androidx.databinding.ViewDataBinding.safeUnbox(viewShowTopRight)) {
                        dirtyFlags |= 0x200000L;
                }
                else {
                        dirtyFlags |= 0x100000L;
                }
            }


                // read ViewDataBinding.safeUnbox(viewShowTopRight) ? View.VISIBLE : View.GONE
                viewShowTopRightTvTopRightAndroidVisibilityVISIBLEViewShowTopRightTvTopRightAndroidVisibilityGONE = (androidx.databinding.ViewDataBinding.safeUnbox(viewShowTopRight)) ? android.view.View.VISIBLE : android.view.View.GONE;
        }
        // Unboxes once here; a null ViewIsChecked becomes false and the checkbox is shown
        // unchecked.
        if ((dirtyFlags & 0x20080L) != 0) {
            // read ViewDataBinding.safeUnbox(viewIsChecked)
            viewIsCheckedBoolean = androidx.databinding.ViewDataBinding.safeUnbox(viewIsChecked);
        }
        if ((dirtyFlags & 0x20100L) != 0) {
            if((dirtyFlags & 0x20100L) != 0) {
                if(androidx.databinding.ViewDataBinding.safeUnbox(viewShowTopLeft)) {
                        dirtyFlags |= 0x200000000L;
                }
                else {
                        dirtyFlags |= 0x100000000L;
                }
            }


                // read ViewDataBinding.safeUnbox(viewShowTopLeft) ? View.VISIBLE : View.GONE
                viewShowTopLeftTvTopLeftAndroidVisibilityVISIBLEViewShowTopLeftTvTopLeftAndroidVisibilityGONE = (androidx.databinding.ViewDataBinding.safeUnbox(viewShowTopLeft)) ? android.view.View.VISIBLE : android.view.View.GONE;
        }
        if ((dirtyFlags & 0x20800L) != 0) {
            if((dirtyFlags & 0x20800L) != 0) {
                if(androidx.databinding.ViewDataBinding.safeUnbox(viewShowCentreMisc)) {
                        dirtyFlags |= 0x80000L;
                }
                else {
                        dirtyFlags |= 0x40000L;
                }
            }


                // read ViewDataBinding.safeUnbox(viewShowCentreMisc) ? View.VISIBLE : View.GONE
                viewShowCentreMiscTvCentreMiscAndroidVisibilityVISIBLEViewShowCentreMiscTvCentreMiscAndroidVisibilityGONE = (androidx.databinding.ViewDataBinding.safeUnbox(viewShowCentreMisc)) ? android.view.View.VISIBLE : android.view.View.GONE;
        }
        if ((dirtyFlags & 0x21000L) != 0) {
            if((dirtyFlags & 0x21000L) != 0) {
                if(androidx.databinding.ViewDataBinding.safeUnbox(viewShowCentreRight)) {
                        dirtyFlags |= 0x8000000L;
                }
                else {
                        dirtyFlags |= 0x4000000L;
                }
            }


                // read ViewDataBinding.safeUnbox(viewShowCentreRight) ? View.VISIBLE : View.GONE
                viewShowCentreRightTvCentreRightAndroidVisibilityVISIBLEViewShowCentreRightTvCentreRightAndroidVisibilityGONE = (androidx.databinding.ViewDataBinding.safeUnbox(viewShowCentreRight)) ? android.view.View.VISIBLE : android.view.View.GONE;
        }
        if ((dirtyFlags & 0x28000L) != 0) {
            if((dirtyFlags & 0x28000L) != 0) {
                if(androidx.databinding.ViewDataBinding.safeUnbox(viewShowCentreCentre)) {
                        dirtyFlags |= 0x800000L;
                }
                else {
                        dirtyFlags |= 0x400000L;
                }
            }


                // read ViewDataBinding.safeUnbox(viewShowCentreCentre) ? View.VISIBLE : View.GONE
                viewShowCentreCentreTvCentreCentreAndroidVisibilityVISIBLEViewShowCentreCentreTvCentreCentreAndroidVisibilityGONE = (androidx.databinding.ViewDataBinding.safeUnbox(viewShowCentreCentre)) ? android.view.View.VISIBLE : android.view.View.GONE;
        }

        // View writes run after all values are worked out; each repeats the test used when its
        // value was computed, so only views whose inputs changed are touched.
        if ((dirtyFlags & 0x20080L) != 0) {
            // Uses the binding adapter rather than calling setChecked directly on the checkbox.
            androidx.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.cbCheckbox, viewIsCheckedBoolean);
        }
        // Checkbox visibility and checked state are written under separate tests, so toggling one
        // leaves the other untouched.
        if ((dirtyFlags & 0x20010L) != 0) {
            this.cbCheckbox.setVisibility(viewShowCheckboxCbCheckboxAndroidVisibilityVISIBLEViewShowCheckboxCbCheckboxAndroidVisibilityGONE);
        }
        // Text goes through TextViewBindingAdapter.setText instead of setting it on the view
        // directly.
        if ((dirtyFlags & 0x20200L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvCentreCentre, viewCentreCentreText);
        }
        // Applies the colour resolved earlier; tvCentreCentre's text, colour and visibility each
        // have their own bit.
        if ((dirtyFlags & 0x20002L) != 0) {
            this.tvCentreCentre.setTextColor(viewCentreCentreColorTvCentreCentreAndroidColorRed);
        }
        if ((dirtyFlags & 0x28000L) != 0) {
            this.tvCentreCentre.setVisibility(viewShowCentreCentreTvCentreCentreAndroidVisibilityVISIBLEViewShowCentreCentreTvCentreCentreAndroidVisibilityGONE);
        }
        if ((dirtyFlags & 0x20020L) != 0) {
            this.tvCentreLeft.setVisibility(viewShowCentreLeftTvCentreLeftAndroidVisibilityVISIBLEViewShowCentreLeftTvCentreLeftAndroidVisibilityGONE);
        }
        // tvCentreMisc's text uses bit 0x1 and its visibility bit 0x800, so the two can be updated
        // independently.
        if ((dirtyFlags & 0x20001L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvCentreMisc, viewCentreMiscText);
        }
        if ((dirtyFlags & 0x20800L) != 0) {
            this.tvCentreMisc.setVisibility(viewShowCentreMiscTvCentreMiscAndroidVisibilityVISIBLEViewShowCentreMiscTvCentreMiscAndroidVisibilityGONE);
        }
        if ((dirtyFlags & 0x24000L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvCentreRight, viewCentreRightText);
        }
        if ((dirtyFlags & 0x21000L) != 0) {
            this.tvCentreRight.setVisibility(viewShowCentreRightTvCentreRightAndroidVisibilityVISIBLEViewShowCentreRightTvCentreRightAndroidVisibilityGONE);
        }
        // tvDescription is written only when bit 0x400 or the full-rebind bit is set.
        if ((dirtyFlags & 0x20400L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvDescription, viewDescription);
        }
        if ((dirtyFlags & 0x22000L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvTopCentre, viewTopCentreText);
        }
        if ((dirtyFlags & 0x20004L) != 0) {
            this.tvTopCentre.setVisibility(viewShowTopCentreTvTopCentreAndroidVisibilityVISIBLEViewShowTopCentreTvTopCentreAndroidVisibilityGONE);
        }
        if ((dirtyFlags & 0x20008L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvTopLeft, viewTopLeftText);
        }
        if ((dirtyFlags & 0x20100L) != 0) {
            this.tvTopLeft.setVisibility(viewShowTopLeftTvTopLeftAndroidVisibilityVISIBLEViewShowTopLeftTvTopLeftAndroidVisibilityGONE);
        }
        // A top-right text change alone, mask 0x10000, passes this test and no other, so only this
        // one call runs in that pass.
        if ((dirtyFlags & 0x30000L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvTopRight, viewTopRightText);
        }
        // The last write of the pass; afterwards the mask holds only bits set by setters during
        // the pass, which is what hasPendingBindings then reports.
        if ((dirtyFlags & 0x20040L) != 0) {
            this.tvTopRight.setVisibility(viewShowTopRightTvTopRightAndroidVisibilityVISIBLEViewShowTopRightTvTopRightAndroidVisibilityGONE);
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
        flag 18 (0x40000L): viewShowCentreMisc ? View.VISIBLE : View.GONE
        flag 19 (0x80000L): viewShowCentreMisc ? View.VISIBLE : View.GONE
        flag 20 (0x100000L): viewShowTopRight ? View.VISIBLE : View.GONE
        flag 21 (0x200000L): viewShowTopRight ? View.VISIBLE : View.GONE
        flag 22 (0x400000L): viewShowCentreCentre ? View.VISIBLE : View.GONE
        flag 23 (0x800000L): viewShowCentreCentre ? View.VISIBLE : View.GONE
        flag 24 (0x1000000L): viewShowCheckbox ? View.VISIBLE : View.GONE
        flag 25 (0x2000000L): viewShowCheckbox ? View.VISIBLE : View.GONE
        flag 26 (0x4000000L): viewShowCentreRight ? View.VISIBLE : View.GONE
        flag 27 (0x8000000L): viewShowCentreRight ? View.VISIBLE : View.GONE
        flag 28 (0x10000000L): viewShowCentreLeft ? View.VISIBLE : View.GONE
        flag 29 (0x20000000L): viewShowCentreLeft ? View.VISIBLE : View.GONE
        flag 30 (0x40000000L): viewShowTopCentre ? View.VISIBLE : View.GONE
        flag 31 (0x80000000L): viewShowTopCentre ? View.VISIBLE : View.GONE
        flag 32 (0x100000000L): viewShowTopLeft ? View.VISIBLE : View.GONE
        flag 33 (0x200000000L): viewShowTopLeft ? View.VISIBLE : View.GONE
    flag mapping end*/
}
