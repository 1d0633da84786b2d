/*
 * Produces LoadNewEntityBooksUseCase objects for Dagger. With no dependencies to hold, the factory
 * is stateless: create() returns one shared instance, and get() delegates to newInstance for a new
 * use case each call.
 */
package com.selbeto.ascora._usecase;

import dagger.internal.Factory;

public final class LoadNewEntityBooksUseCase_Factory implements Factory<LoadNewEntityBooksUseCase> {
     @Override
     public LoadNewEntityBooksUseCase get() {
         return newInstance();
     }
 
     public static LoadNewEntityBooksUseCase_Factory create() {
         return InstanceHolder.INSTANCE;
     }

     public static LoadNewEntityBooksUseCase newInstance() {
         return new LoadNewEntityBooksUseCase();
     }

     /**
      * The JVM initializes this nested class once, on first reference, which creates the single
      * shared factory lazily.
      */
     private static final class InstanceHolder {
         private static final LoadNewEntityBooksUseCase_Factory INSTANCE = new LoadNewEntityBooksUseCase_Factory();
     }
 }
