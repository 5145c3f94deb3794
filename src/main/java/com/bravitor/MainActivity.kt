/*
 * Hosts the React Native component "nomod", showing a splash screen on creation and rebuilding the
 * React context whenever the device locale changes. The last seen locale string lives in a
 * companion field that onCreate sets and onConfigurationChanged compares.
 */
package com.bravitor

import android.content.res.Configuration
import android.os.Bundle
import android.view.WindowManager
import com.facebook.react.ReactActivity
import com.facebook.react.ReactActivityDelegate
import com.facebook.react.defaults.DefaultReactActivityDelegate
import org.devio.rn.splashscreen.SplashScreen

class MainActivity : ReactActivity() {

  override fun getMainComponentName(): String = "nomod"

  override fun createReactActivityDelegate(): ReactActivityDelegate =
    DefaultReactActivityDelegate(this, mainComponentName, false)

  companion object {
    var currentLocale: String? = null
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    SplashScreen.show(this, R.style.SplashScreenTheme, true)
    super.onCreate(null)
    currentLocale = resources.configuration.locale.toString()

    window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
  }

  override fun onConfigurationChanged(newConfig: Configuration) {
    super.onConfigurationChanged(newConfig)

    val newLocale = newConfig.locale.toString()
    // Only an actual locale change triggers the rebuild; configuration changes that keep the same
    // locale string skip it.
    if (currentLocale != newLocale) {
      currentLocale = newLocale
      reactInstanceManager.recreateReactContextInBackground()
    }
  }
}
