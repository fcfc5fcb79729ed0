/*
 * Builds Retrofit API proxies for the request services that subclass it.
 */
package com.melsario.android.repos.services

import com.melsario.android.utils.AppHelper
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

open class BaseService {

    /**
     * Creates a Retrofit service given the class responsible
     * for making the request.
     */
    fun<T> createService(service: Class<T>, baseURL: String): T {
        // A shared Retrofit from AppHelper is used when present, and in that case baseURL is not
        // applied.
        val retrofit = AppHelper.instance?.retrofit
                ?: run {
                    val httpLoggingInterceptor = HttpLoggingInterceptor()
                    // Level NONE keeps the interceptor in the chain but logs nothing.
                    httpLoggingInterceptor.setLevel(HttpLoggingInterceptor.Level.NONE)

                    val builder = OkHttpClient.Builder().addInterceptor(httpLoggingInterceptor)
                    val gson = GsonConverterFactory.create()
                    val retrofitBuilder = Retrofit.Builder()
                    retrofitBuilder.baseUrl(baseURL)
                    retrofitBuilder.client(builder.build())
                    retrofitBuilder.addConverterFactory(gson)

                    // Nothing is stored here, so each call made without a shared instance builds a
                    // new client and a new Retrofit.
                    return retrofitBuilder.build().create(service)
                }
        return retrofit.create(service)
    }
}
