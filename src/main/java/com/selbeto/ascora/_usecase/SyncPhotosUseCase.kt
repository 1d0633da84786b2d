/*
 * Exposes the attachment API's upload of all photos as an invocable use case and returns that
 * API's Single unchanged.
 */
package com.selbeto.ascora._usecase

import com.selbeto.ascora._core.GenericResponse
import com.selbeto.ascora.api.AttachmentApi

import io.reactivex.Single

import javax.inject.Inject

class SyncPhotosUseCase @Inject constructor(private val attachmentApi: AttachmentApi){
    operator fun invoke(): Single<GenericResponse<Boolean>> {

        return attachmentApi.uploadAllPhotos()
    }
}
