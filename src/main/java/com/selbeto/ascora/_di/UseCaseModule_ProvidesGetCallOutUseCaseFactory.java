/*
 * Exposes UseCaseModule.providesGetCallOutUseCase as a Factory. Both create and the constructor
 * just keep the module reference for later get calls.
 */
package com.selbeto.ascora._di;

import com.selbeto.ascora._usecase.GetCallOutUseCase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class UseCaseModule_ProvidesGetCallOutUseCaseFactory implements Factory<GetCallOutUseCase> {
  private final UseCaseModule module;

  public UseCaseModule_ProvidesGetCallOutUseCaseFactory(UseCaseModule module) {
    this.module = module;
  }

  @Override
  public GetCallOutUseCase get() {
    return providesGetCallOutUseCase(module);
  }

  public static UseCaseModule_ProvidesGetCallOutUseCaseFactory create(UseCaseModule module) {
    return new UseCaseModule_ProvidesGetCallOutUseCaseFactory(module);
  }

  /**
   * Throws a NullPointerException when the module returns null, so a get call never hands out
   * null.
   */
  public static GetCallOutUseCase providesGetCallOutUseCase(UseCaseModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.providesGetCallOutUseCase());
  }
}
