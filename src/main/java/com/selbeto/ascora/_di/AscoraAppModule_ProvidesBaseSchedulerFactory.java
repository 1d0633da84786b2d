/*
 * Supplies BaseScheduleProvider to the dependency graph by calling providesBaseScheduler on the
 * AscoraAppModule given at construction, once per get call.
 */
package com.selbeto.ascora._di;

import com.selbeto.ascora.utils.BaseScheduleProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AscoraAppModule_ProvidesBaseSchedulerFactory implements Factory<BaseScheduleProvider> {
  private final AscoraAppModule module;

  public AscoraAppModule_ProvidesBaseSchedulerFactory(AscoraAppModule module) {
    this.module = module;
  }

  @Override
  public BaseScheduleProvider get() {
    return providesBaseScheduler(module);
  }

  public static AscoraAppModule_ProvidesBaseSchedulerFactory create(AscoraAppModule module) {
    return new AscoraAppModule_ProvidesBaseSchedulerFactory(module);
  }

  /**
   * Usable without a factory instance. checkNotNullFromProvides throws a NullPointerException if
   * the module method returns null.
   */
  public static BaseScheduleProvider providesBaseScheduler(AscoraAppModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.providesBaseScheduler());
  }
}
