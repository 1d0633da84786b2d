/*
 * Declares KitDetailsViewModel with no members, so it holds no state.
 */
package com.selbeto.ascora.kits.kitDetails

class KitDetailsViewModel {
}
