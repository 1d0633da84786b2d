/*
 * Declares typed handles for two buttons and a title text view in the item_labour_header layout,
 * and bindable slots for a String, two Booleans, two click listeners and a Drawable. Only the
 * contract is here: the setters are abstract, so storing and applying values falls to a subclass,
 * while the getters return the protected fields. Instances come from inflate or bind, and the
 * overloads without a component pass DataBindingUtil.getDefaultComponent() to the deprecated
 * variants.
 */
package com.selbeto.ascora.databinding;

import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.selbeto.ascora.R;

/**
 * The view fields are final and set once from the constructor, so they always refer to views in
 * the hierarchy this binding was created from.
 */
public abstract class ItemLabourHeaderBinding extends ViewDataBinding {
  @NonNull
  public final Button btnAdd;

  @NonNull
  public final Button btnCheckInOut;

  @NonNull
  public final TextView title;

  @Bindable
  protected String mViewTitleValue;

  /**
   * Boxed so that null can be stored and returned as a value distinct from false.
   */
  @Bindable
  protected Boolean mViewShowAdd;

  @Bindable
  protected Boolean mViewShowCheckInOut;

  /**
   * Listener slots hold whatever was last set through a subclass setter, including null.
   */
  @Bindable
  protected View.OnClickListener mViewOnAdd;

  @Bindable
  protected View.OnClickListener mViewOnCheckInOut;

  /**
   * Holds a Drawable rather than a colour int, so callers must supply a drawable instance.
   */
  @Bindable
  protected Drawable mViewButtonColor;

  /**
   * _localFieldCount tells the base class how many observable fields a subclass will register.
   */
  protected ItemLabourHeaderBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button btnAdd, Button btnCheckInOut, TextView title) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnAdd = btnAdd;
    this.btnCheckInOut = btnCheckInOut;
    this.title = title;
  }

  public abstract void setViewTitleValue(@Nullable String viewTitleValue);

  @Nullable
  public String getViewTitleValue() {
    return mViewTitleValue;
  }

  public abstract void setViewShowAdd(@Nullable Boolean viewShowAdd);

  @Nullable
  public Boolean getViewShowAdd() {
    return mViewShowAdd;
  }

  public abstract void setViewShowCheckInOut(@Nullable Boolean viewShowCheckInOut);

  @Nullable
  public Boolean getViewShowCheckInOut() {
    return mViewShowCheckInOut;
  }

  public abstract void setViewOnAdd(@Nullable View.OnClickListener viewOnAdd);

  @Nullable
  public View.OnClickListener getViewOnAdd() {
    return mViewOnAdd;
  }

  public abstract void setViewOnCheckInOut(@Nullable View.OnClickListener viewOnCheckInOut);

  @Nullable
  public View.OnClickListener getViewOnCheckInOut() {
    return mViewOnCheckInOut;
  }

  public abstract void setViewButtonColor(@Nullable Drawable viewButtonColor);

  @Nullable
  public Drawable getViewButtonColor() {
    return mViewButtonColor;
  }

  @NonNull
  public static ItemLabourHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemLabourHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates the fixed layout id; attachToRoot true adds the new hierarchy to root, and false
    // only borrows root's layout params.
    return ViewDataBinding.<ItemLabourHeaderBinding>inflateInternal(inflater, R.layout.item_labour_header, root, attachToRoot, component);
  }

  @NonNull
  public static ItemLabourHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemLabourHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent with attachToRoot false leaves the root view unattached and without parent
    // layout params.
    return ViewDataBinding.<ItemLabourHeaderBinding>inflateInternal(inflater, R.layout.item_labour_header, null, false, component);
  }

  @NonNull
  public static ItemLabourHeaderBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemLabourHeaderBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast relies on the view belonging to item_labour_header, the layout id the base bind is
    // given.
    return (ItemLabourHeaderBinding)bind(component, view, R.layout.item_labour_header);
  }
}
