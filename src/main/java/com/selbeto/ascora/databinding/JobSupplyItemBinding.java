/*
 * Declares the views and bindable values of a job supply list item, along with static factories
 * that inflate or bind the job_supply_item layout. The constructor sets the view fields once from
 * views a subclass supplies. Each bindable value has a concrete getter here and an abstract
 * setter, so a subclass decides how stored values reach the views. Callers get an instance from
 * inflate or bind, then call the setters to fill the row.
 */
package com.selbeto.ascora.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.selbeto.ascora.R;
import com.selbeto.ascora.components.AscoraNumberPicker;

/**
 * Holds ten public final view references and seventeen protected bindable values for one item
 * layout.
 */
public abstract class JobSupplyItemBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout bottomCheckbox;

  /**
   * Typed as the project's AscoraNumberPicker rather than a platform widget, so callers reach its
   * own methods without a cast.
   */
  @NonNull
  public final AscoraNumberPicker jobSupplyNumberPicker;

  @NonNull
  public final TextView jobSupplyPartNumber;

  @NonNull
  public final TextView jobSupplyPrice;

  @NonNull
  public final TextView jobSupplySummary;

  @NonNull
  public final TextView mustBeOrdered;

  @NonNull
  public final CheckBox optionalCheckBox;

  @NonNull
  public final LinearLayout optionalLayout;

  @NonNull
  public final TextView pricePerUnit;

  @NonNull
  public final CheckBox supplyCheckBox;

  /**
   * Bindable values use boxed types, so each one stays null until its setter is called; the
   * getters return that null as is.
   */
  @Bindable
  protected String mViewPartNumberText;

  @Bindable
  protected Boolean mViewShowPartNumber;

  @Bindable
  protected Integer mViewPartNumberColor;

  @Bindable
  protected Integer mViewSummaryColor;

  @Bindable
  protected String mViewSummaryText;

  @Bindable
  protected String mViewPriceText;

  @Bindable
  protected Boolean mViewShowPrice;

  @Bindable
  protected String mViewPricePerUnitText;

  @Bindable
  protected Boolean mViewShowPricePerUnit;

  /**
   * The show flags and the state flags are separate values: one controls whether a part of the row
   * is shown, the other holds its current state.
   */
  @Bindable
  protected Boolean mViewShowOptional;

  @Bindable
  protected Boolean mViewIsOptional;

  @Bindable
  protected Boolean mViewShowCheckbox;

  @Bindable
  protected Boolean mViewShowMustBeOrdered;

  @Bindable
  protected Boolean mViewIsChecked;

  @Bindable
  protected String mViewPickerText;

  /**
   * Click listeners are stored like the other values, and null is an allowed setting for each.
   */
  @Bindable
  protected View.OnClickListener mViewOnOptionalClicked;

  @Bindable
  protected View.OnClickListener mViewOnCheckboxClicked;

  /**
   * _localFieldCount is passed straight to ViewDataBinding. The ten views arrive already located,
   * in the same order as the fields, and are assigned exactly once.
   */
  protected JobSupplyItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout bottomCheckbox, AscoraNumberPicker jobSupplyNumberPicker,
      TextView jobSupplyPartNumber, TextView jobSupplyPrice, TextView jobSupplySummary,
      TextView mustBeOrdered, CheckBox optionalCheckBox, LinearLayout optionalLayout,
      TextView pricePerUnit, CheckBox supplyCheckBox) {
    super(_bindingComponent, _root, _localFieldCount);
    this.bottomCheckbox = bottomCheckbox;
    this.jobSupplyNumberPicker = jobSupplyNumberPicker;
    this.jobSupplyPartNumber = jobSupplyPartNumber;
    this.jobSupplyPrice = jobSupplyPrice;
    this.jobSupplySummary = jobSupplySummary;
    this.mustBeOrdered = mustBeOrdered;
    this.optionalCheckBox = optionalCheckBox;
    this.optionalLayout = optionalLayout;
    this.pricePerUnit = pricePerUnit;
    this.supplyCheckBox = supplyCheckBox;
  }

  /**
   * Abstract: a subclass stores the value and decides when it reaches the views, while the paired
   * getter just returns the stored field.
   */
  public abstract void setViewPartNumberText(@Nullable String viewPartNumberText);

  /**
   * Returns the last value stored through the setter, or null if none was stored.
   */
  @Nullable
  public String getViewPartNumberText() {
    return mViewPartNumberText;
  }

  public abstract void setViewShowPartNumber(@Nullable Boolean viewShowPartNumber);

  @Nullable
  public Boolean getViewShowPartNumber() {
    return mViewShowPartNumber;
  }

  public abstract void setViewPartNumberColor(@Nullable Integer viewPartNumberColor);

  @Nullable
  public Integer getViewPartNumberColor() {
    return mViewPartNumberColor;
  }

  public abstract void setViewSummaryColor(@Nullable Integer viewSummaryColor);

  @Nullable
  public Integer getViewSummaryColor() {
    return mViewSummaryColor;
  }

  public abstract void setViewSummaryText(@Nullable String viewSummaryText);

  @Nullable
  public String getViewSummaryText() {
    return mViewSummaryText;
  }

  public abstract void setViewPriceText(@Nullable String viewPriceText);

  @Nullable
  public String getViewPriceText() {
    return mViewPriceText;
  }

  public abstract void setViewShowPrice(@Nullable Boolean viewShowPrice);

  @Nullable
  public Boolean getViewShowPrice() {
    return mViewShowPrice;
  }

  public abstract void setViewPricePerUnitText(@Nullable String viewPricePerUnitText);

  @Nullable
  public String getViewPricePerUnitText() {
    return mViewPricePerUnitText;
  }

  public abstract void setViewShowPricePerUnit(@Nullable Boolean viewShowPricePerUnit);

  @Nullable
  public Boolean getViewShowPricePerUnit() {
    return mViewShowPricePerUnit;
  }

  public abstract void setViewShowOptional(@Nullable Boolean viewShowOptional);

  @Nullable
  public Boolean getViewShowOptional() {
    return mViewShowOptional;
  }

  public abstract void setViewIsOptional(@Nullable Boolean viewIsOptional);

  @Nullable
  public Boolean getViewIsOptional() {
    return mViewIsOptional;
  }

  public abstract void setViewShowCheckbox(@Nullable Boolean viewShowCheckbox);

  @Nullable
  public Boolean getViewShowCheckbox() {
    return mViewShowCheckbox;
  }

  public abstract void setViewShowMustBeOrdered(@Nullable Boolean viewShowMustBeOrdered);

  @Nullable
  public Boolean getViewShowMustBeOrdered() {
    return mViewShowMustBeOrdered;
  }

  public abstract void setViewIsChecked(@Nullable Boolean viewIsChecked);

  @Nullable
  public Boolean getViewIsChecked() {
    return mViewIsChecked;
  }

  public abstract void setViewPickerText(@Nullable String viewPickerText);

  @Nullable
  public String getViewPickerText() {
    return mViewPickerText;
  }

  public abstract void setViewOnOptionalClicked(@Nullable View.OnClickListener viewOnOptionalClicked);

  @Nullable
  public View.OnClickListener getViewOnOptionalClicked() {
    return mViewOnOptionalClicked;
  }

  /**
   * The last setter and getter pair follows the same pattern as the others, for the checkbox click
   * listener.
   */
  public abstract void setViewOnCheckboxClicked(
      @Nullable View.OnClickListener viewOnCheckboxClicked);

  @Nullable
  public View.OnClickListener getViewOnCheckboxClicked() {
    return mViewOnCheckboxClicked;
  }

  /**
   * Uses the default component from DataBindingUtil. With attachToRoot false, the root only
   * supplies layout parameters and the new view is not added to it.
   */
  @NonNull
  public static JobSupplyItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static JobSupplyItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates R.layout.job_supply_item and returns its binding typed as this
    // class.
    return ViewDataBinding.<JobSupplyItemBinding>inflateInternal(inflater, R.layout.job_supply_item, root, attachToRoot, component);
  }

  /**
   * No parent is given, so the view is inflated detached and without parent layout parameters.
   */
  @NonNull
  public static JobSupplyItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static JobSupplyItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passes a null root and attachToRoot false, which matches the two-argument overload above.
    return ViewDataBinding.<JobSupplyItemBinding>inflateInternal(inflater, R.layout.job_supply_item, null, false, component);
  }

  /**
   * Binds an already inflated view using the default component instead of inflating a new one.
   */
  public static JobSupplyItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  public static JobSupplyItemBinding bind(@NonNull View view, @Nullable Object component) {
    // The base bind result is cast to this class, so the view passed in must come from
    // job_supply_item.
    return (JobSupplyItemBinding)bind(component, view, R.layout.job_supply_item);
  }
}
