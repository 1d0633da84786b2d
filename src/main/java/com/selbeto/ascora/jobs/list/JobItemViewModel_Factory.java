/*
 * Builds job item view models for dependency injection. The constructor stores two providers, and
 * each call to get asks both providers for a use case and passes the results to newInstance. The
 * static create method wraps the providers, and newInstance lets callers build a view model from
 * use cases they already hold.
 */
package com.selbeto.ascora.jobs.list;

import com.selbeto.ascora._usecase.GetBookingsForJobUseCase;
import com.selbeto.ascora._usecase.GetFilterListForJobUseCase;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class JobItemViewModel_Factory implements Factory<JobItemViewModel> {
  private final Provider<GetBookingsForJobUseCase> getBookingsForJobUseCaseProvider;

  private final Provider<GetFilterListForJobUseCase> getFilterListForJobUseCaseProvider;

  public JobItemViewModel_Factory(
      Provider<GetBookingsForJobUseCase> getBookingsForJobUseCaseProvider,
      Provider<GetFilterListForJobUseCase> getFilterListForJobUseCaseProvider) {
    this.getBookingsForJobUseCaseProvider = getBookingsForJobUseCaseProvider;
    this.getFilterListForJobUseCaseProvider = getFilterListForJobUseCaseProvider;
  }

  @Override
  public JobItemViewModel get() {
    // The providers are queried on every call, so each get returns a new view model with whatever
    // use case instances the providers hand out.
    return newInstance(getBookingsForJobUseCaseProvider.get(), getFilterListForJobUseCaseProvider.get());
  }

  public static JobItemViewModel_Factory create(
      Provider<GetBookingsForJobUseCase> getBookingsForJobUseCaseProvider,
      Provider<GetFilterListForJobUseCase> getFilterListForJobUseCaseProvider) {
    return new JobItemViewModel_Factory(getBookingsForJobUseCaseProvider, getFilterListForJobUseCaseProvider);
  }

  /**
   * Argument order must match the view model constructor: the bookings use case first, then the
   * filter list use case.
   */
  public static JobItemViewModel newInstance(GetBookingsForJobUseCase getBookingsForJobUseCase,
      GetFilterListForJobUseCase getFilterListForJobUseCase) {
    return new JobItemViewModel(getBookingsForJobUseCase, getFilterListForJobUseCase);
  }
}
