/*
 * Dagger members injector that fills a SummaryFragment's JobRequiresRepairUseCase field from a
 * provider.
 */
package com.selbeto.ascora.jobs.summary;

import com.selbeto.ascora._usecase.JobRequiresRepairUseCase;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SummaryFragment_MembersInjector implements MembersInjector<SummaryFragment> {
  private final Provider<JobRequiresRepairUseCase> jobRequiresRepairUseCaseProvider;

  public SummaryFragment_MembersInjector(
      Provider<JobRequiresRepairUseCase> jobRequiresRepairUseCaseProvider) {
    this.jobRequiresRepairUseCaseProvider = jobRequiresRepairUseCaseProvider;
  }

  public static MembersInjector<SummaryFragment> create(
      Provider<JobRequiresRepairUseCase> jobRequiresRepairUseCaseProvider) {
    return new SummaryFragment_MembersInjector(jobRequiresRepairUseCaseProvider);
  }

  @Override
  public void injectMembers(SummaryFragment instance) {
    // Asks the provider for a value on every call, then assigns it through the static helper.
    injectJobRequiresRepairUseCase(instance, jobRequiresRepairUseCaseProvider.get());
  }

  /**
   * Writes straight to the fragment's field, so that field must be visible from this package.
   */
  public static void injectJobRequiresRepairUseCase(SummaryFragment instance,
      JobRequiresRepairUseCase jobRequiresRepairUseCase) {
    instance.jobRequiresRepairUseCase = jobRequiresRepairUseCase;
  }
}
