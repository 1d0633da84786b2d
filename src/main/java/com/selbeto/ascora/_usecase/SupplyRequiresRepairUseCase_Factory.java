/*
 * Supplies SupplyRequiresRepairUseCase objects to Dagger. No dependencies are needed, so create()
 * returns one stateless shared factory, and its get() builds a new use case through newInstance on
 * each call.
 */
package com.selbeto.ascora._usecase;

import dagger.internal.Factory;

public final class SupplyRequiresRepairUseCase_Factory implements Factory<SupplyRequiresRepairUseCase> {
     @Override
     public SupplyRequiresRepairUseCase get() {
         return newInstance();
     }
 
     public static SupplyRequiresRepairUseCase_Factory create() {
         return InstanceHolder.INSTANCE;
     }

     public static SupplyRequiresRepairUseCase newInstance() {
         return new SupplyRequiresRepairUseCase();
     }

     /**
      * The holder class is initialized only when first referenced, so INSTANCE is built once and
      * lazily.
      */
     private static final class InstanceHolder {
         private static final SupplyRequiresRepairUseCase_Factory INSTANCE = new SupplyRequiresRepairUseCase_Factory();
     }
 }
