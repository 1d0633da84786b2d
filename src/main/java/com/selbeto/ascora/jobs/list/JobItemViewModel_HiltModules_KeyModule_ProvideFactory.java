/*
 * Hands out, as a lazily created singleton factory, the key string for the job item view model.
 * Both get and the static provide read the value from the key module.
 */
package com.selbeto.ascora.jobs.list;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class JobItemViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static JobItemViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static String provide() {
    // This throws if the module method ever returns null, so consumers of the factory never
    // receive a null key.
    return Preconditions.checkNotNullFromProvides(JobItemViewModel_HiltModules.KeyModule.provide());
  }

  /**
   * The holder class is loaded only on the first call to create, so the single instance is built
   * lazily and without locking.
   */
  private static final class InstanceHolder {
    private static final JobItemViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new JobItemViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
