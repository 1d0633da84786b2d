/*
 * Provides JobRequiresRepairUseCase objects to Dagger. A single stateless factory, reached through
 * create(), builds a new dependency-free use case on each get() call.
 */
package com.selbeto.ascora._usecase;

import dagger.internal.Factory;

public final class JobRequiresRepairUseCase_Factory implements Factory<JobRequiresRepairUseCase> {
     @Override
     public JobRequiresRepairUseCase get() {
         return newInstance();
     }
 
     public static JobRequiresRepairUseCase_Factory create() {
         return InstanceHolder.INSTANCE;
     }

     public static JobRequiresRepairUseCase newInstance() {
         return new JobRequiresRepairUseCase();
     }

     /**
      * Class initialization of this holder happens on first access, so INSTANCE is created once,
      * when first needed.
      */
     private static final class InstanceHolder {
         private static final JobRequiresRepairUseCase_Factory INSTANCE = new JobRequiresRepairUseCase_Factory();
     }
 }
