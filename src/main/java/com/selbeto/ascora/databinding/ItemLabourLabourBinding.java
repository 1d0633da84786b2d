/*
 * Declares the view references and bindable values for the row layout item_labour_labour: a number
 * picker, a checkbox, text views at top, centre and description positions, and the nested layouts
 * and barrier around them. The constructor receives each view once and stores it in a final field,
 * while the protected fields hold the values the layout reads. Setting those values is left
 * abstract, so a subclass decides which views a change marks for rebinding; getters only return
 * what was last stored. The static inflate and bind methods create or attach a binding for this
 * layout through ViewDataBinding, using the default component when none is passed.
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
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.selbeto.ascora.R;
import com.selbeto.ascora.components.AscoraNumberPicker;

public abstract class ItemLabourLabourBinding extends ViewDataBinding {
  /**
   * The view fields are final and set once by the constructor. Callers may use them without null
   * checks and can rely on the same view objects for the binding's whole life.
   */
  @NonNull
  public final AscoraNumberPicker anpPicker;

  @NonNull
  public final Barrier barrier;

  @NonNull
  public final CheckBox cbCheckbox;

  @NonNull
  public final LinearLayout layoutBarrier;

  @NonNull
  public final ConstraintLayout layoutFirst;

  @NonNull
  public final LinearLayout layoutPrice;

  @NonNull
  public final ConstraintLayout layoutSecond;

  @NonNull
  public final ConstraintLayout layoutThird;

  @NonNull
  public final TextView tvCentreCentre;

  @NonNull
  public final TextView tvCentreLeft;

  @NonNull
  public final TextView tvCentreMisc;

  @NonNull
  public final TextView tvCentreRight;

  @NonNull
  public final TextView tvDescription;

  @NonNull
  public final TextView tvTopCentre;

  @NonNull
  public final TextView tvTopLeft;

  @NonNull
  public final TextView tvTopRight;

  /**
   * The value fields are protected so a subclass's setters can write them directly. Each has a
   * boxed type and starts as null, so a show flag or checked state that was never set reads back
   * as null rather than false.
   */
  @Bindable
  protected String mViewCentreCentreText;

  @Bindable
  protected Boolean mViewShowCentreCentre;

  @Bindable
  protected Integer mViewCentreCentreColor;

  @Bindable
  protected Boolean mViewShowCentreMisc;

  @Bindable
  protected String mViewCentreMiscText;

  @Bindable
  protected String mViewDescription;

  @Bindable
  protected String mViewTopCentreText;

  @Bindable
  protected Boolean mViewIsChecked;

  @Bindable
  protected Boolean mViewShowTopLeft;

  @Bindable
  protected Boolean mViewShowCheckbox;

  @Bindable
  protected Boolean mViewShowCentreLeft;

  @Bindable
  protected Boolean mViewShowCentreRight;

  @Bindable
  protected Boolean mViewShowTopRight;

  @Bindable
  protected Boolean mViewShowTopCentre;

  @Bindable
  protected String mViewTopLeftText;

  @Bindable
  protected String mViewCentreRightText;

  @Bindable
  protected String mViewTopRightText;

  /**
   * _localFieldCount goes to ViewDataBinding and sets how many observable fields the binding can
   * track. The remaining arguments must follow the declared order, because each is stored
   * positionally into its matching field.
   */
  protected ItemLabourLabourBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AscoraNumberPicker anpPicker, Barrier barrier, CheckBox cbCheckbox,
      LinearLayout layoutBarrier, ConstraintLayout layoutFirst, LinearLayout layoutPrice,
      ConstraintLayout layoutSecond, ConstraintLayout layoutThird, TextView tvCentreCentre,
      TextView tvCentreLeft, TextView tvCentreMisc, TextView tvCentreRight, TextView tvDescription,
      TextView tvTopCentre, TextView tvTopLeft, TextView tvTopRight) {
    super(_bindingComponent, _root, _localFieldCount);
    this.anpPicker = anpPicker;
    this.barrier = barrier;
    this.cbCheckbox = cbCheckbox;
    this.layoutBarrier = layoutBarrier;
    this.layoutFirst = layoutFirst;
    this.layoutPrice = layoutPrice;
    this.layoutSecond = layoutSecond;
    this.layoutThird = layoutThird;
    this.tvCentreCentre = tvCentreCentre;
    this.tvCentreLeft = tvCentreLeft;
    this.tvCentreMisc = tvCentreMisc;
    this.tvCentreRight = tvCentreRight;
    this.tvDescription = tvDescription;
    this.tvTopCentre = tvTopCentre;
    this.tvTopLeft = tvTopLeft;
    this.tvTopRight = tvTopRight;
  }

  /**
   * Every abstract setter pairs with a getter that returns the stored field unchanged; calling a
   * getter before its setter returns null.
   */
  public abstract void setViewCentreCentreText(@Nullable String viewCentreCentreText);

  @Nullable
  public String getViewCentreCentreText() {
    return mViewCentreCentreText;
  }

  public abstract void setViewShowCentreCentre(@Nullable Boolean viewShowCentreCentre);

  @Nullable
  public Boolean getViewShowCentreCentre() {
    return mViewShowCentreCentre;
  }

  public abstract void setViewCentreCentreColor(@Nullable Integer viewCentreCentreColor);

  @Nullable
  public Integer getViewCentreCentreColor() {
    return mViewCentreCentreColor;
  }

  public abstract void setViewShowCentreMisc(@Nullable Boolean viewShowCentreMisc);

  @Nullable
  public Boolean getViewShowCentreMisc() {
    return mViewShowCentreMisc;
  }

  public abstract void setViewCentreMiscText(@Nullable String viewCentreMiscText);

  @Nullable
  public String getViewCentreMiscText() {
    return mViewCentreMiscText;
  }

  public abstract void setViewDescription(@Nullable String viewDescription);

  @Nullable
  public String getViewDescription() {
    return mViewDescription;
  }

  public abstract void setViewTopCentreText(@Nullable String viewTopCentreText);

  @Nullable
  public String getViewTopCentreText() {
    return mViewTopCentreText;
  }

  public abstract void setViewIsChecked(@Nullable Boolean viewIsChecked);

  @Nullable
  public Boolean getViewIsChecked() {
    return mViewIsChecked;
  }

  public abstract void setViewShowTopLeft(@Nullable Boolean viewShowTopLeft);

  @Nullable
  public Boolean getViewShowTopLeft() {
    return mViewShowTopLeft;
  }

  public abstract void setViewShowCheckbox(@Nullable Boolean viewShowCheckbox);

  @Nullable
  public Boolean getViewShowCheckbox() {
    return mViewShowCheckbox;
  }

  public abstract void setViewShowCentreLeft(@Nullable Boolean viewShowCentreLeft);

  @Nullable
  public Boolean getViewShowCentreLeft() {
    return mViewShowCentreLeft;
  }

  public abstract void setViewShowCentreRight(@Nullable Boolean viewShowCentreRight);

  @Nullable
  public Boolean getViewShowCentreRight() {
    return mViewShowCentreRight;
  }

  public abstract void setViewShowTopRight(@Nullable Boolean viewShowTopRight);

  @Nullable
  public Boolean getViewShowTopRight() {
    return mViewShowTopRight;
  }

  public abstract void setViewShowTopCentre(@Nullable Boolean viewShowTopCentre);

  @Nullable
  public Boolean getViewShowTopCentre() {
    return mViewShowTopCentre;
  }

  public abstract void setViewTopLeftText(@Nullable String viewTopLeftText);

  @Nullable
  public String getViewTopLeftText() {
    return mViewTopLeftText;
  }

  public abstract void setViewCentreRightText(@Nullable String viewCentreRightText);

  @Nullable
  public String getViewCentreRightText() {
    return mViewCentreRightText;
  }

  public abstract void setViewTopRightText(@Nullable String viewTopRightText);

  @Nullable
  public String getViewTopRightText() {
    return mViewTopRightText;
  }

  /**
   * Uses the app-wide default component from DataBindingUtil, which may be null when none has been
   * set.
   */
  @NonNull
  public static ItemLabourLabourBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * root supplies the layout parameters for the inflated view and, when attachToRoot is true, also
   * receives that view as a child.
   */
  @NonNull
  @Deprecated
  public static ItemLabourLabourBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ItemLabourLabourBinding>inflateInternal(inflater, R.layout.item_labour_labour, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent and without attaching, through the overload below.
   */
  @NonNull
  public static ItemLabourLabourBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemLabourLabourBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With a null parent and false, the root's layout parameters from the XML are not applied
    // until the caller adds the view to a parent.
    return ViewDataBinding.<ItemLabourLabourBinding>inflateInternal(inflater, R.layout.item_labour_labour, null, false, component);
  }

  /**
   * Binds a view that is already inflated instead of inflating a new one. The view is expected to
   * be the root of item_labour_labour.
   */
  public static ItemLabourLabourBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemLabourLabourBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast relies on the library returning a binding created for R.layout.item_labour_labour.
    return (ItemLabourLabourBinding)bind(component, view, R.layout.item_labour_labour);
  }
}
