/*
 * Two barcode kinds, Supply and Equipment, named in mixed case.
 */
package com.selbeto.ascora.ascobjects

enum class BarcodeType {
    Supply,
    Equipment
}
