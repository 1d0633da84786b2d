/*
 * Injects AscoraApp through a Dagger singleton component built from an ApplicationContextModule
 * that wraps this application. The component manager holds a supplier for that component, and
 * generatedComponent asks the manager for it, so callers share one instance. onCreate runs the
 * injection before Application.onCreate, and a flag limits it to a single pass.
 */
package com.selbeto.ascora;

import android.app.Application;

import androidx.annotation.CallSuper;

import dagger.hilt.android.internal.managers.ApplicationComponentManager;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

/**
 * The base that Hilt generates for a @HiltAndroidApp class (no Hilt Gradle plugin runs here):
 * it builds the singleton component and injects AscoraApp in onCreate.
 */
public abstract class Hilt_AscoraApp extends Application implements GeneratedComponentManagerHolder {
  /**
   * Set before the injector runs, so a second call of hiltInternalInject does nothing.
   */
  private boolean injected = false;

  private final ApplicationComponentManager componentManager = new ApplicationComponentManager(
      () -> DaggerAscoraApp_HiltComponents_SingletonC.builder()
          .applicationContextModule(new ApplicationContextModule(Hilt_AscoraApp.this))
          .build());

  @Override
  public final ApplicationComponentManager componentManager() {
    return componentManager;
  }

  @Override
  public final Object generatedComponent() {
    return componentManager().generatedComponent();
  }

  @CallSuper
  @Override
  public void onCreate() {
    hiltInternalInject();
    super.onCreate();
  }

  protected void hiltInternalInject() {
    if (!injected) {
      injected = true;
      ((AscoraApp_GeneratedInjector) generatedComponent()).injectAscoraApp(UnsafeCasts.<AscoraApp>unsafeCast(this));
    }
  }
}
