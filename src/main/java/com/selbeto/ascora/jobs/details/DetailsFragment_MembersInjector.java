/*
 * Fills the two use-case fields of a DetailsFragment from Dagger providers. create or the
 * constructor stores the providers, and injectMembers assigns the fields through the two static
 * setters. The setters write the fields directly, so those fields must be reachable from this
 * package, and they can also be called with ready-made instances.
 */
package com.selbeto.ascora.jobs.details;

import com.selbeto.ascora._usecase.JobRequiresRepairUseCase;
import com.selbeto.ascora._usecase.UpdateJobForNewJobType;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class DetailsFragment_MembersInjector implements MembersInjector<DetailsFragment> {
  private final Provider<UpdateJobForNewJobType> updateJobForNewJobTypeProvider;

  private final Provider<JobRequiresRepairUseCase> jobRequiresRepairUseCaseProvider;

  public DetailsFragment_MembersInjector(
      Provider<UpdateJobForNewJobType> updateJobForNewJobTypeProvider,
      Provider<JobRequiresRepairUseCase> jobRequiresRepairUseCaseProvider) {
    this.updateJobForNewJobTypeProvider = updateJobForNewJobTypeProvider;
    this.jobRequiresRepairUseCaseProvider = jobRequiresRepairUseCaseProvider;
  }

  public static MembersInjector<DetailsFragment> create(
      Provider<UpdateJobForNewJobType> updateJobForNewJobTypeProvider,
      Provider<JobRequiresRepairUseCase> jobRequiresRepairUseCaseProvider) {
    return new DetailsFragment_MembersInjector(updateJobForNewJobTypeProvider, jobRequiresRepairUseCaseProvider);
  }

  @Override
  public void injectMembers(DetailsFragment instance) {
    // Each injection calls get() on both providers again, so whether a fragment gets a shared or a
    // fresh use case depends on how each provider was bound.
    injectUpdateJobForNewJobType(instance, updateJobForNewJobTypeProvider.get());
    injectJobRequiresRepairUseCase(instance, jobRequiresRepairUseCaseProvider.get());
  }

  public static void injectUpdateJobForNewJobType(DetailsFragment instance,
      UpdateJobForNewJobType updateJobForNewJobType) {
    instance.updateJobForNewJobType = updateJobForNewJobType;
  }

  public static void injectJobRequiresRepairUseCase(DetailsFragment instance,
      JobRequiresRepairUseCase jobRequiresRepairUseCase) {
    instance.jobRequiresRepairUseCase = jobRequiresRepairUseCase;
  }
}
