/*
 * Kinds of progress events, including compression start and end, and a final update.
 */
package com.selbeto.ascora.ascobjects

enum class ProgressUpdateType {
    AWAITING_SYNC_COMPLETION,
    BEGIN_COMPRESSION,
    END_COMPRESSION,
    UPDATE,
    UPDATE_FINAL
}
