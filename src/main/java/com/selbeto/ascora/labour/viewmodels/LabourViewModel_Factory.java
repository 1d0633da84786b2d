/*
 * Builds LabourViewModel instances for Dagger by holding one Provider for each of the five
 * use-case dependencies and resolving them only when get() is called. The constructor and create()
 * just store the providers and fetch nothing. get() fetches each dependency and passes the values
 * to newInstance() in the same order the constructor takes them. newInstance() can also be called
 * directly with dependencies that are already resolved, which skips the providers entirely.
 */
package com.selbeto.ascora.labour.viewmodels;

import com.selbeto.ascora._usecase.CanEditOrDeleteTimeSheetEntryUseCase;
import com.selbeto.ascora._usecase.GetCallOutUseCase;
import com.selbeto.ascora._usecase.GetLaboursUseCase;
import com.selbeto.ascora._usecase.GetTimeSheetsForLabourUseCase;
import com.selbeto.ascora._usecase.JobRequiresRepairUseCase;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class LabourViewModel_Factory implements Factory<LabourViewModel> {
  /**
   * Providers are stored rather than resolved use cases, so each lookup happens inside get() and
   * follows whatever scoping that provider applies.
   */
  private final Provider<GetTimeSheetsForLabourUseCase> getTimeSheetsForLabourUseCaseProvider;

  private final Provider<GetLaboursUseCase> getLaboursUseCaseProvider;

  private final Provider<GetCallOutUseCase> getCallOutUseCaseProvider;

  private final Provider<CanEditOrDeleteTimeSheetEntryUseCase> canEditOrDeleteTimeSheetEntryUseCaseProvider;

  private final Provider<JobRequiresRepairUseCase> jobRequiresRepairUseCaseProvider;

  public LabourViewModel_Factory(
      Provider<GetTimeSheetsForLabourUseCase> getTimeSheetsForLabourUseCaseProvider,
      Provider<GetLaboursUseCase> getLaboursUseCaseProvider,
      Provider<GetCallOutUseCase> getCallOutUseCaseProvider,
      Provider<CanEditOrDeleteTimeSheetEntryUseCase> canEditOrDeleteTimeSheetEntryUseCaseProvider,
      Provider<JobRequiresRepairUseCase> jobRequiresRepairUseCaseProvider) {
    this.getTimeSheetsForLabourUseCaseProvider = getTimeSheetsForLabourUseCaseProvider;
    this.getLaboursUseCaseProvider = getLaboursUseCaseProvider;
    this.getCallOutUseCaseProvider = getCallOutUseCaseProvider;
    this.canEditOrDeleteTimeSheetEntryUseCaseProvider = canEditOrDeleteTimeSheetEntryUseCaseProvider;
    this.jobRequiresRepairUseCaseProvider = jobRequiresRepairUseCaseProvider;
  }

  @Override
  public LabourViewModel get() {
    return newInstance(
        getTimeSheetsForLabourUseCaseProvider.get(),
        getLaboursUseCaseProvider.get(),
        getCallOutUseCaseProvider.get(),
        canEditOrDeleteTimeSheetEntryUseCaseProvider.get(),
        jobRequiresRepairUseCaseProvider.get());
  }

  /**
   * Equivalent to calling the constructor with the same five providers; it performs no checking
   * and keeps no shared instance.
   */
  public static LabourViewModel_Factory create(
      Provider<GetTimeSheetsForLabourUseCase> getTimeSheetsForLabourUseCaseProvider,
      Provider<GetLaboursUseCase> getLaboursUseCaseProvider,
      Provider<GetCallOutUseCase> getCallOutUseCaseProvider,
      Provider<CanEditOrDeleteTimeSheetEntryUseCase> canEditOrDeleteTimeSheetEntryUseCaseProvider,
      Provider<JobRequiresRepairUseCase> jobRequiresRepairUseCaseProvider) {
    return new LabourViewModel_Factory(getTimeSheetsForLabourUseCaseProvider, getLaboursUseCaseProvider, getCallOutUseCaseProvider, canEditOrDeleteTimeSheetEntryUseCaseProvider, jobRequiresRepairUseCaseProvider);
  }

  /**
   * Constructs the view model directly from resolved use cases; get() delegates here, and so can
   * any caller that already holds the dependencies.
   */
  public static LabourViewModel newInstance(
      GetTimeSheetsForLabourUseCase getTimeSheetsForLabourUseCase,
      GetLaboursUseCase getLaboursUseCase, GetCallOutUseCase getCallOutUseCase,
      CanEditOrDeleteTimeSheetEntryUseCase canEditOrDeleteTimeSheetEntryUseCase,
      JobRequiresRepairUseCase jobRequiresRepairUseCase) {
    return new LabourViewModel(getTimeSheetsForLabourUseCase, getLaboursUseCase, getCallOutUseCase, canEditOrDeleteTimeSheetEntryUseCase, jobRequiresRepairUseCase);
  }
}
