// Stand-in for React Native's host (see README): the bridge needs Android-only native libraries
// and a JS engine that no JVM here can load.
package com.facebook.react;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;

import java.util.List;

/**
 * Builds the React context with the native modules of every package, and hands the host
 * activity's lifecycle, new intents and results on to it. The context is built at once on the
 * calling thread, where React Native builds it in the background.
 */
public class ReactInstanceManager {
    private final Context mApplicationContext;
    private final List<ReactPackage> mPackages;
    private ReactApplicationContext mCurrentReactContext;
    private Activity mResumedActivity;

    ReactInstanceManager(Context applicationContext, List<ReactPackage> packages) {
        mApplicationContext = applicationContext;
        mPackages = packages;
    }

    public void createReactContextInBackground() {
        if (mCurrentReactContext == null) {
            recreateReactContextInBackground();
        }
    }

    /** Builds the context and its modules afresh; a resumed host resumes the new context too. */
    public void recreateReactContextInBackground() {
        if (mCurrentReactContext != null) {
            mCurrentReactContext.onHostDestroy();
        }
        ReactApplicationContext context = new ReactApplicationContext(mApplicationContext);
        for (ReactPackage reactPackage : mPackages) {
            for (NativeModule module : reactPackage.createNativeModules(context)) {
                context.registerNativeModule(module);
                module.initialize();
            }
        }
        mCurrentReactContext = context;
        if (mResumedActivity != null) {
            context.onHostResume(mResumedActivity);
        }
    }

    public ReactApplicationContext getCurrentReactContext() {
        return mCurrentReactContext;
    }

    public void onHostResume(Activity activity) {
        mResumedActivity = activity;
        if (mCurrentReactContext != null) {
            mCurrentReactContext.onHostResume(activity);
        }
    }

    public void onHostPause() {
        mResumedActivity = null;
        if (mCurrentReactContext != null) {
            mCurrentReactContext.onHostPause();
        }
    }

    public void onHostDestroy() {
        if (mCurrentReactContext != null) {
            mCurrentReactContext.onHostDestroy();
        }
    }

    public void onNewIntent(Intent intent) {
        if (mCurrentReactContext != null) {
            mCurrentReactContext.onNewIntent(intent);
        }
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        if (mCurrentReactContext != null) {
            mCurrentReactContext.onActivityResult(activity, requestCode, resultCode, data);
        }
    }
}
