/*
 * Supplies InvoiceRequiresRepairUseCase objects to Dagger. The use case has no dependencies, so
 * create() returns one stateless shared factory whose get() constructs a new use case on every
 * call.
 */
package com.selbeto.ascora._usecase;

import dagger.internal.Factory;

public final class InvoiceRequiresRepairUseCase_Factory implements Factory<InvoiceRequiresRepairUseCase> {
     @Override
     public InvoiceRequiresRepairUseCase get() {
         return newInstance();
     }
 
     public static InvoiceRequiresRepairUseCase_Factory create() {
         return InstanceHolder.INSTANCE;
     }

     public static InvoiceRequiresRepairUseCase newInstance() {
         return new InvoiceRequiresRepairUseCase();
     }

     /**
      * Holder idiom: the JVM runs this class's static initializer once, on first use, giving a
      * lazily built single factory.
      */
     private static final class InstanceHolder {
         private static final InvoiceRequiresRepairUseCase_Factory INSTANCE = new InvoiceRequiresRepairUseCase_Factory();
     }
 }
