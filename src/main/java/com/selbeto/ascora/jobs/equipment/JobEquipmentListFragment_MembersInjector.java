/*
 * Dagger members injector that sets the fragment's jobRequiresRepairUseCase field. injectMembers
 * asks the provider for an instance on each call and assigns it straight to the field, which works
 * because the field is package-private and this class is in the same package.
 */
package com.selbeto.ascora.jobs.equipment;

import com.selbeto.ascora._usecase.JobRequiresRepairUseCase;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class JobEquipmentListFragment_MembersInjector implements MembersInjector<JobEquipmentListFragment> {
  private final Provider<JobRequiresRepairUseCase> jobRequiresRepairUseCaseProvider;

  public JobEquipmentListFragment_MembersInjector(
      Provider<JobRequiresRepairUseCase> jobRequiresRepairUseCaseProvider) {
    this.jobRequiresRepairUseCaseProvider = jobRequiresRepairUseCaseProvider;
  }

  public static MembersInjector<JobEquipmentListFragment> create(
      Provider<JobRequiresRepairUseCase> jobRequiresRepairUseCaseProvider) {
    return new JobEquipmentListFragment_MembersInjector(jobRequiresRepairUseCaseProvider);}

  @Override
  public void injectMembers(JobEquipmentListFragment instance) {
    // Called during Hilt injection, which the overlying fragment starts, so the field is set
    // before the fragment's code uses it.
    injectJobRequiresRepairUseCase(instance, jobRequiresRepairUseCaseProvider.get());
  }

  /**
   * Static so other code can set the field from a given instance without building an injector.
   */
  public static void injectJobRequiresRepairUseCase(JobEquipmentListFragment instance,
      JobRequiresRepairUseCase jobRequiresRepairUseCase) {
    instance.jobRequiresRepairUseCase = jobRequiresRepairUseCase;
  }
}
