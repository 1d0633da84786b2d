/*
 * Declares the typed view handles and bindable values for the fragment_labour layout, and provides
 * static inflate and bind entry points that return a concrete instance of this abstract class.
 * Callers inflate or bind the layout, then push text values and a loading LiveData through the
 * abstract setters. A subclass stores those values in the protected fields, which the getters
 * return, and applies them to the views on the next rebind. Every overload without a component
 * forwards to its deprecated counterpart with DataBindingUtil.getDefaultComponent().
 */
package com.selbeto.ascora.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;
import androidx.recyclerview.widget.RecyclerView;

import com.selbeto.ascora.R;

/**
 * Abstract so that a subclass owns setter behaviour and change tracking; the public final view
 * fields are assigned once in the constructor and cannot be reassigned.
 */
public abstract class FragmentLabourBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout layoutFooter;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView totalCalloutLabel;

  @NonNull
  public final LinearLayout totalCalloutLayout;

  @NonNull
  public final TextView totalCalloutValue;

  @NonNull
  public final TextView totalLabourLabel;

  @NonNull
  public final LinearLayout totalLabourLayout;

  @NonNull
  public final TextView totalLabourValue;

  /**
   * Getters return the last stored value, which appears on the views only after the pending rebind
   * has executed.
   */
  @Bindable
  protected String mLabourLabel;

  @Bindable
  protected String mLabourValue;

  @Bindable
  protected String mCalloutValue;

  @Bindable
  protected String mCalloutLabel;

  /**
   * Held as LiveData rather than a plain Boolean so a subclass can observe it and refresh the
   * views when its value changes, not only when a different LiveData is set.
   */
  @Bindable
  protected LiveData<Boolean> mIsLoading;

  /**
   * _localFieldCount tells the base class how many observable fields a subclass will register; the
   * view arguments must come from the inflated fragment_labour hierarchy.
   */
  protected FragmentLabourBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout layoutFooter, ProgressBar progressBar, RecyclerView recyclerView,
      TextView totalCalloutLabel, LinearLayout totalCalloutLayout, TextView totalCalloutValue,
      TextView totalLabourLabel, LinearLayout totalLabourLayout, TextView totalLabourValue) {
    super(_bindingComponent, _root, _localFieldCount);
    this.layoutFooter = layoutFooter;
    this.progressBar = progressBar;
    this.recyclerView = recyclerView;
    this.totalCalloutLabel = totalCalloutLabel;
    this.totalCalloutLayout = totalCalloutLayout;
    this.totalCalloutValue = totalCalloutValue;
    this.totalLabourLabel = totalLabourLabel;
    this.totalLabourLayout = totalLabourLayout;
    this.totalLabourValue = totalLabourValue;
  }

  public abstract void setLabourLabel(@Nullable String labourLabel);

  @Nullable
  public String getLabourLabel() {
    return mLabourLabel;
  }

  public abstract void setLabourValue(@Nullable String labourValue);

  @Nullable
  public String getLabourValue() {
    return mLabourValue;
  }

  public abstract void setCalloutValue(@Nullable String calloutValue);

  @Nullable
  public String getCalloutValue() {
    return mCalloutValue;
  }

  public abstract void setCalloutLabel(@Nullable String calloutLabel);

  @Nullable
  public String getCalloutLabel() {
    return mCalloutLabel;
  }

  public abstract void setIsLoading(@Nullable LiveData<Boolean> isLoading);

  @Nullable
  public LiveData<Boolean> getIsLoading() {
    return mIsLoading;
  }

  @NonNull
  public static FragmentLabourBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default component, so any binding adapters registered through
    // DataBindingUtil.setDefaultComponent take effect.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentLabourBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates the fixed layout id; as with LayoutInflater, attachToRoot true adds the new
    // hierarchy to root, and false only uses root for layout params.
    return ViewDataBinding.<FragmentLabourBinding>inflateInternal(inflater, R.layout.fragment_labour, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentLabourBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentLabourBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent with attachToRoot false gives the root view no parent layout params and
    // attaches it nowhere.
    return ViewDataBinding.<FragmentLabourBinding>inflateInternal(inflater, R.layout.fragment_labour, null, false, component);
  }

  @NonNull
  public static FragmentLabourBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentLabourBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast relies on the view belonging to fragment_labour, since that layout id is what the
    // base bind resolves against.
    return (FragmentLabourBinding)bind(component, view, R.layout.fragment_labour);
  }
}
