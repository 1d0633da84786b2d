/*
 * Assembles EntityRequiresRepairUseCase for Dagger from five repair checks, one each for
 * customers, jobs, quotations, invoices and supplies. The factory keeps one provider per check.
 * get() pulls a value from each provider and hands all five to newInstance, which calls the use
 * case constructor. create() builds the factory from providers, and newInstance lets a caller that
 * already holds the five objects skip providers entirely.
 */
package com.selbeto.ascora._usecase;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class EntityRequiresRepairUseCase_Factory implements Factory<EntityRequiresRepairUseCase> {
     private final Provider<CustomerRequiresRepairUseCase> customerRequiresRepairUseCaseProvider;
 
     private final Provider<JobRequiresRepairUseCase> jobRequiresRepairUseCaseProvider;
 
     private final Provider<QuotationRequiresRepairUseCase> quotationRequiresRepairUseCaseProvider;
 
     private final Provider<InvoiceRequiresRepairUseCase> invoiceRequiresRepairUseCaseProvider;
 
     private final Provider<SupplyRequiresRepairUseCase> supplyRequiresRepairUseCaseProvider;
 
     /**
      * Only the providers are stored here, so building the factory creates none of the five
      * checks. They are first requested when get() runs.
      */
     public EntityRequiresRepairUseCase_Factory(
         Provider<CustomerRequiresRepairUseCase> customerRequiresRepairUseCaseProvider,
         Provider<JobRequiresRepairUseCase> jobRequiresRepairUseCaseProvider,
         Provider<QuotationRequiresRepairUseCase> quotationRequiresRepairUseCaseProvider,
         Provider<InvoiceRequiresRepairUseCase> invoiceRequiresRepairUseCaseProvider,
         Provider<SupplyRequiresRepairUseCase> supplyRequiresRepairUseCaseProvider) {
         this.customerRequiresRepairUseCaseProvider = customerRequiresRepairUseCaseProvider;
         this.jobRequiresRepairUseCaseProvider = jobRequiresRepairUseCaseProvider;
         this.quotationRequiresRepairUseCaseProvider = quotationRequiresRepairUseCaseProvider;
         this.invoiceRequiresRepairUseCaseProvider = invoiceRequiresRepairUseCaseProvider;
         this.supplyRequiresRepairUseCaseProvider = supplyRequiresRepairUseCaseProvider;
     }
 
     @Override
     public EntityRequiresRepairUseCase get() {
         // The providers are queried once per call, left to right from customer to supply. If any
         // of them throws, the exception propagates and no use case is built.
         return newInstance(customerRequiresRepairUseCaseProvider.get(), jobRequiresRepairUseCaseProvider.get(), quotationRequiresRepairUseCaseProvider.get(), invoiceRequiresRepairUseCaseProvider.get(), supplyRequiresRepairUseCaseProvider.get());
     }
 
     public static EntityRequiresRepairUseCase_Factory create(
         Provider<CustomerRequiresRepairUseCase> customerRequiresRepairUseCaseProvider,
         Provider<JobRequiresRepairUseCase> jobRequiresRepairUseCaseProvider,
         Provider<QuotationRequiresRepairUseCase> quotationRequiresRepairUseCaseProvider,
         Provider<InvoiceRequiresRepairUseCase> invoiceRequiresRepairUseCaseProvider,
         Provider<SupplyRequiresRepairUseCase> supplyRequiresRepairUseCaseProvider) {
         return new EntityRequiresRepairUseCase_Factory(customerRequiresRepairUseCaseProvider, jobRequiresRepairUseCaseProvider, quotationRequiresRepairUseCaseProvider, invoiceRequiresRepairUseCaseProvider, supplyRequiresRepairUseCaseProvider);
     }

     /**
      * The parameter order mirrors the EntityRequiresRepairUseCase constructor. All five types
      * differ, so a swapped argument fails to compile rather than silently miswiring a check.
      */
     public static EntityRequiresRepairUseCase newInstance(CustomerRequiresRepairUseCase crruc,
         JobRequiresRepairUseCase jrruc, QuotationRequiresRepairUseCase qrruc,
         InvoiceRequiresRepairUseCase irruc, SupplyRequiresRepairUseCase srruc) {
         return new EntityRequiresRepairUseCase(crruc, jrruc, qrruc, irruc, srruc);
     }
 }
