/*
 * Supplies UpdateSupplyQuantityUseCase instances, with get forwarding to the module's
 * providesUpdateSupplyQuantityUseCase through the static helper.
 */
package com.selbeto.ascora._di;

import com.selbeto.ascora._usecase.UpdateSupplyQuantityUseCase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class UseCaseModule_ProvidesUpdateSupplyQuantityUseCaseFactory implements Factory<UpdateSupplyQuantityUseCase> {
  private final UseCaseModule module;

  public UseCaseModule_ProvidesUpdateSupplyQuantityUseCaseFactory(UseCaseModule module) {
    this.module = module;
  }

  @Override
  public UpdateSupplyQuantityUseCase get() {
    return providesUpdateSupplyQuantityUseCase(module);
  }

  /**
   * Same as the constructor: the module reference is stored and is not checked for null here.
   */
  public static UseCaseModule_ProvidesUpdateSupplyQuantityUseCaseFactory create(UseCaseModule module)
  {
    return new UseCaseModule_ProvidesUpdateSupplyQuantityUseCaseFactory(module);
  }

  /**
   * Calls the module anew for each request and throws a NullPointerException if it returns null,
   * so callers of get never see null.
   */
  public static UpdateSupplyQuantityUseCase providesUpdateSupplyQuantityUseCase(UseCaseModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.providesUpdateSupplyQuantityUseCase());
  }
}
