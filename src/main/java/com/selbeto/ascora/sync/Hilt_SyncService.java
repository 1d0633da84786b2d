/*
 * Injects the SyncService subclass once, in onCreate, through the component that a
 * ServiceComponentManager supplies. componentManager builds that manager on first request with
 * double-checked locking on a volatile field, so concurrent callers share one instance.
 */
package com.selbeto.ascora.sync;

import androidx.annotation.CallSuper;
import androidx.core.app.JobIntentService;

import dagger.hilt.android.internal.managers.ServiceComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

/**
 * The base that Hilt generates for the @AndroidEntryPoint SyncService: injects it through
 * ServiceC in onCreate.
 */
public abstract class Hilt_SyncService extends JobIntentService implements GeneratedComponentManagerHolder {
  private volatile ServiceComponentManager componentManager;

  private final Object componentManagerLock = new Object();

  /**
   * Guards inject, so a second call injects nothing.
   */
  private boolean injected = false;

  @CallSuper
  @Override
  public void onCreate() {
    // Injection runs before super.onCreate so the subclass's injected fields are set before the
    // base class's setup.
    inject();
    super.onCreate();
  }

  @Override
  public final ServiceComponentManager componentManager() {
    if (componentManager == null) {
      synchronized (componentManagerLock) {
        if (componentManager == null) {
          componentManager = new ServiceComponentManager(this);
        }
      }
    }
    return componentManager;
  }

  @Override
  public final Object generatedComponent() {
    return componentManager().generatedComponent();
  }

  protected void inject() {
    if (!injected) {
      injected = true;
      ((SyncService_GeneratedInjector) generatedComponent()).injectSyncService(UnsafeCasts.<SyncService>unsafeCast(this));
    }
  }
}
