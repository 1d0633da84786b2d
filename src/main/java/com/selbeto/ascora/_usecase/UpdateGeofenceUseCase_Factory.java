/*
 * Supplies UpdateGeofenceUseCase objects to Dagger. The use case takes no constructor arguments,
 * so a single stateless factory from create() serves every request, and get() builds a new use
 * case each time.
 */
package com.selbeto.ascora._usecase;

import dagger.internal.Factory;

public final class UpdateGeofenceUseCase_Factory implements Factory<UpdateGeofenceUseCase> {
     @Override
     public UpdateGeofenceUseCase get() {
         return newInstance();
     }
 
     public static UpdateGeofenceUseCase_Factory create() {
         return InstanceHolder.INSTANCE;
     }

     public static UpdateGeofenceUseCase newInstance() {
         return new UpdateGeofenceUseCase();
     }

     /**
      * The JVM initializes this holder class once, on first access, creating the shared factory
      * lazily.
      */
     private static final class InstanceHolder {
         private static final UpdateGeofenceUseCase_Factory INSTANCE = new UpdateGeofenceUseCase_Factory();
     }
 }
