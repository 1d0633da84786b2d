/*
 * Asks the server to repair one entity and reports progress as RepairState values:
 * RequestingEntity first, then parser Messages and RepairComplete, or an Error. The Volley request
 * runs on its queue while the subscribing thread blocks on a latch. The listeners store the
 * response stream or the error message in locals and release the latch. After the wait, a stream
 * that is present is parsed, and a missing one is classified as a timeout or a failure. Failures
 * caught here are emitted as Error states followed by onComplete, not as onError.
 */
package com.selbeto.ascora._usecase

import com.android.volley.Response
import com.selbeto.ascora.entityOwner.EntityOwnerType
import com.selbeto.ascora.sync.JsonReaderRequest
import com.selbeto.ascora.sync.SyncRequestGenerator
import com.selbeto.ascora.sync.SyncResponseParser
import com.selbeto.ascora.sync.TransmittingProvider
import com.google.gson.stream.JsonReader
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import java.io.ByteArrayInputStream
import java.io.IOException
import java.io.InputStreamReader
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import javax.inject.Inject

class RepairEntityUseCase @Inject constructor() {
    /**
     * Each subscription sends its own request, and the subscribing thread blocks for up to two
     * minutes.
     */
    fun invoke(entityID: String, entityOwnerType: EntityOwnerType): Observable<RepairState> {
        return Observable.create { emitter ->
            emitter.onNext(RepairState.RequestingEntity)
            sendRepairRequest(entityID, entityOwnerType, emitter)
            emitter.onComplete()
        }
    }

    /**
     * Sends the repair request and blocks on a latch until it finishes or 2 minutes pass
     *
     * On success the response is parsed; otherwise an error state is emitted
     */
    private fun sendRepairRequest(
        entityID: String,
        entityOwnerType: EntityOwnerType,
        emitter: ObservableEmitter<RepairState>
    ) {
        // Written by the Volley listeners and read after the latch wait. The countDown/await pair
        // makes these writes visible to the waiting thread.
        var jsonInputStream: ByteArrayInputStream? = null
        var errorMessage: String? = null

        val repairCountDown = CountDownLatch(1)
        val requestBody = SyncRequestGenerator.getInstance()
            .createRepairRequestJson(entityID, entityOwnerType)
        val repairRequest = JsonReaderRequest<ByteArrayInputStream>(com.selbeto.ascora.utils.ApiAddress.REPAIR_ENTITY, requestBody,
            Response.Listener { response ->
                jsonInputStream = response
                repairCountDown.countDown()
            },
            Response.ErrorListener { error ->
                errorMessage = error?.message
                repairCountDown.countDown()
            })
        TransmittingProvider.getInstance().addToRequestQueue(repairRequest)

        try {
            // The boolean from await is not used; the latch count is checked below instead.
            repairCountDown.await(2, TimeUnit.MINUTES)

            jsonInputStream?.let { inputStream ->
                val reader = JsonReader(InputStreamReader(inputStream, "UTF-8"))
                // Each progress label from the parser becomes a Message state, and a null label
                // becomes "Updating entities".
                SyncResponseParser.getInstance().parseData(reader,
                    SyncResponseParser.UpdateSavingLabelListener { message ->
                    emitter.onNext(RepairState.Message(
                    message?: "Updating entities"
                ))
                })
                // Emitted only after parseData returns without throwing.
                emitter.onNext(RepairState.RepairComplete)

            } ?: if (repairCountDown.count > 0) {
                // A count still at 1 means neither listener ran within the two minutes.
                emitter.onNext(RepairState.Error("Request timed out when trying to repair entity"))
            } else {
                // Otherwise the error listener ran, and a null message falls back to the generic
                // text.
                emitter.onNext(RepairState.Error(errorMessage
                    ?: "Request to repair entity failed"))
            }
        }
        catch (interruptedException: InterruptedException) {
            emitter.onNext(RepairState.Error("Request was interrupted"))
        }
        catch (ioException: IOException) {
            // Raised while reading or parsing the response stream.
            emitter.onNext(RepairState.Error("Could not parse repair json"))
        }
    }

    /**
     * A run emits RequestingEntity first and may emit many Messages. It ends with RepairComplete
     * or an Error.
     */
    sealed class RepairState {
        object RequestingEntity : RepairState()
        object RepairComplete : RepairState()

        data class Message(val message: String) : RepairState()
        data class Error(val message: String) : RepairState()
    }
}
