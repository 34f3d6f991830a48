// Stand-in for Anko (org.jetbrains.anko), which no registry serves: builds and starts the
// Intents of the app's screens, with the extras given as key-value pairs.
package org.jetbrains.anko.internals

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import java.io.Serializable

object AnkoInternals {

    fun <T> createIntent(ctx: Context, clazz: Class<out T>, params: Array<out Pair<String, Any?>>): Intent {
        val intent = Intent(ctx, clazz)
        params.forEach { (key, value) -> putExtra(intent, key, value) }
        return intent
    }

    fun internalStartActivity(ctx: Context, activity: Class<out Activity>, params: Array<out Pair<String, Any?>>) {
        ctx.startActivity(createIntent(ctx, activity, params))
    }

    fun internalStartActivityForResult(
        act: Activity, activity: Class<out Activity>, requestCode: Int, params: Array<out Pair<String, Any?>>
    ) {
        act.startActivityForResult(createIntent(act, activity, params), requestCode)
    }

    @Suppress("UNCHECKED_CAST")
    private fun putExtra(intent: Intent, key: String, value: Any?) {
        when (value) {
            null -> intent.putExtra(key, null as Serializable?)
            is String -> intent.putExtra(key, value)
            is CharSequence -> intent.putExtra(key, value)
            is Int -> intent.putExtra(key, value)
            is Long -> intent.putExtra(key, value)
            is Boolean -> intent.putExtra(key, value)
            is Float -> intent.putExtra(key, value)
            is Double -> intent.putExtra(key, value)
            is IntArray -> intent.putExtra(key, value)
            is LongArray -> intent.putExtra(key, value)
            is BooleanArray -> intent.putExtra(key, value)
            is ByteArray -> intent.putExtra(key, value)
            is Array<*> -> when {
                // Anko throws AnkoException on an array whose elements are not CharSequence,
                // String or Parcelable; this stub stores such an array, and a CharSequence array,
                // as Serializable instead.
                value.isArrayOf<String>() -> intent.putExtra(key, value as Array<String>)
                value.isArrayOf<Parcelable>() -> intent.putExtra(key, value as Array<Parcelable>)
                else -> intent.putExtra(key, value as Serializable)
            }
            is Bundle -> intent.putExtra(key, value)
            is Parcelable -> intent.putExtra(key, value)
            is Serializable -> intent.putExtra(key, value)
            else -> throw IllegalArgumentException("Intent extra $key has unsupported type ${value.javaClass.name}")
        }
    }
}
