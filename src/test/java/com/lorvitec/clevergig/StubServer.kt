package com.lorvitec.clevergig

import com.lorvitec.clevergig.shared.utils.Utils
import stubserver.StubApiServer

/**
 * The stub API server, started once for the test run; the app is pointed at it by the
 * clevergig.api.host setting before any API is built.
 */
object StubServer {
    val server: StubApiServer by lazy {
        // As on a phone, Retrofit then answers on the main looper (its Android platform).
        System.setProperty("java.vm.name", "Dalvik")
        StubApiServer.start(0).also { System.setProperty("clevergig.api.host", it.baseUrl()) }
    }

    /** Seeds the server anew and logs the app out, so each test starts from the splash's login. */
    fun fresh() {
        server.reset()
        Utils.SharedPreferences.logout()
    }
}
