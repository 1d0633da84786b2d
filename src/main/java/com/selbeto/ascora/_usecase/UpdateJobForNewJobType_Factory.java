/*
 * Produces UpdateJobForNewJobType objects for Dagger. Because construction needs no arguments,
 * create() returns one shared factory without state, and get() makes a new object on every call.
 */
package com.selbeto.ascora._usecase;

import dagger.internal.Factory;

public final class UpdateJobForNewJobType_Factory implements Factory<UpdateJobForNewJobType> {
     @Override
     public UpdateJobForNewJobType get() {
         return newInstance();
     }
 
     public static UpdateJobForNewJobType_Factory create() {
         return InstanceHolder.INSTANCE;
     }

     public static UpdateJobForNewJobType newInstance() {
         return new UpdateJobForNewJobType();
     }

     /**
      * This static field is set once, when the holder class is first initialized on use.
      */
     private static final class InstanceHolder {
         private static final UpdateJobForNewJobType_Factory INSTANCE = new UpdateJobForNewJobType_Factory();
     }
 }
