/*
 * Builds CanEditOrDeleteTimeSheetEntryUseCase objects for Dagger and wires in a
 * JobRequiresRepairUseCase. get() asks the stored provider for that dependency on every call and
 * passes it to newInstance, so each call constructs a new use case. create() and newInstance offer
 * the same two steps to callers that have no instance of the factory.
 */
package com.selbeto.ascora._usecase;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CanEditOrDeleteTimeSheetEntryUseCase_Factory implements Factory<CanEditOrDeleteTimeSheetEntryUseCase> {
     private final Provider<JobRequiresRepairUseCase> jobRequiresRepairUseCaseProvider;
 
     public CanEditOrDeleteTimeSheetEntryUseCase_Factory(
         Provider<JobRequiresRepairUseCase> jobRequiresRepairUseCaseProvider) {
         this.jobRequiresRepairUseCaseProvider = jobRequiresRepairUseCaseProvider;
     }
 
     @Override
     public CanEditOrDeleteTimeSheetEntryUseCase get() {
         // The provider is read here rather than in the constructor, so whether the job check is
         // shared or fresh depends only on how that provider is bound.
         return newInstance(jobRequiresRepairUseCaseProvider.get());
     }
 
     public static CanEditOrDeleteTimeSheetEntryUseCase_Factory create(
         Provider<JobRequiresRepairUseCase> jobRequiresRepairUseCaseProvider) {
         return new CanEditOrDeleteTimeSheetEntryUseCase_Factory(jobRequiresRepairUseCaseProvider);
     }

     public static CanEditOrDeleteTimeSheetEntryUseCase newInstance(
         JobRequiresRepairUseCase jrruc) {
         return new CanEditOrDeleteTimeSheetEntryUseCase(jrruc);
     }
 }
