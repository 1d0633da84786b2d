/*
 * Names four stock transfer fields: transfer number, source, destination and note.
 */
package com.selbeto.ascora.ascobjects

enum class StockTransferEnum(name: String) {
    TRANSFER_NUMBER("TRANSFER_NUMBER"),
    SOURCE("TRANSFER_NUMBER"),
    DESTINATION("TRANSFER_NUMBER"),
    NOTE("TRANSFER_NUMBER")
}
