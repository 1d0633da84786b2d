/*
 * Builds SyncPhotosUseCase objects for Dagger and passes in an AttachmentApi taken from an
 * injected provider. get() resolves the provider on each call and constructs a new use case around
 * that api. newInstance does the construction directly for a caller that already holds an api.
 */
package com.selbeto.ascora._usecase;

import com.selbeto.ascora.api.AttachmentApi;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SyncPhotosUseCase_Factory implements Factory<SyncPhotosUseCase> {
     private final Provider<AttachmentApi> attachmentApiProvider;
 
     public SyncPhotosUseCase_Factory(Provider<AttachmentApi> attachmentApiProvider) {
         this.attachmentApiProvider = attachmentApiProvider;
     }
 
     @Override
     public SyncPhotosUseCase get() {
         // Whether successive use cases share one AttachmentApi is decided by the provider's
         // binding, not by this factory.
         return newInstance(attachmentApiProvider.get());
     }
 
     public static SyncPhotosUseCase_Factory create(
         Provider<AttachmentApi> attachmentApiProvider) {
         return new SyncPhotosUseCase_Factory(attachmentApiProvider);
     }

     public static SyncPhotosUseCase newInstance(AttachmentApi api) {
         return new SyncPhotosUseCase(api);
     }
 }
