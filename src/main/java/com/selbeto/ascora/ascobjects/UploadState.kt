/*
 * Three outcome states for an upload: Unknown alongside Success and Error.
 */
package com.selbeto.ascora.ascobjects

enum class UploadState{
    Success,
    Error,
    Unknown
}
