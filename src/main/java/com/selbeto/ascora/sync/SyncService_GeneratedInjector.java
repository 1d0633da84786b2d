/*
 * Declares the hook through which a SyncService receives its injected fields.
 */
package com.selbeto.ascora.sync;

public interface SyncService_GeneratedInjector {
  void injectSyncService(SyncService syncService);
}
