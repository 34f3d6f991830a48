package com.lorvitec.clevergig

import com.lorvitec.clevergig.shared.utils.Utils
import stubserver.StubApiServer

/**
 * The stub API server, started once for the test run; the app is pointed at it by the
 * clevergig.api.host setting before any API is built.
 */
object StubServer {
    val server: StubApiServer by lazy {
        phoneCallbacks()
        StubApiServer.start(0).also { System.setProperty("clevergig.api.host", it.baseUrl()) }
    }

    /**
     * On the phone (VM "Dalvik") Retrofit hands every response to the main thread, where the
     * presenters' callbacks touch the views; on a desktop VM it would call back on OkHttp's own
     * threads. Retrofit reads the VM name once, when its Platform class loads.
     */
    private fun phoneCallbacks() {
        val vm = System.getProperty("java.vm.name")
        System.setProperty("java.vm.name", "Dalvik")
        try {
            Class.forName("retrofit2.Platform", true, StubServer::class.java.classLoader)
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
