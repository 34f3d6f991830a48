/*
 * Keeps a static reference to the running Application so any code can reach its context, and
 * plants the crash-reporting Timber tree at startup.
 */
package com.lorvitec.clevergig

import android.app.Application
import android.content.Context
import com.lorvitec.clevergig.shared.firebase.crashlytics.CrashReportingTree
import timber.log.Timber

/**
 * Используется Application Timber
 */
class App : Application() {

    companion object {
        private lateinit var instance: Application
        fun appContext(): Context = instance.applicationContext
    }

    override fun onCreate() {
        super.onCreate()
        // Assigned before anything else here, because appContext throws until this lateinit field
        // is set.
        instance = this
        setUpTimber()
    }

    private fun setUpTimber() {
        Timber.plant(CrashReportingTree())
    }
}
