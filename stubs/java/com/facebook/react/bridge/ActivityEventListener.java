// Stand-in for React Native's host (see README): the bridge needs Android-only native libraries
// and a JS engine that no JVM here can load.
package com.facebook.react.bridge;

import android.app.Activity;
import android.content.Intent;

public interface ActivityEventListener {
    void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);

    void onNewIntent(Intent intent);
}
