/*
 * Result of a geofence event: check in, check out, or an error.
 */
package com.selbeto.ascora.ascobjects

enum class GeofenceAction {
    CHECKIN,
    CHECKOUT,
    ERROR
}
