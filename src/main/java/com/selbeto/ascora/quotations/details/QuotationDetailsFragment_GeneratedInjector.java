/*
 * Declares the method a Dagger component implements to inject a QuotationDetailsFragment.
 */
package com.selbeto.ascora.quotations.details;

public interface QuotationDetailsFragment_GeneratedInjector {
  void injectQuotationDetailsFragment(QuotationDetailsFragment quotationDetailsFragment);
}
