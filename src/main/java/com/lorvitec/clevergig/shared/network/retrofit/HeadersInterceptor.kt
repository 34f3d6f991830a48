/*
 * Adds four headers to every outgoing request before handing it on down the OkHttp chain: the app
 * version, the stored token, the default language code and a fixed device type.
 */
package com.lorvitec.clevergig.shared.network.retrofit

import com.lorvitec.clevergig.BuildConfig
import com.lorvitec.clevergig.shared.utils.Utils
import java.io.IOException
import okhttp3.Interceptor
import okhttp3.Response

class HeadersInterceptor : Interceptor {

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        // The dots are removed, so a version name of 1.2.3 is sent as 123.
        val version = BuildConfig.VERSION_NAME.replace(".", "")
        // The token is read again on each request, so a token saved later applies to the next call
        // without rebuilding the client.
        val token = Utils.SharedPreferences.token
        val language = Utils.LanguageTools.getDefaultLanguageCode()

        return chain.proceed(
                chain.request().newBuilder()
                        .addHeader(VERSION, version)
                        .addHeader(AUTHORIZATION, token)
                        .addHeader(LANGUAGE, language)
                        .addHeader(DEVICE_TYPE, DEVICE_TYPE_ANDROID)
                        .build())

    }

    companion object {

        private const val VERSION = "Version"
        private const val AUTHORIZATION = "Authorization"
        private const val LANGUAGE = "Language"
        private const val DEVICE_TYPE = "DeviceType"
        private const val DEVICE_TYPE_ANDROID = "android"
    }
}
