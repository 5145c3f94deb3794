/*
 * Exposes EMV contactless card reading to React Native JavaScript as the NfcReader module. On each
 * host resume, init builds an NFCUtils for the current activity, and initialize turns on NFC
 * dispatch and reports availability; pause turns dispatch off. A tag delivered through onNewIntent
 * is read on a SimpleAsyncTask. Its background step connects IsoDep and parses the card with
 * EmvTemplate through the shared Provider, and its post step emits the card fields. Every result,
 * status and error reaches JavaScript as a one-key map under the single NFC_NOTIFICATION event.
 */
package com.bravitor.nfcreader;

import android.app.Activity;
import android.content.Intent;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.nfc.tech.IsoDep;

import com.facebook.react.bridge.ActivityEventListener;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.LifecycleEventListener;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.github.devnied.emvnfccard.model.EmvCard;
import com.github.devnied.emvnfccard.parser.EmvTemplate;
import com.github.devnied.emvnfccard.utils.AtrUtils;
import com.bravitor.nfcreader.provider.Provider;
import com.bravitor.nfcreader.utils.NFCUtils;
import com.bravitor.nfcreader.utils.SimpleAsyncTask;

import fr.devnied.bitlib.BytesUtils;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Collection;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.apache.commons.io.IOUtils;
import org.apache.commons.lang3.StringUtils;

public class NfcReaderModule extends ReactContextBaseJavaModule implements LifecycleEventListener, ActivityEventListener {

    public static final String REACT_CLASS = "NfcReader";
    /**
     * Static so that the static emitDeviceEvent can reach it. Each new module instance overwrites
     * it, so events go through the most recently constructed context.
     */
    private static ReactApplicationContext reactContext;
    private EmvCard mCard;
    private IsoDep mTagcomm;
    private boolean mException;
    /**
     * One Provider is shared by every read; each read points it at the newly connected tag before
     * parsing.
     */
    private Provider mProvider = new Provider();
    private byte[] lastAts;
    private static final String NFC_NOTIFICATION = "NFC_NOTIFICATION";
    /**
     * Cleared when a read starts and set only when the card read has a non-blank number.
     */
    private EmvCard mReadCard;
    private NFCUtils mNfcUtils;
    /**
     * False until init has built mNfcUtils; initialize, checkStatus and onHostPause check it so
     * they do nothing before then.
     */
    private boolean mNfcUtilsInit;
    private boolean mNfcLoading;
    /**
     * Set by init when the activity's intent has the TECH_DISCOVERED action, and cleared after
     * isOpenedByNFC reports it.
     */
    private boolean isAppOpenedByNFC;


    public NfcReaderModule(ReactApplicationContext context) {
        super(context);

        reactContext = context;

        // Registering both listeners is what drives init on resume and card reads through
        // onNewIntent.
        reactContext.addLifecycleEventListener(this);
        reactContext.addActivityEventListener(this);

        this.mNfcUtilsInit = false;
        this.mNfcLoading = false;
        this.isAppOpenedByNFC = false;
    }

    @Override
    public String getName() {
        return REACT_CLASS;
    }

    @Override
    public Map<String, Object> getConstants() {
        final Map<String, Object> constants = new HashMap<>();
        // Exposes the event name to JavaScript so listeners subscribe to the same string the
        // module emits on.
        constants.put(NFC_NOTIFICATION, NFC_NOTIFICATION);
        return constants;
    }

    @Override
    public void onHostResume() {
        // Activity `onResume`
        this.init();
    }

    @Override
    public void onHostPause() {
        // Activity `onPause`

        if (this.mNfcUtilsInit) {
            // Guarded because mNfcUtils is null until the first init.
            this.mNfcUtils.disableDispatch();
        }
    }

    @Override
    public void onHostDestroy() {
        // Activity `onDestroy`
    }

    @ReactMethod
    public void init() {
        // Rebuilt on every call, so each resume binds dispatch to the activity that is current at
        // that moment.
        this.mNfcUtils = new NFCUtils(getCurrentActivity());
        this.mNfcUtilsInit = true;

        // initialize plugin
        this.initialize();

        if (reactContext != null && reactContext.getCurrentActivity() != null) {
            Intent intent = reactContext.getCurrentActivity().getIntent();
            // Because init runs on every resume, the flag is set again on later resumes while the
            // activity still holds the same intent.
            if (NfcAdapter.ACTION_TECH_DISCOVERED.equals(intent.getAction())) {
                isAppOpenedByNFC = true;
            }
        }
    }

    @ReactMethod
    public void isOpenedByNFC() {
        // Reports the flag as the isAppOpenedByNFC event and then clears it, so a second call
        // before the next resume reports false.
        this.notifyEventBoolean("isAppOpenedByNFC", isAppOpenedByNFC);
        isAppOpenedByNFC = false;
    }

    @Override
    @ReactMethod
    public void initialize() {
        // Also serves as the overridden module initialize hook. Before init has run, mNfcUtilsInit
        // is false and the method does nothing.
        if (reactContext.hasActiveCatalystInstance() && this.mNfcUtilsInit) {
            this.mNfcUtils.enableDispatch();

            if (this.mNfcLoading) {
                this.mNfcLoading = false;
            }

            // check current NFC status
            boolean nfcAvailable = NFCUtils.isNfcAvailable(reactContext.getApplicationContext());

            // nfc_available is always emitted, nfc_enabled follows only when NFC exists, and init
            // OK comes last. For example, on a device without NFC the sequence is {nfc_available:
            // false} then {init: "OK"}.
            if (!nfcAvailable) {
                this.notifyEventBoolean("nfc_available", false);
            } else {
                this.notifyEventBoolean("nfc_available", true);
            }

            if (NFCUtils.isNfcAvailable(reactContext.getApplicationContext())) {
                if (!NFCUtils.isNfcEnabled(reactContext.getApplicationContext())) {
                    this.notifyEventBoolean("nfc_enabled", false);
                }
            }

            if (NFCUtils.isNfcAvailable(reactContext.getApplicationContext())) {
                if (NFCUtils.isNfcEnabled(reactContext.getApplicationContext())) {
                    this.notifyEventBoolean("nfc_enabled", true);
                }
            }

            this.notifyEvent("init", "OK");
        }
    }

    @ReactMethod
    public void checkStatus() {
        // Emits the same status events as initialize, but does not enable dispatch or emit init.
        if (reactContext.hasActiveCatalystInstance() && this.mNfcUtilsInit) {
            // check current NFC status
            boolean nfcAvailable = NFCUtils.isNfcAvailable(reactContext.getApplicationContext());

            if (!nfcAvailable) {
                this.notifyEventBoolean("nfc_available", false);
            } else {
                this.notifyEventBoolean("nfc_available", true);
            }

            if (NFCUtils.isNfcAvailable(reactContext.getApplicationContext())) {
                if (!NFCUtils.isNfcEnabled(reactContext.getApplicationContext())) {
                    this.notifyEventBoolean("nfc_enabled", false);
                }
            }

            if (NFCUtils.isNfcAvailable(reactContext.getApplicationContext())) {
                if (NFCUtils.isNfcEnabled(reactContext.getApplicationContext())) {
                    this.notifyEventBoolean("nfc_enabled", true);
                }
            }
        }
    }

    private byte[] getAts(IsoDep tagcomm) {
        // Returns null for an unconnected tag, so it must be called after connect.
        if (tagcomm.isConnected()) {
            byte atr[] = tagcomm.getHistoricalBytes();
            // Historical bytes come from NFC-A cards; when they are absent, the NFC-B higher-layer
            // response is used instead.
            if (atr == null) {
                atr = tagcomm.getHiLayerResponse();
            }
            return atr;
        }
        return null;
    }

    public Collection<String> extractAtsDescription(byte[] ats) {
        // The bytes are turned into their string form, which is what AtrUtils looks descriptions
        // up by.
        String desc = BytesUtils.bytesToString(ats);
        return AtrUtils.getDescriptionFromAts(desc);
    }

    @Override
    public void onNewIntent(Intent intent) {
        final Tag mTag = intent.getParcelableExtra(NfcAdapter.EXTRA_TAG);

        // Intents without a tag extra are ignored.
        if (mTag == null) {
            return;
        }

        new SimpleAsyncTask() {
            // These task fields shadow the module fields of the same names, so each read keeps its
            // own card, error flag and tag.
            private EmvCard mCard;
            private boolean mException;
            private IsoDep mTagcomm;

            @Override
            protected void onPreExecute() {
                super.onPreExecute();

                NfcReaderModule.this.mNfcLoading = true;
                NfcReaderModule.this.notifyEventBoolean("isLoading", true);
            }

            @Override
            protected void doInBackground() {
                mTagcomm = IsoDep.get(mTag);

                // IsoDep.get gives null for tags without ISO-DEP support. After this return,
                // mException is still false and mCard is null, so the post step also emits
                // error_card_unknown.
                if (mTagcomm == null) {
                    NfcReaderModule.this.notifyEvent("error", "error_communication_nfc");
                    return;
                }

                mException = false;
                try {
                    // Cleared at the start so that a failed or blank read leaves no earlier card
                    // behind.
                    mReadCard = null;

                    // Open connection
                    EmvTemplate.Config config = EmvTemplate.Config()
                            .setContactLess(true)
                            .setReadAllAids(true)
                            .setReadTransactions(true)
                            .setReadCplc(false)
                            .setRemoveDefaultParsers(false)
                            .setReadAt(true);

                    EmvTemplate template = EmvTemplate.Builder()
                            .setProvider(mProvider)
                            .setConfig(config)
                            .build();

                    // connect must come before getAts and the provider hand-off. getAts returns
                    // null on an unconnected tag, and the template sends its commands through the
                    // provider.
                    mTagcomm.connect();

                    lastAts = getAts(mTagcomm);

                    mProvider.setmTagCom(mTagcomm);


                    // Null when the template could not parse a card; the ATS description is
                    // attached only to a non-null result.
                    mCard = template.readEmvCard();


                    if (mCard != null) {
                        mCard.setAtrDescription(extractAtsDescription(lastAts));
                    }

                } catch (IOException e) {
                    // Both events are emitted here, and the post step then adds
                    // error_communication_nfc, so an I/O failure yields three events.
                    mException = true;
                    NfcReaderModule.this.notifyEvent("error", "IOException");
                    NfcReaderModule.this.notifyEventBoolean("isLoading", false);
                } finally {
                    // Runs on success and on failure, so the tag is closed before onPostExecute;
                    // the parsed card is already in memory.
                    IOUtils.closeQuietly(mTagcomm);
                }
            }

            @Override
            protected void onPostExecute(Object result) {
                // reset loading status
                if (mNfcLoading) {
                    mNfcLoading = false;
                }

                if (!mException) {
                    if (mCard != null) {

                        // A card with a blank number emits nothing here, not even isLoading false.
                        if(StringUtils.isNotBlank(mCard.getCardNumber())){
                            mReadCard = mCard;
                            WritableMap params = Arguments.createMap();
                            params.putString("card_number", mCard.getCardNumber());

                            Locale locale = new Locale("en", "GB");
                            // Expiry is formatted as two-digit month, slash, two-digit year; the
                            // fixed locale keeps the output independent of the device language.
                            SimpleDateFormat date_format = new SimpleDateFormat("MM/yy", locale);

                            if (mCard.getExpireDate() != null) {
                                params.putString("expiry",
                                        date_format.format(mCard.getExpireDate()));
                            }

                            if (StringUtils.isNotBlank(mCard.getHolderFirstname())) {
                                params.putString("first_name", mCard.getHolderFirstname());
                            }

                            if (StringUtils.isNotBlank(mCard.getHolderLastname())) {
                                params.putString("last_name", mCard.getHolderLastname());
                            }

                            if (StringUtils.isNotBlank(mCard.getHolderLastname())) {
                                params.putString("last_name", mCard.getHolderLastname());
                            }

                            // Card fields go out as one map; the keys for a missing expiry or
                            // missing names are simply absent.
                            NfcReaderModule.this.emitDeviceEvent(NFC_NOTIFICATION, params);

                            NfcReaderModule.this.notifyEventBoolean("isLoading", false);
                        }

                    } else {
                        NfcReaderModule.this.notifyEvent("error", "error_card_unknown");
                    }
                } else {
                    NfcReaderModule.this.notifyEvent("error", "error_communication_nfc");
                }
            }
        }.execute();
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent intent) {

    }

    /**
     * Each event is a one-key map on NFC_NOTIFICATION, for example {error: "IOException"}.
     */
    private void notifyEvent(String name, String value) {
        WritableMap params = Arguments.createMap();

        // add event
        params.putString(name, value);

        // emit message
        this.emitDeviceEvent(NFC_NOTIFICATION, params);
    }

    private void notifyEventBoolean(String name, Boolean value) {
        WritableMap params = Arguments.createMap();

        // add event
        params.putBoolean(name, value);

        // emit message
        this.emitDeviceEvent(NFC_NOTIFICATION, params);
    }

    /**
     * Emits through the JavaScript device event emitter; every notification in this module ends
     * here.
     */
    private static void emitDeviceEvent(String eventName, WritableMap eventData) {
        reactContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit(eventName, eventData);
    }
}
