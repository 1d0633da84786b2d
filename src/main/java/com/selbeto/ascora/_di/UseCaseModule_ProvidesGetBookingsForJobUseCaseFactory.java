/*
 * Yields a GetBookingsForJobUseCase for each get call by asking the stored UseCaseModule. Whether
 * callers share an instance therefore depends on what that module method returns.
 */
package com.selbeto.ascora._di;

import com.selbeto.ascora._usecase.GetBookingsForJobUseCase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class UseCaseModule_ProvidesGetBookingsForJobUseCaseFactory implements Factory<GetBookingsForJobUseCase> {
  private final UseCaseModule module;

  public UseCaseModule_ProvidesGetBookingsForJobUseCaseFactory(UseCaseModule module) {
    this.module = module;
  }

  @Override
  public GetBookingsForJobUseCase get() {
    return providesGetBookingsForJobUseCase(module);
  }

  public static UseCaseModule_ProvidesGetBookingsForJobUseCaseFactory create(UseCaseModule module) {
    return new UseCaseModule_ProvidesGetBookingsForJobUseCaseFactory(module);
  }

  /**
   * A null result from the module method is turned into a NullPointerException instead of being
   * passed on to the caller.
   */
  public static GetBookingsForJobUseCase providesGetBookingsForJobUseCase(UseCaseModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.providesGetBookingsForJobUseCase());
  }
}
