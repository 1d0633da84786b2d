/*
 * Read-only bundle of an optional file, an answer ID and signature key-value data, all nullable.
 */
package com.selbeto.ascora.ascobjects

import java.io.File

class FileData(val file: File?, val mLastRequestedAnswerID: String?, val signatureData: KeyValue?) {
}
