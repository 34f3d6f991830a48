package com.lorvitec.clevergig

import com.lorvitec.clevergig.shared.utils.Utils
import retrofit2.Retrofit
import stubserver.StubApiServer

/**
 * The stub API server, started once for the test run; the app is pointed at it by the
 * clevergig.api.host setting before any API is built.
 */
object StubServer {
    val server: StubApiServer by lazy {
        mainThreadCallbacks()
        StubApiServer.start(0).also { System.setProperty("clevergig.api.host", it.baseUrl()) }
    }

    /**
     * Retrofit hands callbacks to the main looper only on Android (java.vm.name "Dalvik"); on
     * Robolectric's JVM it would call them on OkHttp's thread. Its platform is chosen once, here.
     */
    private fun mainThreadCallbacks() {
        val vm = System.getProperty("java.vm.name")
        System.setProperty("java.vm.name", "Dalvik")
        try {
            Retrofit.Builder()
        } finally {
            System.setProperty("java.vm.name", vm)
        }
    }

    /** Seeds the server anew and logs the app out, so each test starts from the splash's login. */
    fun fresh() {
        server.reset()
        Utils.SharedPreferences.logout()
    }
}
