/*
 * Injects three dependencies into a MainActivity by assigning its fields directly: the repair
 * check use case, the repair use case and the schedule provider. injectMembers pulls one value
 * from each stored Provider and hands it to the matching static inject method. Each static inject
 * method can also be called on its own with a ready value.
 */
package com.selbeto.ascora;

import com.selbeto.ascora._usecase.EntityRequiresRepairUseCase;
import com.selbeto.ascora._usecase.RepairEntityUseCase;
import com.selbeto.ascora.utils.BaseScheduleProvider;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Holds Providers rather than values, so every injectMembers call asks each Provider again, and
 * whether the same object comes back is up to that Provider.
 */
public final class MainActivity_MembersInjector implements MembersInjector<MainActivity> {
  private final Provider<EntityRequiresRepairUseCase> entityRequiresRepairUseCaseProvider;

  private final Provider<RepairEntityUseCase> repairEntityUseCaseProvider;

  private final Provider<BaseScheduleProvider> baseScheduleProvider;

  public MainActivity_MembersInjector(
      Provider<EntityRequiresRepairUseCase> entityRequiresRepairUseCaseProvider,
      Provider<RepairEntityUseCase> repairEntityUseCaseProvider,
      Provider<BaseScheduleProvider> baseScheduleProvider) {
    this.entityRequiresRepairUseCaseProvider = entityRequiresRepairUseCaseProvider;
    this.repairEntityUseCaseProvider = repairEntityUseCaseProvider;
    this.baseScheduleProvider = baseScheduleProvider;
  }

  public static MembersInjector<MainActivity> create(
      Provider<EntityRequiresRepairUseCase> entityRequiresRepairUseCaseProvider,
      Provider<RepairEntityUseCase> repairEntityUseCaseProvider,
      Provider<BaseScheduleProvider> baseScheduleProvider) {
    return new MainActivity_MembersInjector(entityRequiresRepairUseCaseProvider, repairEntityUseCaseProvider, baseScheduleProvider);
  }

  /**
   * Fields are set in a fixed order: repair check, repair, then schedule provider. If a Provider
   * throws, injection stops partway and the later fields stay unset.
   */
  @Override
  public void injectMembers(MainActivity instance) {
    injectEntityRequiresRepairUseCase(instance, entityRequiresRepairUseCaseProvider.get());
    injectRepairEntityUseCase(instance, repairEntityUseCaseProvider.get());
    injectBaseScheduleProvider(instance, baseScheduleProvider.get());
  }

  /**
   * Writes the field directly, so MainActivity's field must be visible from this package. A null
   * argument is stored as given.
   */
  public static void injectEntityRequiresRepairUseCase(MainActivity instance,
      EntityRequiresRepairUseCase entityRequiresRepairUseCase) {
    instance.entityRequiresRepairUseCase = entityRequiresRepairUseCase;
  }

  public static void injectRepairEntityUseCase(MainActivity instance,
      RepairEntityUseCase repairEntityUseCase) {
    instance.repairEntityUseCase = repairEntityUseCase;
  }

  public static void injectBaseScheduleProvider(MainActivity instance,
      BaseScheduleProvider baseScheduleProvider) {
    instance.baseScheduleProvider = baseScheduleProvider;
  }
}
