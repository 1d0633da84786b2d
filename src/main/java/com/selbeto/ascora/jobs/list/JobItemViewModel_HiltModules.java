/*
 * Registers the job item view model with the Hilt view model map. One module binds the class into
 * a map under its fully qualified name. The other module adds that same name to a key set.
 */
package com.selbeto.ascora.jobs.list;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.IntoSet;
import dagger.multibindings.StringKey;

public final class JobItemViewModel_HiltModules {
  private JobItemViewModel_HiltModules() {
  }

  @dagger.Module
  public static abstract class BindsModule {
    /**
     * The map key string must be identical to the name returned by KeyModule.provide, or the view
     * model is listed in the key set but cannot be looked up in the map.
     */
    @Binds
    @IntoMap
    @HiltViewModelMap
    @StringKey("com.selbeto.ascora.jobs.list.JobItemViewModel")
    public abstract ViewModel binds(JobItemViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    /**
     * This contributes one entry to the set of known view model keys.
     */
    @Provides
    @IntoSet
    @HiltViewModelMap.KeySet
    public static String provide() {
      return "com.selbeto.ascora.jobs.list.JobItemViewModel";
    }
  }
}
