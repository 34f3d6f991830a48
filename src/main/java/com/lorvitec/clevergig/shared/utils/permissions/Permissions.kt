package com.lorvitec.clevergig.shared.utils.permissions

import android.content.pm.PackageManager
import androidx.activity.ComponentActivity
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import java.util.concurrent.atomic.AtomicInteger

private val requestCounter = AtomicInteger()

/**
 * Runs callback at once when every permission is already granted; otherwise asks for the missing
 * ones and runs it only if all of them are granted. Returns the callback's result, or null when
 * it has to wait for the user.
 */
fun ComponentActivity.runWithPermissions(vararg permissions: String, callback: () -> Unit): Any? {
    val missing = permissions.filter {
        ContextCompat.checkSelfPermission(this, it) != PackageManager.PERMISSION_GRANTED
    }
    if (missing.isEmpty()) return callback()

    var launcher: ActivityResultLauncher<Array<String>>? = null
    launcher = activityResultRegistry.register(
        "runWithPermissions#${requestCounter.incrementAndGet()}",
        ActivityResultContracts.RequestMultiplePermissions()
    ) { result ->
        launcher?.unregister()
        if (missing.all { result[it] == true }) callback()
    }
    launcher.launch(missing.toTypedArray())
    return null
}

fun Fragment.runWithPermissions(vararg permissions: String, callback: () -> Unit): Any? =
    requireActivity().runWithPermissions(*permissions, callback = callback)
