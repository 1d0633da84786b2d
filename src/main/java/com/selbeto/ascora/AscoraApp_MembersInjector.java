/*
 * Fills the scheduleProvider field of an AscoraApp from a Provider. injectMembers calls get() once
 * per injection and passes the value to the static injectScheduleProvider, which can also be
 * called directly with a ready value.
 */
package com.selbeto.ascora;

import com.selbeto.ascora.utils.BaseScheduleProvider;

import dagger.MembersInjector;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class AscoraApp_MembersInjector implements MembersInjector<AscoraApp> {
  private final Provider<BaseScheduleProvider> scheduleProvider;

  public AscoraApp_MembersInjector(Provider<BaseScheduleProvider> scheduleProvider) {
    this.scheduleProvider = scheduleProvider;
  }

  public static MembersInjector<AscoraApp> create(
      Provider<BaseScheduleProvider> scheduleProvider) {
    return new AscoraApp_MembersInjector(scheduleProvider);}

  @Override
  public void injectMembers(AscoraApp instance) {
    // The value is taken from the provider at injection time, so whether instances are shared
    // depends on how BaseScheduleProvider is scoped in the component.
    injectScheduleProvider(instance, scheduleProvider.get());}

  public static void injectScheduleProvider(AscoraApp instance,
      BaseScheduleProvider scheduleProvider) {
    instance.scheduleProvider=scheduleProvider;}
}
