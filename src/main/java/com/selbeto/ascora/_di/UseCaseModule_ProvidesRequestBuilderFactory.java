/*
 * Gives the graph a RequestBuilderUseCase by forwarding each get call to providesRequestBuilder on
 * the UseCaseModule passed in at construction.
 */
package com.selbeto.ascora._di;

import com.selbeto.ascora._usecase.RequestBuilderUseCase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class UseCaseModule_ProvidesRequestBuilderFactory implements Factory<RequestBuilderUseCase> {
  private final UseCaseModule module;

  public UseCaseModule_ProvidesRequestBuilderFactory(UseCaseModule module) {
    this.module = module;
  }

  @Override
  public RequestBuilderUseCase get() {
    return providesRequestBuilder(module);
  }

  public static UseCaseModule_ProvidesRequestBuilderFactory create(UseCaseModule module) {
    return new UseCaseModule_ProvidesRequestBuilderFactory(module);
  }

  /**
   * Wraps the module call in checkNotNullFromProvides, which throws a NullPointerException instead
   * of returning null. A module whose method returns null therefore fails at the point of
   * injection.
   */
  public static RequestBuilderUseCase providesRequestBuilder(UseCaseModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.providesRequestBuilder());
  }
}
