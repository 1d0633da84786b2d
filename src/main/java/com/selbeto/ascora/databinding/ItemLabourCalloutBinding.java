/*
 * Declares typed handles for a checkbox and two text views in the item_labour_callout layout, plus
 * bindable slots for two Strings, an Integer, three Booleans and a click listener. Callers obtain
 * an instance through inflate or bind and then call the abstract setters; the getters only report
 * what was last stored. The overloads without a component forward to the deprecated ones using the
 * default component.
 */
package com.selbeto.ascora.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.selbeto.ascora.R;

/**
 * Only the three child views are exposed; a subclass keeps the root layout privately.
 */
public abstract class ItemLabourCalloutBinding extends ViewDataBinding {
  @NonNull
  public final CheckBox cbCheckbox;

  @NonNull
  public final TextView tvPrice;

  @NonNull
  public final TextView tvTitle;

  @Bindable
  protected String mViewNameValue;

  /**
   * A subclass resolves this as a colour resource id against the root context, so pass an id, not
   * an ARGB value.
   */
  @Bindable
  protected Integer mViewNameColor;

  @Bindable
  protected String mViewPriceValue;

  /**
   * Boxed Booleans allow null, so the getters can return null as well as true or false.
   */
  @Bindable
  protected Boolean mViewShowPrice;

  @Bindable
  protected Boolean mViewIsChecked;

  @Bindable
  protected Boolean mViewShowCheckbox;

  /**
   * A subclass attaches this listener to the item's root layout, so a press anywhere on the row
   * invokes it.
   */
  @Bindable
  protected View.OnClickListener mOnItemPressed;

  /**
   * _localFieldCount tells the base class how many observable fields a subclass registers; the
   * three views must come from the inflated item_labour_callout hierarchy.
   */
  protected ItemLabourCalloutBinding(Object _bindingComponent, View _root, int _localFieldCount,
      CheckBox cbCheckbox, TextView tvPrice, TextView tvTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.cbCheckbox = cbCheckbox;
    this.tvPrice = tvPrice;
    this.tvTitle = tvTitle;
  }

  public abstract void setViewNameValue(@Nullable String viewNameValue);

  @Nullable
  public String getViewNameValue() {
    return mViewNameValue;
  }

  public abstract void setViewNameColor(@Nullable Integer viewNameColor);

  @Nullable
  public Integer getViewNameColor() {
    return mViewNameColor;
  }

  public abstract void setViewPriceValue(@Nullable String viewPriceValue);

  @Nullable
  public String getViewPriceValue() {
    return mViewPriceValue;
  }

  public abstract void setViewShowPrice(@Nullable Boolean viewShowPrice);

  @Nullable
  public Boolean getViewShowPrice() {
    return mViewShowPrice;
  }

  public abstract void setViewIsChecked(@Nullable Boolean viewIsChecked);

  @Nullable
  public Boolean getViewIsChecked() {
    return mViewIsChecked;
  }

  public abstract void setViewShowCheckbox(@Nullable Boolean viewShowCheckbox);

  @Nullable
  public Boolean getViewShowCheckbox() {
    return mViewShowCheckbox;
  }

  public abstract void setOnItemPressed(@Nullable View.OnClickListener onItemPressed);

  @Nullable
  public View.OnClickListener getOnItemPressed() {
    return mOnItemPressed;
  }

  @NonNull
  public static ItemLabourCalloutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemLabourCalloutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With a parent and attachToRoot false, the root view takes layout params from the parent but
    // is not added to it.
    return ViewDataBinding.<ItemLabourCalloutBinding>inflateInternal(inflater, R.layout.item_labour_callout, root, attachToRoot, component);
  }

  @NonNull
  public static ItemLabourCalloutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemLabourCalloutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With no parent, the root view receives no parent layout params.
    return ViewDataBinding.<ItemLabourCalloutBinding>inflateInternal(inflater, R.layout.item_labour_callout, null, false, component);
  }

  @NonNull
  public static ItemLabourCalloutBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemLabourCalloutBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast relies on the view belonging to item_labour_callout, the layout id handed to the
    // base bind.
    return (ItemLabourCalloutBinding)bind(component, view, R.layout.item_labour_callout);
  }
}
