/*
 * Dagger members injector that fills five use-case fields of a SyncService. The constructor only
 * stores one Provider per field. Each injectMembers call asks every Provider for a value once and
 * writes it straight into the matching field through a static helper, and those helpers can also
 * set a single field on their own.
 */
package com.selbeto.ascora.sync;

import com.selbeto.ascora._usecase.LoadCompanyLogosUseCase;
import com.selbeto.ascora._usecase.LoadNewEntityBooksUseCase;
import com.selbeto.ascora._usecase.SyncDatabaseDataUseCase;
import com.selbeto.ascora._usecase.SyncPhotosUseCase;
import com.selbeto.ascora._usecase.UpdateGeofenceUseCase;

import dagger.MembersInjector;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class SyncService_MembersInjector implements MembersInjector<SyncService> {
  private final Provider<UpdateGeofenceUseCase> updateGeofenceProvider;

  private final Provider<LoadNewEntityBooksUseCase> loadNewEntityBooksProvider;

  private final Provider<LoadCompanyLogosUseCase> loadCompanyLogosProvider;

  private final Provider<SyncPhotosUseCase> syncPhotosUseCaseProvider;

  private final Provider<SyncDatabaseDataUseCase> syncDatabaseDataProvider;

  // Stores the providers without calling them, so no use case is obtained until injectMembers
  // runs.
  public SyncService_MembersInjector(Provider<UpdateGeofenceUseCase> updateGeofenceProvider,
      Provider<LoadNewEntityBooksUseCase> loadNewEntityBooksProvider,
      Provider<LoadCompanyLogosUseCase> loadCompanyLogosProvider,
      Provider<SyncPhotosUseCase> syncPhotosUseCaseProvider,
      Provider<SyncDatabaseDataUseCase> syncDatabaseDataProvider) {
    this.updateGeofenceProvider = updateGeofenceProvider;
    this.loadNewEntityBooksProvider = loadNewEntityBooksProvider;
    this.loadCompanyLogosProvider = loadCompanyLogosProvider;
    this.syncPhotosUseCaseProvider = syncPhotosUseCaseProvider;
    this.syncDatabaseDataProvider = syncDatabaseDataProvider;
  }

  // Static factory that does the same as the constructor and returns the injector through the
  // MembersInjector interface.
  public static MembersInjector<SyncService> create(
      Provider<UpdateGeofenceUseCase> updateGeofenceProvider,
      Provider<LoadNewEntityBooksUseCase> loadNewEntityBooksProvider,
      Provider<LoadCompanyLogosUseCase> loadCompanyLogosProvider,
      Provider<SyncPhotosUseCase> syncPhotosUseCaseProvider,
      Provider<SyncDatabaseDataUseCase> syncDatabaseDataProvider) {
    return new SyncService_MembersInjector(updateGeofenceProvider, loadNewEntityBooksProvider, loadCompanyLogosProvider, syncPhotosUseCaseProvider, syncDatabaseDataProvider);
  }

  @Override
  public void injectMembers(SyncService instance) {
    // Each get() runs at this point, in this order, so a failure while obtaining any use case
    // surfaces during injection and leaves the later fields unset.
    injectUpdateGeofence(instance, updateGeofenceProvider.get());
    injectLoadNewEntityBooks(instance, loadNewEntityBooksProvider.get());
    injectLoadCompanyLogos(instance, loadCompanyLogosProvider.get());
    injectSyncPhotosUseCase(instance, syncPhotosUseCaseProvider.get());
    injectSyncDatabaseData(instance, syncDatabaseDataProvider.get());
  }

  // Writes the field directly, so the field on SyncService cannot be private.
  public static void injectUpdateGeofence(SyncService instance,
      UpdateGeofenceUseCase updateGeofence) {
    instance.updateGeofence = updateGeofence;
  }

  public static void injectLoadNewEntityBooks(SyncService instance,
      LoadNewEntityBooksUseCase loadNewEntityBooks) {
    instance.loadNewEntityBooks = loadNewEntityBooks;
  }

  public static void injectLoadCompanyLogos(SyncService instance,
      LoadCompanyLogosUseCase loadCompanyLogos) {
    instance.loadCompanyLogos = loadCompanyLogos;
  }

  public static void injectSyncPhotosUseCase(SyncService instance,
      SyncPhotosUseCase syncPhotosUseCase) {
    instance.syncPhotosUseCase = syncPhotosUseCase;
  }

  public static void injectSyncDatabaseData(SyncService instance,
      SyncDatabaseDataUseCase syncDatabaseData) {
    instance.syncDatabaseData = syncDatabaseData;
  }
}
