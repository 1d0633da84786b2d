// Stand-in for the Places SDK's AddressComponents (no fitting version is served); the app only
// passes the type along.
package com.google.android.libraries.places.api.model;

public abstract class AddressComponents {
}
