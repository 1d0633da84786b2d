/*
 * Implements Dagger's Factory for AttachmentApi, building it from a BaseScheduleProvider either
 * through the injected Provider in get() or directly through newInstance.
 */
package com.selbeto.ascora.api;

import com.selbeto.ascora.utils.BaseScheduleProvider;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AttachmentApi_Factory implements Factory<AttachmentApi> {
  private final Provider<BaseScheduleProvider> scheduleProvider;

  public AttachmentApi_Factory(Provider<BaseScheduleProvider> scheduleProvider) {
    this.scheduleProvider = scheduleProvider;
  }

  @Override
  public AttachmentApi get() {
    // Each call fetches from the provider again and constructs a new AttachmentApi, so instances
    // are not shared.
    return newInstance(scheduleProvider.get());
  }

  public static AttachmentApi_Factory create(Provider<BaseScheduleProvider> scheduleProvider) {
    return new AttachmentApi_Factory(scheduleProvider);
  }

  public static AttachmentApi newInstance(BaseScheduleProvider scheduleProvider) {
    return new AttachmentApi(scheduleProvider);
  }
}
