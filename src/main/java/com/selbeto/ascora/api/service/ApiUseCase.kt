/*
 * Extension functions on ApiRequest that start each endpoint call asynchronously with enqueue.
 * Results and failures, the offline ConnectException included, reach the given ApiCallback.
 */
package com.selbeto.ascora.api.service

import okhttp3.MultipartBody
import okhttp3.ResponseBody

fun ApiRequest.uploadPhotoUseCase(
    parameters: Map<String, String>,
    file: MultipartBody.Part,
    apiCallback: ApiCallback<ResponseBody>
) {
    api.uploadPhoto(parameters, file).enqueue(apiCallback)
}

fun ApiRequest.generatePDFUseCase(body: PurchaseOrderRequest, apiCallback: ApiCallback<ResponseBody>) {
    api.downloadPurchaseOrder(body).enqueue(apiCallback)
}
