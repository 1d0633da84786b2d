/*
 * Supplies CustomerRequiresRepairUseCase objects to Dagger. The use case needs no dependencies, so
 * the factory holds no state and one shared factory serves every create() call, while get() still
 * builds a new use case each time.
 */
package com.selbeto.ascora._usecase;

import dagger.internal.Factory;

public final class CustomerRequiresRepairUseCase_Factory implements Factory<CustomerRequiresRepairUseCase> {
     @Override
     public CustomerRequiresRepairUseCase get() {
         return newInstance();
     }
 
     public static CustomerRequiresRepairUseCase_Factory create() {
         return InstanceHolder.INSTANCE;
     }

     public static CustomerRequiresRepairUseCase newInstance() {
         return new CustomerRequiresRepairUseCase();
     }

     /**
      * The JVM initializes this holder class only on its first access, so the shared factory is
      * created lazily, exactly once.
      */
     private static final class InstanceHolder {
         private static final CustomerRequiresRepairUseCase_Factory INSTANCE = new CustomerRequiresRepairUseCase_Factory();
     }
 }
