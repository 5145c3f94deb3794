/*
 * Supplies the React Native host, which ReactActivityDelegate fetches by casting the application
 * to ReactApplication. The host registers two native packages: the splash screen's and the NFC
 * reader's.
 */
package com.bravitor

import android.app.Application
import com.bravitor.nfcreader.NfcReaderPackage
import com.facebook.react.ReactApplication
import com.facebook.react.ReactNativeHost
import com.facebook.react.ReactPackage
import org.devio.rn.splashscreen.SplashScreenReactPackage

class MainApplication : Application(), ReactApplication {

  private val reactNativeHost: ReactNativeHost = object : ReactNativeHost(this) {
    override fun getPackages(): List<ReactPackage> =
      listOf(SplashScreenReactPackage(), NfcReaderPackage())
  }

  override fun getReactNativeHost(): ReactNativeHost = reactNativeHost
}
