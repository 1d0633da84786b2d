/*
 * Wraps the UseCaseModule method that builds GetFilterListForJobUseCase so the graph can request
 * it through Factory.get. Nothing is cached, and each get calls the module again.
 */
package com.selbeto.ascora._di;

import com.selbeto.ascora._usecase.GetFilterListForJobUseCase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class UseCaseModule_ProvidesGetFilterListForJobUseCaseFactory implements Factory<GetFilterListForJobUseCase> {
  private final UseCaseModule module;

  public UseCaseModule_ProvidesGetFilterListForJobUseCaseFactory(UseCaseModule module) {
    this.module = module;
  }

  @Override
  public GetFilterListForJobUseCase get() {
    return providesGetFilterListForJobUseCase(module);
  }

  public static UseCaseModule_ProvidesGetFilterListForJobUseCaseFactory create(UseCaseModule module) {
    return new UseCaseModule_ProvidesGetFilterListForJobUseCaseFactory(module);
  }

  /**
   * The null check fails fast with a NullPointerException rather than letting a null use case
   * reach whoever asked for it.
   */
  public static GetFilterListForJobUseCase providesGetFilterListForJobUseCase(UseCaseModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.providesGetFilterListForJobUseCase());
  }
}
