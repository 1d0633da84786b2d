package com.selbeto.ascora.api.service

import retrofit2.Call
import retrofit2.Callback
import retrofit2.HttpException
import retrofit2.Response

/**
 * A Retrofit callback reduced to three outcomes: a 2xx answer with a body, a failure (network
 * error or any other answer), or a request that was never sent.
 */
interface ApiCallback<T> : Callback<T> {

    fun onSuccess(items: T)

    fun onFailure(error: Throwable)

    fun onSkip()

    override fun onResponse(call: Call<T>, response: Response<T>) {
        val body = response.body()
        if (response.isSuccessful && body != null) onSuccess(body) else onFailure(HttpException(response))
    }

    override fun onFailure(call: Call<T>, t: Throwable) {
        onFailure(t)
    }
}
