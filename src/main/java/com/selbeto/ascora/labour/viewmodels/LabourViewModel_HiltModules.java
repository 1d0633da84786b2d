/*
 * Registers LabourViewModel in Hilt's view-model map in two halves that must use the same fully
 * qualified class-name string. KeyModule adds that name to the key set, and BindsModule maps the
 * same name to LabourViewModel bound as a ViewModel, so changing one string without the other
 * breaks the lookup.
 */
package com.selbeto.ascora.labour.viewmodels;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Module;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.IntoSet;
import dagger.multibindings.StringKey;

public final class LabourViewModel_HiltModules {
  private LabourViewModel_HiltModules() {
  }

  @Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoSet
    @HiltViewModelMap.KeySet
    public static String provide() {
      return "com.selbeto.ascora.labour.viewmodels.LabourViewModel";
    }
  }

  @Module
  public abstract static class BindsModule {
    @Binds
    @IntoMap
    @HiltViewModelMap
    @StringKey("com.selbeto.ascora.labour.viewmodels.LabourViewModel")
    public abstract ViewModel binds(LabourViewModel vm);
  }
}
