/*
 * Provides SyncDatabaseDataUseCase objects to Dagger. Since the use case has no dependencies,
 * create() returns one shared factory that holds no state, and each get() call constructs a new
 * use case.
 */
package com.selbeto.ascora._usecase;

import dagger.internal.Factory;

public final class SyncDatabaseDataUseCase_Factory implements Factory<SyncDatabaseDataUseCase> {
     @Override
     public SyncDatabaseDataUseCase get() {
         return newInstance();
     }
 
     public static SyncDatabaseDataUseCase_Factory create() {
         return InstanceHolder.INSTANCE;
     }

     public static SyncDatabaseDataUseCase newInstance() {
         return new SyncDatabaseDataUseCase();
     }

     /**
      * Holder idiom: the static field is assigned once, during class initialization on first use.
      */
     private static final class InstanceHolder {
         private static final SyncDatabaseDataUseCase_Factory INSTANCE = new SyncDatabaseDataUseCase_Factory();
     }
 }
