/*
 * Dagger members injector that fills EquipmentListFragment's jobRequiresRepairUseCase field. It
 * holds a Provider and asks it for a value on each injectMembers call, then assigns that value
 * through the static injectJobRequiresRepairUseCase. That method writes the field directly, so the
 * field must stay non-private and visible from this package.
 */
package com.selbeto.ascora.equipment;

import com.selbeto.ascora._usecase.JobRequiresRepairUseCase;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.QualifierMetadata;

import javax.inject.Provider;

@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava",
    "cast"
})
public final class EquipmentListFragment_MembersInjector implements MembersInjector<EquipmentListFragment> {
  // Supplies the use case lazily, at injection time rather than when this injector is constructed.
  private final Provider<JobRequiresRepairUseCase> jobRequiresRepairUseCaseProvider;

  public EquipmentListFragment_MembersInjector(
      Provider<JobRequiresRepairUseCase> jobRequiresRepairUseCaseProvider) {
    this.jobRequiresRepairUseCaseProvider = jobRequiresRepairUseCaseProvider;
  }

  public static MembersInjector<EquipmentListFragment> create(
      Provider<JobRequiresRepairUseCase> jobRequiresRepairUseCaseProvider) {
    return new EquipmentListFragment_MembersInjector(jobRequiresRepairUseCaseProvider);
  }

  @Override
  public void injectMembers(EquipmentListFragment instance) {
    injectJobRequiresRepairUseCase(instance, jobRequiresRepairUseCaseProvider.get());
  }

  // Public and static so that generated code can set the field without holding an injector
  // instance. The annotation records which field it fills.
  @InjectedFieldSignature("com.selbeto.ascora.equipment.EquipmentListFragment.jobRequiresRepairUseCase")
  public static void injectJobRequiresRepairUseCase(EquipmentListFragment instance,
      JobRequiresRepairUseCase jobRequiresRepairUseCase) {
    instance.jobRequiresRepairUseCase = jobRequiresRepairUseCase;
  }
}
