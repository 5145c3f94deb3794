// Stand-in for React Native's host (see README): the bridge needs Android-only native libraries
// and a JS engine that no JVM here can load.
package com.facebook.react;

import android.content.Context;
import android.util.Log;
import android.widget.FrameLayout;

/** The view that JS renders the running component into; here it only records which one runs. */
public class ReactRootView extends FrameLayout {
    private String mJSModuleName;

    public ReactRootView(Context context) {
        super(context);
    }

    public void startReactApplication(ReactInstanceManager reactInstanceManager, String moduleName) {
        mJSModuleName = moduleName;
        reactInstanceManager.createReactContextInBackground();
        Log.i("ReactNative", "Running \"" + moduleName + "\"");
    }

    public String getJSModuleName() {
        return mJSModuleName;
    }
}
