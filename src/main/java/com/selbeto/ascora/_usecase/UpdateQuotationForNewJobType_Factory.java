/*
 * Produces UpdateQuotationForNewJobType objects for Dagger. The object has no dependencies, so
 * create() always returns the same stateless factory, and each get() call goes through newInstance
 * for a new object.
 */
package com.selbeto.ascora._usecase;

import dagger.internal.Factory;

public final class UpdateQuotationForNewJobType_Factory implements Factory<UpdateQuotationForNewJobType> {
     @Override
     public UpdateQuotationForNewJobType get() {
         return newInstance();
     }
 
     public static UpdateQuotationForNewJobType_Factory create() {
         return InstanceHolder.INSTANCE;
     }

     public static UpdateQuotationForNewJobType newInstance() {
         return new UpdateQuotationForNewJobType();
     }

     /**
      * Holder idiom: INSTANCE is built during this class's one-time initialization, which happens
      * on first reference.
      */
     private static final class InstanceHolder {
         private static final UpdateQuotationForNewJobType_Factory INSTANCE = new UpdateQuotationForNewJobType_Factory();
     }
 }
