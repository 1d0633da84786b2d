/*
 * Declares the view references and the bindable values for the labour timesheet row and leaves the
 * setters abstract for a concrete binding class to implement. The getters return the stored
 * protected fields directly. The static inflate and bind methods create or attach a binding for
 * R.layout.item_labour_timesheet, and the overloads without a component argument pass
 * DataBindingUtil's default component to the ones that take one.
 */
package com.selbeto.ascora.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.selbeto.ascora.R;

/**
 * Base class for the timesheet row binding: a subclass supplies the setters and the code that
 * writes values into the views.
 */
@SuppressWarnings("ALL")
public abstract class ItemLabourTimesheetBinding extends ViewDataBinding {
  @NonNull
  public final CheckBox cbCheckbox;

  @NonNull
  public final ConstraintLayout layoutEnd;

  @NonNull
  public final ConstraintLayout layoutStart;

  @NonNull
  public final TextView tvBreak;

  @NonNull
  public final TextView tvDate;

  @NonNull
  public final TextView tvDuration;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvPeriod;

  @NonNull
  public final TextView tvType;

  @Bindable
  protected Boolean mViewCheckboxChecked;

  /**
   * This is an Integer rather than a Boolean, unlike the other flags here.
   */
  @Bindable
  protected Integer mViewCheckboxVisibility;

  @Bindable
  protected String mViewDateValue;

  @Bindable
  protected String mViewDurationValue;

  @Bindable
  protected Boolean mViewHasMealBreak;

  @Bindable
  protected String mViewNameValue;

  @Bindable
  protected String mViewPeriodValue;

  @Bindable
  protected String mViewTypeValue;

  /**
   * The click listener is stored like the other bindable values.
   */
  @Bindable
  protected View.OnClickListener mOnClick;

  /**
   * The subclass passes in the views it has located, and they are kept as public final fields. The
   * local field count is passed through to ViewDataBinding unchanged.
   */
  protected ItemLabourTimesheetBinding(Object _bindingComponent, View _root, int _localFieldCount,
      CheckBox cbCheckbox, ConstraintLayout layoutEnd, ConstraintLayout layoutStart,
      TextView tvBreak, TextView tvDate, TextView tvDuration, TextView tvName, TextView tvPeriod,
      TextView tvType) {
    super(_bindingComponent, _root, _localFieldCount);
    this.cbCheckbox = cbCheckbox;
    this.layoutEnd = layoutEnd;
    this.layoutStart = layoutStart;
    this.tvBreak = tvBreak;
    this.tvDate = tvDate;
    this.tvDuration = tvDuration;
    this.tvName = tvName;
    this.tvPeriod = tvPeriod;
    this.tvType = tvType;
  }

  /**
   * Each abstract setter has a matching getter that returns the stored field, which may be null
   * until its setter is called.
   */
  public abstract void setViewCheckboxChecked(@Nullable Boolean viewCheckboxChecked);

  @Nullable
  public Boolean getViewCheckboxChecked() {
    return mViewCheckboxChecked;
  }

  public abstract void setViewCheckboxVisibility(@Nullable Integer viewCheckboxVisibility);

  @Nullable
  public Integer getViewCheckboxVisibility() {
    return mViewCheckboxVisibility;
  }

  public abstract void setViewDateValue(@Nullable String viewDateValue);

  @Nullable
  public String getViewDateValue() {
    return mViewDateValue;
  }

  public abstract void setViewDurationValue(@Nullable String viewDurationValue);

  @Nullable
  public String getViewDurationValue() {
    return mViewDurationValue;
  }

  public abstract void setViewHasMealBreak(@Nullable Boolean viewHasMealBreak);

  @Nullable
  public Boolean getViewHasMealBreak() {
    return mViewHasMealBreak;
  }

  public abstract void setViewNameValue(@Nullable String viewNameValue);

  @Nullable
  public String getViewNameValue() {
    return mViewNameValue;
  }

  public abstract void setViewPeriodValue(@Nullable String viewPeriodValue);

  @Nullable
  public String getViewPeriodValue() {
    return mViewPeriodValue;
  }

  public abstract void setViewTypeValue(@Nullable String viewTypeValue);

  @Nullable
  public String getViewTypeValue() {
    return mViewTypeValue;
  }

  /**
   * The subclass is expected to store the listener and rebind it, like the other setters.
   */
  public abstract void setOnClick(@Nullable View.OnClickListener onClick);

  @Nullable
  public View.OnClickListener getOnClick() {
    return mOnClick;
  }

  @NonNull
  public static ItemLabourTimesheetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Passes the default component on to the four-argument overload.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemLabourTimesheetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates the row layout and returns it typed as this binding. When attachToRoot is true, the
    // row is attached to root.
    return ViewDataBinding.<ItemLabourTimesheetBinding>inflateInternal(inflater, R.layout.item_labour_timesheet, root, attachToRoot, component);
  }

  @NonNull
  public static ItemLabourTimesheetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemLabourTimesheetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With no parent and attachToRoot false, the inflated row is left detached.
    return ViewDataBinding.<ItemLabourTimesheetBinding>inflateInternal(inflater, R.layout.item_labour_timesheet, null, false, component);
  }

  @NonNull
  public static ItemLabourTimesheetBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemLabourTimesheetBinding bind(@NonNull View view, @Nullable Object component) {
    // Binds an existing view that was inflated from item_labour_timesheet. The cast relies on that
    // layout id to get the right binding type.
    return (ItemLabourTimesheetBinding)bind(component, view, R.layout.item_labour_timesheet);
  }
}
