/*
 * Supplies LabourViewModel's key string through Dagger's Factory interface by delegating to
 * KeyModule.provide() and rejecting a null result with checkNotNullFromProvides.
 */
package com.selbeto.ascora.labour.viewmodels;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class LabourViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static LabourViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static String provide() {
    return Preconditions.checkNotNullFromProvides(LabourViewModel_HiltModules.KeyModule.provide());
  }

  /**
   * Holder idiom: the single shared factory is created lazily on the first create() call, and JVM
   * class initialisation guarantees one instance.
   */
  private static final class InstanceHolder {
    private static final LabourViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new LabourViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
