package com.lorvitec.clevergig

import android.os.Looper
import com.lorvitec.clevergig.shared.network.retrofit.ClevergigBaseApi
import com.lorvitec.clevergig.shared.utils.Utils
import com.lorvitec.clevergig.worker.network.retrofit.ClevergigWorkerApi
import org.robolectric.Shadows.shadowOf
import stubserver.StubApiServer

/**
 * The stub API server, started once for the test run; the app is pointed at it by the
 * clevergig.api.host setting before any API is built.
 */
object StubServer {
    val server: StubApiServer by lazy {
        // Robolectric plays the phone: Retrofit and OkHttp pick their Android platform by this
        // name, so answers come back on the main looper as they do on a device.
        System.setProperty("java.vm.name", "Dalvik")
        StubApiServer.start(0).also { System.setProperty("clevergig.api.host", it.baseUrl()) }
    }

    /** Seeds the server anew and logs the app out, so each test starts from the splash's login. */
    fun fresh() {
        server.reset()
        Utils.SharedPreferences.logout()
    }

    /** Stores the session of a seeded user (and a worker's profile) as a login does. */
    fun signIn(email: String, password: String) {
        val session = ClevergigBaseApi.api.loginWithEmail(email, password).execute().body()!!
        Utils.SharedPreferences.token = session.token
        Utils.SharedPreferences.userType = session.user_type
        Utils.SharedPreferences.setUserLoggedIn(true)
        if (session.isWorker) {
            Utils.SharedPreferences.saveWorker(ClevergigWorkerApi.api.profile().execute().body()!!.worker)
        }
    }

    /** Lets the main looper run until [done] holds, for ten seconds at most: answers come from other threads. */
    fun await(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!done()) {
            check(System.currentTimeMillis() < end) { "timed out" }
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
        }
    }
}
