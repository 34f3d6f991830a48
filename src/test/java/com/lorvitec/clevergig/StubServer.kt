package com.lorvitec.clevergig

import com.lorvitec.clevergig.shared.utils.Utils
import stubserver.StubApiServer

/**
 * The stub API server, started once for the test run; the app is pointed at it by the
 * clevergig.api.host setting before any API is built.
 */
object StubServer {
    val server: StubApiServer by lazy {
        StubApiServer.start(0).also { System.setProperty("clevergig.api.host", it.baseUrl()) }
    }

    init {
        // Retrofit hands API answers to the main thread, as on a phone, only when java.vm.name says
        // Dalvik; its platform is fixed when its class loads, so that is done here under that name.
        val vm = System.getProperty("java.vm.name")
        System.setProperty("java.vm.name", "Dalvik")
        Class.forName("retrofit2.Platform")
        System.setProperty("java.vm.name", vm)
    }

    /** Seeds the server anew and logs the app out, so each test starts from the splash's login. */
    fun fresh() {
        server.reset()
        Utils.SharedPreferences.logout()
    }
}
