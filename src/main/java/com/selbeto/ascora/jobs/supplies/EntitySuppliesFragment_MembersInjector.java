/*
 * Fills the two use-case fields of an EntitySuppliesFragment from providers supplied when this
 * injector is built. injectMembers takes one instance from each provider per call and passes it to
 * the static setters. Those setters write the fragment's fields directly, so the fields must stay
 * reachable from this package.
 */
package com.selbeto.ascora.jobs.supplies;

import com.selbeto.ascora._usecase.JobRequiresRepairUseCase;
import com.selbeto.ascora._usecase.UpdateSupplyQuantityUseCase;

import dagger.MembersInjector;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class EntitySuppliesFragment_MembersInjector implements MembersInjector<EntitySuppliesFragment> {
  private final Provider<UpdateSupplyQuantityUseCase> updateSupplyQuantityUseCaseProvider;

  private final Provider<JobRequiresRepairUseCase> jobRequiresRepairUseCaseProvider;

  public EntitySuppliesFragment_MembersInjector(
      Provider<UpdateSupplyQuantityUseCase> updateSupplyQuantityUseCaseProvider,
      Provider<JobRequiresRepairUseCase> jobRequiresRepairUseCaseProvider) {
    this.updateSupplyQuantityUseCaseProvider = updateSupplyQuantityUseCaseProvider;
    this.jobRequiresRepairUseCaseProvider = jobRequiresRepairUseCaseProvider;
  }

  public static MembersInjector<EntitySuppliesFragment> create(
      Provider<UpdateSupplyQuantityUseCase> updateSupplyQuantityUseCaseProvider,
      Provider<JobRequiresRepairUseCase> jobRequiresRepairUseCaseProvider) {
    return new EntitySuppliesFragment_MembersInjector(updateSupplyQuantityUseCaseProvider, jobRequiresRepairUseCaseProvider);
  }

  // Calls get() on both providers each time, so whether the fragment receives a new or a shared
  // use case depends on how each provider is bound. The update-quantity use case is set before the
  // repair use case.
  @Override
  public void injectMembers(EntitySuppliesFragment instance) {
    injectUpdateSupplyQuantityUseCase(instance, updateSupplyQuantityUseCaseProvider.get());
    injectJobRequiresRepairUseCase(instance, jobRequiresRepairUseCaseProvider.get());
  }

  // Static, so a field can be set without an injector instance, for example when wiring a fragment
  // by hand.
  public static void injectUpdateSupplyQuantityUseCase(EntitySuppliesFragment instance,
      UpdateSupplyQuantityUseCase updateSupplyQuantityUseCase) {
    instance.updateSupplyQuantityUseCase = updateSupplyQuantityUseCase;
  }

  public static void injectJobRequiresRepairUseCase(EntitySuppliesFragment instance,
      JobRequiresRepairUseCase jobRequiresRepairUseCase) {
    instance.jobRequiresRepairUseCase = jobRequiresRepairUseCase;
  }
}
