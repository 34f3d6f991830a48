/*
 * Declares the Retrofit calls for password reset and email login, and builds one shared client for
 * them in the companion object. Each request passes through HeadersInterceptor before it is sent,
 * and a lenient Gson converter reads the replies.
 */
package com.lorvitec.clevergig.shared.network.retrofit

import com.lorvitec.clevergig.BuildConfig
import com.lorvitec.clevergig.shared.network.models.Session
import com.google.gson.GsonBuilder
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import retrofit2.Call
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

interface ClevergigBaseApi {
    companion object {

        /**
         * Built once, when the companion is first used. Each of the three-minute timeouts covers
         * its own step: connecting, writing and reading.
         */
        val api: ClevergigBaseApi = Retrofit.Builder()
                .baseUrl(BuildConfig.BASE_API_URL)
                .client(OkHttpClient.Builder()
                        .addInterceptor(HeadersInterceptor())
                        .connectTimeout(3, TimeUnit.MINUTES)
                        .writeTimeout(3, TimeUnit.MINUTES)
                        .readTimeout(3, TimeUnit.MINUTES)
                        .build())
                .addConverterFactory(GsonConverterFactory.create(GsonBuilder().setLenient().create()))
                .build()
                .create(ClevergigBaseApi::class.java)
    }

    @GET("password_reset")
    fun resetPassword(@Query("email") email: String): Call<Void>

    /**
     * Sends the email and password as form fields in the POST body, not in the URL. The reply JSON
     * maps onto Session.
     */
    @FormUrlEncoded
    @POST("session")
    fun loginWithEmail(@Field("email") email: String, @Field("password") password: String): Call<Session>

}
