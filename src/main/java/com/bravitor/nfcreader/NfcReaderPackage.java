/*
 * Registers NfcReaderModule with React Native, creating one instance for each React application
 * context and no view managers.
 */
package com.bravitor.nfcreader;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class NfcReaderPackage implements ReactPackage {

    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        // Each call builds a new module, which also replaces the static context that
        // NfcReaderModule emits events through.
        return Arrays.asList(new NativeModule[]{new NfcReaderModule(reactContext)});
    }

    @Override
    public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
        return Collections.emptyList();
    }
}
