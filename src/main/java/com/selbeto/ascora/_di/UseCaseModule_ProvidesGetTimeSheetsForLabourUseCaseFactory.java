/*
 * Produces GetTimeSheetsForLabourUseCase through the stored UseCaseModule. get delegates to the
 * static method, which calls the module and rejects a null result.
 */
package com.selbeto.ascora._di;

import com.selbeto.ascora._usecase.GetTimeSheetsForLabourUseCase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class UseCaseModule_ProvidesGetTimeSheetsForLabourUseCaseFactory implements Factory<GetTimeSheetsForLabourUseCase> {
  private final UseCaseModule module;

  public UseCaseModule_ProvidesGetTimeSheetsForLabourUseCaseFactory(UseCaseModule module) {
    this.module = module;
  }

  @Override
  public GetTimeSheetsForLabourUseCase get() {
    return providesGetTimeSheetsForLabourUseCase(module);
  }

  public static UseCaseModule_ProvidesGetTimeSheetsForLabourUseCaseFactory create(
      UseCaseModule module) {
    return new UseCaseModule_ProvidesGetTimeSheetsForLabourUseCaseFactory(module);
  }

  /**
   * The module must be non-null, since its method is called directly. A null value from that
   * method ends in a NullPointerException from checkNotNullFromProvides.
   */
  public static GetTimeSheetsForLabourUseCase providesGetTimeSheetsForLabourUseCase(
      UseCaseModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.providesGetTimeSheetsForLabourUseCase());
  }
}
