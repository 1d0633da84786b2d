/*
 * Injects QuotationDetailsFragment's fields once, on its first attach, and wraps every context it
 * gives out, including the one behind its layout inflater, so the fragment's component can be
 * reached from them. A componentManager created lazily backs both generatedComponent and inject.
 * componentContext comes from the host context the first time it is needed and is then reused.
 */
package com.selbeto.ascora.quotations.details;

import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;
import com.selbeto.ascora.AscDetailFragment;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

/**
 * The base that Hilt generates for the @AndroidEntryPoint QuotationDetailsFragment: injects it through FragmentC
 * when it is attached, and hands its views a context that reaches the component.
 */
public abstract class Hilt_QuotationDetailsFragment extends AscDetailFragment implements GeneratedComponentManagerHolder {
  private ContextWrapper componentContext;

  private volatile FragmentComponentManager componentManager;

  private final Object componentManagerLock = new Object();

  /**
   * Set before the injector is called, so a later attach after re-attaching does not inject again.
   */
  private boolean injected = false;

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    // Must follow super.onAttach: the wrapper needs super.getContext(), which is null until a host
    // is attached.
    initializeComponentContext();
    inject();
  }

  private void initializeComponentContext() {
    if (componentContext == null) {
      componentContext = FragmentComponentManager.createContextWrapper(super.getContext(), this);
    }
  }

  @Override
  public Context getContext() {
    // Keeps the base result of null when there is no host rather than wrapping a null context.
    if (super.getContext() == null) {
      return null;
    }
    initializeComponentContext();
    return componentContext;
  }

  @Override
  public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
    LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
    // Views inflated by this fragment also get a context bound to it.
    return LayoutInflater.from(FragmentComponentManager.createContextWrapper(inflater, this));
  }

  @Override
  public final Object generatedComponent() {
    return componentManager().generatedComponent();
  }

  @Override
  public final FragmentComponentManager componentManager() {
    if (componentManager == null) {
      synchronized (componentManagerLock) {
        // The repeat check under the lock prevents two threads from each building a manager;
        // volatile makes the unlocked first check see a finished object.
        if (componentManager == null) {
          componentManager = new FragmentComponentManager(this);
        }
      }
    }
    return componentManager;
  }

  /**
   * The cast passes this on as a QuotationDetailsFragment, so only that fragment may extend this
   * class.
   */
  protected void inject() {
    if (!injected) {
      injected = true;
      ((QuotationDetailsFragment_GeneratedInjector) generatedComponent()).injectQuotationDetailsFragment(UnsafeCasts.<QuotationDetailsFragment>unsafeCast(this));
    }
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    // Wraps the default factory so Hilt view models can be built; all other view models use the
    // default.
    return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
  }
}
