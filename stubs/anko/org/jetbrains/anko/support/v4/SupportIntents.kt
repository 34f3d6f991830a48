// Stand-in for Anko's support-v4 module (org.jetbrains.anko.support.v4), which no registry serves:
// Fragment forms of the screen start and of the browser, mail and phone Intents. The app's
// fragments are androidx fragments, so the receiver is androidx.fragment.app.Fragment.
package org.jetbrains.anko.support.v4

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import androidx.fragment.app.Fragment
import org.jetbrains.anko.internals.AnkoInternals

inline fun <reified T : Activity> Fragment.startActivity(vararg params: Pair<String, Any?>) =
    startActivity(AnkoInternals.createIntent(requireActivity(), T::class.java, params))

/** Opens the url in the browser; false when no app can show it. */
fun Fragment.browse(url: String): Boolean = startOrFalse(Intent(Intent.ACTION_VIEW, Uri.parse(url)))

/** Opens a new mail to the address; false when there is no mail app. */
fun Fragment.email(email: String): Boolean = startOrFalse(Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:$email")))

/** Opens the dialer with the number (ACTION_DIAL needs no CALL_PHONE permission); false without a dialer. */
fun Fragment.makeCall(number: String): Boolean = startOrFalse(Intent(Intent.ACTION_DIAL, Uri.parse("tel:$number")))

private fun Fragment.startOrFalse(intent: Intent): Boolean = try {
    startActivity(intent)
    true
} catch (e: ActivityNotFoundException) {
    false
}
