/*
 * Produces LoadCompanyLogosUseCase objects for Dagger. The use case takes no constructor
 * arguments, so one shared, stateless factory returned by create() serves all callers, and each
 * get() makes a new use case.
 */
package com.selbeto.ascora._usecase;

import dagger.internal.Factory;

public final class LoadCompanyLogosUseCase_Factory implements Factory<LoadCompanyLogosUseCase> {
     @Override
     public LoadCompanyLogosUseCase get() {
         return newInstance();
     }
 
     public static LoadCompanyLogosUseCase_Factory create() {
         return InstanceHolder.INSTANCE;
     }

     public static LoadCompanyLogosUseCase newInstance() {
         return new LoadCompanyLogosUseCase();
     }

     /**
      * Loaded only when create() first touches it, so the shared factory is built lazily and once.
      */
     private static final class InstanceHolder {
         private static final LoadCompanyLogosUseCase_Factory INSTANCE = new LoadCompanyLogosUseCase_Factory();
     }
 }
