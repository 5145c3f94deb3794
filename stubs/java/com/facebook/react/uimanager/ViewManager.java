// Stand-in for React Native's host (see README): the bridge needs Android-only native libraries
// and a JS engine that no JVM here can load.
package com.facebook.react.uimanager;

/** A native view that JS can render; neither package here gives one. */
public abstract class ViewManager {
}
