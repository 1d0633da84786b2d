/*
 * Hands out GetLaboursUseCase values by calling providesGetLaboursUseCase on the module stored at
 * construction, each time get is called.
 */
package com.selbeto.ascora._di;

import com.selbeto.ascora._usecase.GetLaboursUseCase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class UseCaseModule_ProvidesGetLaboursUseCaseFactory implements Factory<GetLaboursUseCase> {
  private final UseCaseModule module;

  public UseCaseModule_ProvidesGetLaboursUseCaseFactory(UseCaseModule module) {
    this.module = module;
  }

  @Override
  public GetLaboursUseCase get() {
    return providesGetLaboursUseCase(module);
  }

  public static UseCaseModule_ProvidesGetLaboursUseCaseFactory create(UseCaseModule module) {
    return new UseCaseModule_ProvidesGetLaboursUseCaseFactory(module);
  }

  /**
   * Static, so a caller holding the module can get the checked value without a factory. A null
   * return throws a NullPointerException.
   */
  public static GetLaboursUseCase providesGetLaboursUseCase(UseCaseModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.providesGetLaboursUseCase());
  }
}
