/*
 * Fills the fragment's updateQuotationForNewJobType field for Dagger. The injector holds a
 * provider, and each injectMembers call asks the provider for an instance and writes it into the
 * field. The static inject method performs the same write with an instance already in hand.
 */
package com.selbeto.ascora.quotations.details;

import com.selbeto.ascora._usecase.UpdateQuotationForNewJobType;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class QuotationDetailsFragment_MembersInjector implements MembersInjector<QuotationDetailsFragment> {
  private final Provider<UpdateQuotationForNewJobType> updateQuotationForNewJobTypeProvider;

  public QuotationDetailsFragment_MembersInjector(
      Provider<UpdateQuotationForNewJobType> updateQuotationForNewJobTypeProvider) {
    this.updateQuotationForNewJobTypeProvider = updateQuotationForNewJobTypeProvider;
  }

  public static MembersInjector<QuotationDetailsFragment> create(
      Provider<UpdateQuotationForNewJobType> updateQuotationForNewJobTypeProvider) {
    return new QuotationDetailsFragment_MembersInjector(updateQuotationForNewJobTypeProvider);
  }

  @Override
  public void injectMembers(QuotationDetailsFragment instance) {
    // Each injection calls get afresh; whether that returns a new object depends on the provider's
    // scope.
    injectUpdateQuotationForNewJobType(instance, updateQuotationForNewJobTypeProvider.get());
  }

  public static void injectUpdateQuotationForNewJobType(QuotationDetailsFragment instance,
      UpdateQuotationForNewJobType updateQuotationForNewJobType) {
    // Writes the field directly, so it must not be private in QuotationDetailsFragment.
    instance.updateQuotationForNewJobType = updateQuotationForNewJobType;
  }
}
