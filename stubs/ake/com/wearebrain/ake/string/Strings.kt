// Stand-in for the ake library (com.wearebrain.ake), which no registry serves: String helpers.
package com.wearebrain.ake.string

import android.util.Patterns

val String.Companion.EMPTY: String
    get() = ""

fun String.isValidEmail(): Boolean = Patterns.EMAIL_ADDRESS.matcher(this).matches()
