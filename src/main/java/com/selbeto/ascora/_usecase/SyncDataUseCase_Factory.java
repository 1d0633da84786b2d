/*
 * Builds SyncDataUseCase objects for Dagger. The use case takes no arguments, so a single shared
 * stateless factory from create() is used, and get() yields a new use case per call.
 */
package com.selbeto.ascora._usecase;

import dagger.internal.Factory;

public final class SyncDataUseCase_Factory implements Factory<SyncDataUseCase> {
     @Override
     public SyncDataUseCase get() {
         return newInstance();
     }
 
     public static SyncDataUseCase_Factory create() {
         return InstanceHolder.INSTANCE;
     }

     public static SyncDataUseCase newInstance() {
         return new SyncDataUseCase();
     }

     /**
      * One-time lazy creation: the JVM initializes this class on its first access.
      */
     private static final class InstanceHolder {
         private static final SyncDataUseCase_Factory INSTANCE = new SyncDataUseCase_Factory();
     }
 }
