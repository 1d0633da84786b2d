/*
 * Creates RepairEntityUseCase objects for Dagger. The use case has no dependencies, so one shared
 * stateless factory from create() is enough, and get() returns a new use case each time.
 */
package com.selbeto.ascora._usecase;

import dagger.internal.Factory;

public final class RepairEntityUseCase_Factory implements Factory<RepairEntityUseCase> {
     @Override
     public RepairEntityUseCase get() {
         return newInstance();
     }
 
     public static RepairEntityUseCase_Factory create() {
         return InstanceHolder.INSTANCE;
     }

     public static RepairEntityUseCase newInstance() {
         return new RepairEntityUseCase();
     }

     /**
      * Initialized by the JVM once, on first access, giving a lazily created single factory.
      */
     private static final class InstanceHolder {
         private static final RepairEntityUseCase_Factory INSTANCE = new RepairEntityUseCase_Factory();
     }
 }
