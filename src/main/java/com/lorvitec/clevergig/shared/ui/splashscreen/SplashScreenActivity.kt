package com.lorvitec.clevergig.shared.ui.splashscreen

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.lorvitec.clevergig.R

/**
 * The launcher screen: hosts SplashScreenFragment, which shows a quote and routes to login or a
 * main screen.
 */
class SplashScreenActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.shared_activity_splash_screen)
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .replace(R.id.flSplashScreenContainer, SplashScreenFragment())
                .commit()
        }
    }
}
