/*
 * Builds one shared Retrofit client for ApiInterface. It has an OkHttp client with fixed timeouts,
 * a body-level logging interceptor, a connectivity check, Gson conversion and the base URL from
 * ApiAddress. The companion creates the instance when the class is initialized and getInstance
 * returns that same object, so callers reach the endpoints through its api property.
 */
package com.selbeto.ascora.api.service

import android.content.Context
import android.net.ConnectivityManager
import android.os.Handler
import android.os.Looper
import com.selbeto.ascora.AscoraApp
import java.net.ConnectException
import java.util.concurrent.TimeUnit
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Response
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

class ApiRequest {
    val api: ApiInterface
    private fun getOkHttpClient(): OkHttpClient.Builder {
        val okHttpClient = OkHttpClient.Builder()
        okHttpClient.connectTimeout(10, TimeUnit.SECONDS)
        okHttpClient.readTimeout(30, TimeUnit.SECONDS)
        okHttpClient.writeTimeout(30, TimeUnit.SECONDS)
        return okHttpClient
    }

    private fun loggingInterceptor(): HttpLoggingInterceptor {
        val httpLoggingInterceptor = HttpLoggingInterceptor()
        // BODY level logs headers and full request and response bodies, uploaded file parts
        // included.
        httpLoggingInterceptor.level = HttpLoggingInterceptor.Level.BODY
        return httpLoggingInterceptor
    }

    private fun networkInterceptor(): Interceptor {
        return Interceptor { chain: Interceptor.Chain ->
            if (!isOnline) {
                throw ConnectException()
            }
            val original = chain.request()
            val request = original.newBuilder().build()
            chain.proceed(request)
        }
    }

    private val isOnline: Boolean
        get() {
            val connectivityManager =
                AscoraApp.getAppContext()!!
                    .getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            val networkInfo = connectivityManager.activeNetworkInfo
            return networkInfo != null && networkInfo.isConnected
        }

    init {
        val okHttp = getOkHttpClient()
        okHttp.addInterceptor(loggingInterceptor())
        // Order matters: logging is added first, so an offline request is still logged before the
        // connectivity check throws.
        okHttp.addInterceptor(networkInterceptor())
        val retrofit = Retrofit.Builder()
            .baseUrl(com.selbeto.ascora.utils.ApiAddress.BASE_URL)
            .addConverterFactory(GsonConverterFactory.create())
            .client(okHttp.build())
            // Android's own default: callbacks on the main thread, on a JVM host too.
            .callbackExecutor(Handler(Looper.getMainLooper())::post)
            .build()
        api = retrofit.create(ApiInterface::class.java)
    }


    companion object {
        val apiRequest = ApiRequest()

        @JvmStatic
        fun getInstance(): ApiRequest {
            return apiRequest
        }
    }
}
