/*
 * Declares the two Retrofit endpoints relative to the base URL that ApiRequest sets. One posts a
 * PurchaseOrderRequest as a Gson-converted body for a PDF, and one is a multipart upload taking
 * query parameters and one file part.
 */
package com.selbeto.ascora.api.service

import okhttp3.MultipartBody
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.QueryMap

interface ApiInterface {
    @POST("PurchaseOrderDocument/GeneratePdf")
    fun downloadPurchaseOrder(@Body body: PurchaseOrderRequest): Call<ResponseBody>

    @Multipart
    @POST("BinarySync/Data/Upload")
    fun uploadPhoto(
        @QueryMap params: Map<String, String>,
        @Part file: MultipartBody.Part?
    ):
            Call<ResponseBody>


}
