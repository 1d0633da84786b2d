/*
 * Dagger factory for ConnectionApi: create hands out one shared factory, built lazily by the
 * holder class, while get and newInstance build a new ConnectionApi on each call.
 */
package com.selbeto.ascora.api;

import dagger.internal.Factory;

public final class ConnectionApi_Factory implements Factory<ConnectionApi> {

    @Override
    public ConnectionApi get() {
        return newInstance();
    }

  public static ConnectionApi_Factory create() {
        return InstanceHolder.INSTANCE;
    }

  public static ConnectionApi newInstance() {
    return new ConnectionApi();
  }

    private static final class InstanceHolder {
        private static final ConnectionApi_Factory INSTANCE = new ConnectionApi_Factory();
    }
}
