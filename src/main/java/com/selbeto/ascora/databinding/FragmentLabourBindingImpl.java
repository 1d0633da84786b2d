/*
 * Concrete binding for fragment_labour: setters record values and dirty bits, and executeBindings
 * later copies only the changed values onto the progress bar and the four footer text views. Each
 * setter ORs in one bit from 0x1 to 0x10 and requests a rebind. invalidateAll sets 0x20, which
 * every guard also tests, so the first pass writes all views. The loading flag is additionally
 * observed through a LiveData registration in local slot 0, so a change to its value sets 0x1 via
 * onFieldChange without any setter call.
 */
package com.selbeto.ascora.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;

import com.selbeto.ascora.R;

public class FragmentLabourBindingImpl extends FragmentLabourBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Views that have only an id and no binding expression are placed by id into fixed slots 6
        // to 9 of the bindings array; the expression-bound views occupy slots 0 to 5.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.recyclerView, 6);
        sViewsWithIds.put(R.id.layout_footer, 7);
        sViewsWithIds.put(R.id.total_labour_layout, 8);
        sViewsWithIds.put(R.id.total_callout_layout, 9);
    }
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public FragmentLabourBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the root hierarchy once and returns 10 slots, one more than the
        // highest index read below.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }
    private FragmentLabourBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Local field count 1 reserves observer slot 0 for the isLoading LiveData; the casts must
        // follow the superclass constructor parameter order exactly.
        super(bindingComponent, root, 1
            , (android.widget.LinearLayout) bindings[7]
            , (android.widget.ProgressBar) bindings[1]
            , (androidx.recyclerview.widget.RecyclerView) bindings[6]
            , (android.widget.TextView) bindings[4]
            , (android.widget.LinearLayout) bindings[9]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[2]
            , (android.widget.LinearLayout) bindings[8]
            , (android.widget.TextView) bindings[3]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Views located through their layout tags have those tags cleared once they are found.
        this.mboundView0.setTag(null);
        this.progressBar.setTag(null);
        this.totalCalloutLabel.setTag(null);
        this.totalCalloutValue.setTag(null);
        this.totalLabourLabel.setTag(null);
        this.totalLabourValue.setTag(null);
        // Tags the root with this binding so that a later bind or getBinding on the same view
        // returns this instance.
        setRootTag(root);
        // Java has already run the field initializer of mDirtyFlags by this point, so the all-ones
        // value is replaced with 0x20 before any pass runs.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x20 is the catch-all bit: each guard in executeBindings tests it alongside its
                // own bit, for example 0x30 = 0x20 | 0x10 for calloutLabel.
                mDirtyFlags = 0x20L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // A nonzero value means a rebind was requested and executeBindings has not yet taken
            // and cleared the flags.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // The numeric ids must equal the ones each setter passes to notifyPropertyChanged; an
        // unknown id returns false and changes nothing, and a value of the wrong type fails the
        // cast.
        if (4 == variableId) {
            setLabourLabel((String) variable);
        }
        else if (5 == variableId) {
            setLabourValue((String) variable);
        }
        else if (2 == variableId) {
            setCalloutValue((String) variable);
        }
        else if (1 == variableId) {
            setCalloutLabel((String) variable);
        }
        else if (3 == variableId) {
            setIsLoading((androidx.lifecycle.LiveData<Boolean>) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Each setter stores the value, sets its bit under the lock, notifies listeners of the
     * property id and schedules a rebind; the views change only when executeBindings runs.
     */
    public void setLabourLabel(@Nullable String LabourLabel) {
        this.mLabourLabel = LabourLabel;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }
    public void setLabourValue(@Nullable String LabourValue) {
        this.mLabourValue = LabourValue;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(5);
        super.requestRebind();
    }
    public void setCalloutValue(@Nullable String CalloutValue) {
        this.mCalloutValue = CalloutValue;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }
    public void setCalloutLabel(@Nullable String CalloutLabel) {
        this.mCalloutLabel = CalloutLabel;
        synchronized(this) {
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }
    public void setIsLoading(@Nullable LiveData<Boolean> IsLoading) {
        // Registers an observer on the new LiveData in slot 0 and drops any earlier one, so only
        // the current LiveData drives the progress bar.
        updateLiveDataRegistration(0, (LiveData<Boolean>) IsLoading);
        this.mIsLoading = IsLoading;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // Slot 0 is the only registered observable; any other id returns false and causes
                // no rebind.
                return onChangeIsLoading((androidx.lifecycle.LiveData<Boolean>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeIsLoading(LiveData<Boolean> IsLoading, int fieldId) {
        // fieldId 0 signals that the LiveData value itself changed; marking 0x1 and returning true
        // lets the base class schedule a rebind that reads getValue() again.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Taking and clearing the flags under one lock means a setter running during this pass
        // marks bits for the next pass instead of losing them.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Reading each field once gives every view in this pass the same snapshot of values.
        java.lang.String labourLabel = mLabourLabel;
        java.lang.String labourValue = mLabourValue;
        java.lang.String calloutValue = mCalloutValue;
        java.lang.String calloutLabel = mCalloutLabel;
        androidx.lifecycle.LiveData<java.lang.Boolean> isLoading = mIsLoading;
        int isLoadingViewVISIBLEViewGONE = 0;
        boolean isLoadingGetValue = false;

        // Mask 0x21 covers a new isLoading or a full invalidation. A null LiveData or a null value
        // leaves isLoadingGetValue false, so the bar becomes GONE; a value of true gives VISIBLE.
        if ((dirtyFlags & 0x21L) != 0) {



                    if (isLoading != null) {
                        // read isLoading.getValue()
                        isLoadingGetValue = ViewDataBinding.safeUnbox(isLoading.getValue());
                    }
                if((dirtyFlags & 0x21L) != 0) {
                    if(isLoadingGetValue) {
                            dirtyFlags |= 0x80L;
                    }
                    else {
                            dirtyFlags |= 0x40L;
                    }
                }


                    // read View.VISIBLE : View.GONE
                    isLoadingViewVISIBLEViewGONE = (isLoadingGetValue) ? View.VISIBLE : View.GONE;
        }
        if ((dirtyFlags & 0x21L) != 0) {

            this.progressBar.setVisibility(isLoadingViewVISIBLEViewGONE);
        }
        // Each text guard pairs 0x20 with a single setter bit, so one setter rewrites only its own
        // TextView, and null text is handed straight to the adapter.
        if ((dirtyFlags & 0x30L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.totalCalloutLabel, calloutLabel);
        }
        if ((dirtyFlags & 0x28L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.totalCalloutValue, calloutValue);
        }
        if ((dirtyFlags & 0x22L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.totalLabourLabel, labourLabel);
        }
        if ((dirtyFlags & 0x24L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.totalLabourValue, labourValue);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): isLoading
        flag 1 (0x2L): labourLabel
        flag 2 (0x4L): labourValue
        flag 3 (0x8L): calloutValue
        flag 4 (0x10L): calloutLabel
        flag 5 (0x20L): null
        flag 6 (0x40L): isLoading.getValue() ? View.VISIBLE : View.GONE
        flag 7 (0x80L): isLoading.getValue() ? View.VISIBLE : View.GONE
    flag mapping end*/
}
