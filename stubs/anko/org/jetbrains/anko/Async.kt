// Stand-in for Anko (org.jetbrains.anko), which no registry serves: doAsync runs the task on a
// background thread; uiThread hands the receiver to the main looper, and does nothing once the
// receiver has been garbage collected (it is held only weakly).
package org.jetbrains.anko

import android.os.Handler
import android.os.Looper
import android.util.Log
import java.lang.ref.WeakReference
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.Future

class AnkoAsyncContext<T>(val weakRef: WeakReference<T>)

private val backgroundExecutor: ExecutorService = Executors.newCachedThreadPool { task ->
    Thread(task, "anko-async").apply { isDaemon = true }
}

fun <T> T.doAsync(task: AnkoAsyncContext<T>.() -> Unit): Future<Unit> {
    val context = AnkoAsyncContext(WeakReference(this))
    return backgroundExecutor.submit<Unit> {
        try {
            context.task()
        } catch (e: Throwable) {
            Log.e("doAsync", "background task failed", e)
        }
        Unit
    }
}

/** Runs f with the receiver on the main thread; false when the receiver is gone. */
fun <T> AnkoAsyncContext<T>.uiThread(f: (T) -> Unit): Boolean {
    val receiver = weakRef.get() ?: return false
    if (Looper.myLooper() == Looper.getMainLooper()) {
        f(receiver)
    } else {
        Handler(Looper.getMainLooper()).post { weakRef.get()?.let(f) }
    }
    return true
}
