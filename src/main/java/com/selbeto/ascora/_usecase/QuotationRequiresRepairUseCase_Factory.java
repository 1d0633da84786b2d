/*
 * Supplies QuotationRequiresRepairUseCase objects to Dagger. The use case needs nothing injected,
 * so create() always hands back the same stateless factory, and every get() call constructs a
 * separate use case.
 */
package com.selbeto.ascora._usecase;

import dagger.internal.Factory;

public final class QuotationRequiresRepairUseCase_Factory implements Factory<QuotationRequiresRepairUseCase> {
     @Override
     public QuotationRequiresRepairUseCase get() {
         return newInstance();
     }
 
     public static QuotationRequiresRepairUseCase_Factory create() {
         return InstanceHolder.INSTANCE;
     }

     public static QuotationRequiresRepairUseCase newInstance() {
         return new QuotationRequiresRepairUseCase();
     }

     /**
      * Holder idiom: this static field is set during one-time class initialization, which first
      * happens when create() runs.
      */
     private static final class InstanceHolder {
         private static final QuotationRequiresRepairUseCase_Factory INSTANCE = new QuotationRequiresRepairUseCase_Factory();
     }
 }
