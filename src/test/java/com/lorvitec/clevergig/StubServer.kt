package com.lorvitec.clevergig

import android.content.Intent
import android.os.Looper
import com.lorvitec.clevergig.shared.network.retrofit.ClevergigBaseApi
import com.lorvitec.clevergig.shared.utils.Utils
import com.lorvitec.clevergig.worker.network.retrofit.ClevergigWorkerApi
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import retrofit2.Retrofit
import stubserver.StubApiServer
import java.time.Duration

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

    /**
     * Lets the main looper (and its clock) run until [done] holds, for fifteen seconds at most:
     * answers come from other threads.
     */
    fun await(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 15_000
        while (!done()) {
            check(System.currentTimeMillis() < end) { "timed out" }
            Thread.sleep(10)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
        }
    }

    /** Runs what the main looper holds now. */
    fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** Lets the main looper run for a while, so the requests in flight can answer. */
    fun settle(ms: Long = 600) {
        val end = System.currentTimeMillis() + ms
        await { System.currentTimeMillis() > end }
    }

    /** The next activity that the app starts, once it does. */
    fun nextStarted(): Intent {
        var next: Intent? = null
        await {
            next = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
            next != null
        }
        return next!!
    }
}
