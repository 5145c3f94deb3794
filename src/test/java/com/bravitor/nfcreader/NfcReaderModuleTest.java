/*
 * Robolectric tests of the NFC reader module behind MainActivity, run against a shadowed IsoDep
 * card that answers from fixed APDU strings. Each test starts the activity and looks the module up
 * by name in the React context. It then compares the events the module emits, read back from the
 * ReactNativeJS log. A card read arrives as a new intent and runs on a SimpleAsyncTask worker that
 * ends with a post to the main looper, so read waits for both before any events are checked.
 */
package com.bravitor.nfcreader;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.nfc.tech.IsoDep;
import android.nfc.tech.TagTechnology;
import android.os.Bundle;
import android.os.Looper;

import com.facebook.react.ReactActivity;
import com.bravitor.MainActivity;

import fr.devnied.bitlib.BytesUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowIsoDep;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNfcAdapter;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = NfcReaderModuleTest.Card.class)
public class NfcReaderModuleTest {

    private static final String AID = "A0000000031010";
    private static final String OK = "9000";

    /** A Visa card that answers its AID's SELECT and the GPO with track 2 data and its holder. */
    @Implements(IsoDep.class)
    public static class Card extends ShadowIsoDep {
        /**
         * Tests set these switches before a read. blank stops the answers to the AID's SELECT and
         * to the GPO. broken makes every exchange throw. geldKarteWithoutExpiry adds answers to a
         * second SELECT and to a record read.
         */
        static boolean blank;
        static boolean broken;
        static boolean geldKarteWithoutExpiry;

        @Implementation
        public byte[] getHistoricalBytes() {
            return BytesUtils.fromString("8073C021C057");
        }

        @Implementation
        protected byte[] transceive(byte[] apdu) throws IOException {
            if (broken) {
                throw new IOException("Tag was lost.");
            }
            String command = BytesUtils.bytesToStringNoSpace(apdu);
            // Any command the switches don't match gets 6A82.
            String answer = "6A82";
            // The SELECT prefix carries 07 before the AID, since the AID's fourteen hex digits
            // make seven bytes.
            if (!blank && command.startsWith("00A4040007" + AID)) {
                answer = tlv("6F", tlv("84", AID) + tlv("A5", tlv("50", "56495341"))) + OK;
            } else if (!blank && command.startsWith("80A8")) {
                // The expected event takes the card number from the digits before D in tag 57, and
                // takes the expiry 03/27 from the 2703 that follows the D.
                answer = tlv("77", tlv("57", "4111111111111111D27032010000000000000F")
                        + tlv("5F20", "444F452F4A4F484E")) + OK;
            } else if (geldKarteWithoutExpiry && command.startsWith("00A4040009D276000025")) {
                answer = OK;
            } else if (geldKarteWithoutExpiry && command.startsWith("00B201BC")) {
                // EF_ID: card number 1234567890, then FF where the expiry month belongs.
                answer = "00000000" + "1234567890" + "00" + "27FF" + OK;
            }
            return BytesUtils.fromString(answer);
        }

        /**
         * Builds tag, then a one-byte length, then the value, all in hex. The length counts bytes,
         * two hex digits each, so tlv("50", "56495341") gives 500456495341. Every value here stays
         * below 256 bytes, the most that two hex digits can count.
         */
        private static String tlv(String tag, String value) {
            return tag + String.format("%02X", value.length() / 2) + value;
        }
    }

    private ActivityController<MainActivity> controller;
    private NfcAdapter adapter;

    @Before
    public void setUp() {
        // Resets the static switches, which the tests set to true, so each test begins with the
        // fully answering card.
        Card.blank = false;
        Card.broken = false;
        Card.geldKarteWithoutExpiry = false;
        // Declares NFC hardware and enables the adapter, so the module sees NFC as available and
        // enabled unless a test changes that.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .setSystemFeature(PackageManager.FEATURE_NFC, true);
        adapter = NfcAdapter.getDefaultAdapter(RuntimeEnvironment.getApplication());
        shadowOf(adapter).setEnabled(true);
    }

    private NfcReaderModule start(Intent intent) {
        // setup carries the activity through resume, so foreground dispatch is already enabled
        // when start returns.
        controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
        return (NfcReaderModule) ((ReactActivity) controller.get()).getReactActivityDelegate()
                .getReactInstanceManager().getCurrentReactContext().getNativeModule("NfcReader");
    }

    private static List<String> events() {
        List<String> events = new ArrayList<>();
        // Each emit is logged as "emit NFC_NOTIFICATION " followed by the event map. Stripping
        // that prefix leaves only the map's text.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("ReactNativeJS")) {
            events.add(item.msg.replace("emit NFC_NOTIFICATION ", ""));
        }
        // Clearing the log makes each call return only the events since the previous call, which
        // is why tests call events() once to drop the startup events.
        ShadowLog.clear();
        return events;
    }

    /** Hands the tag to the activity as a new intent, and waits for the read to end. */
    private void read(Tag tag) throws InterruptedException {
        controller.newIntent(new Intent(NfcAdapter.ACTION_TECH_DISCOVERED).putExtra(NfcAdapter.EXTRA_TAG, tag));
        // Only live threads are listed, so a worker that has already ended is not waited on.
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (thread.getName().equals("SimpleAsyncTask")) {
                thread.join();
            }
        }
        // Runs the onPostExecute that the worker posted to the main looper.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Tag tag(int technology) {
        // With ISO_DEP the tag reaches the shadowed Card; any other technology leaves the tag
        // without an IsoDep.
        return Tag.createMockTag(new byte[]{1, 2, 3, 4}, new int[]{technology}, new Bundle[]{new Bundle()}, 0L);
    }

    @Test
    public void resumeEnablesDispatchAndReportsStatusOnceOpenedByNfc() {
        // The activity was opened by a tag intent, so the first isOpenedByNFC answers true and the
        // second answers false.
        NfcReaderModule module = start(new Intent(NfcAdapter.ACTION_TECH_DISCOVERED));
        assertSame(controller.get(), shadowOf(adapter).getEnabledActivity());
        assertArrayEquals(new String[][]{{IsoDep.class.getName()}}, shadowOf(adapter).getTechLists());
        module.isOpenedByNFC();
        module.isOpenedByNFC();
        assertEquals(Arrays.asList("{nfc_available=true}", "{nfc_enabled=true}", "{init=OK}",
                "{isAppOpenedByNFC=true}", "{isAppOpenedByNFC=false}"), events());
    }

    @Test
    public void checkStatusReportsWithoutInit() {
        NfcReaderModule module = start(new Intent());
        events();
        // NFC is disabled after start, so only checkStatus can report the change, and no init
        // event follows it.
        shadowOf(adapter).setEnabled(false);
        module.checkStatus();
        assertEquals(Arrays.asList("{nfc_available=true}", "{nfc_enabled=false}"), events());
    }

    @Test
    public void deviceWithoutNfcGetsOnlyNfcAvailableFalse() {
        // With no NFC hardware there is no adapter, and checkStatus reports nfc_available=false
        // and nothing more.
        ShadowNfcAdapter.setNfcHardwareExists(false);
        NfcReaderModule module = start(new Intent());
        events();
        module.checkStatus();
        assertEquals(Arrays.asList("{nfc_available=false}"), events());
    }

    @Test
    public void pauseDisablesDispatch() {
        start(new Intent());
        controller.pause();
        assertSame(controller.get(), shadowOf(adapter).getDisabledActivity());
    }

    @Test
    public void newIntentWithACardReportsItsData() throws Exception {
        start(new Intent());
        events();
        read(tag(TagTechnology.ISO_DEP));
        assertEquals(Arrays.asList("{isLoading=true}",
                "{card_number=4111111111111111, expiry=03/27, first_name=JOHN, last_name=DOE}",
                "{isLoading=false}"), events());

        // Blank stops the first application's answers, so the number comes from the record read
        // alone, and the event has no expiry or name.
        Card.blank = true;
        Card.geldKarteWithoutExpiry = true;
        read(tag(TagTechnology.ISO_DEP));
        assertEquals(Arrays.asList("{isLoading=true}", "{card_number=1234567890}", "{isLoading=false}"), events());
    }

    @Test
    public void readErrorsAreReported() throws Exception {
        start(new Intent());
        events();
        // Every exchange now throws. The expected events name the exception's class, end loading,
        // and then add error_communication_nfc.
        Card.broken = true;
        read(tag(TagTechnology.ISO_DEP));
        assertEquals(Arrays.asList("{isLoading=true}", "{error=IOException}", "{isLoading=false}",
                "{error=error_communication_nfc}"), events());

        Card.broken = false;
        Card.blank = true;
        read(tag(TagTechnology.ISO_DEP));
        // A card that gives no number gets no answer, not even isLoading false.
        assertEquals(Arrays.asList("{isLoading=true}"), events());

        // A tag without ISO_DEP gets no isLoading false, only two errors: the communication error
        // first, then error_card_unknown.
        read(tag(TagTechnology.NFC_A));
        assertEquals(Arrays.asList("{isLoading=true}", "{error=error_communication_nfc}",
                "{error=error_card_unknown}"), events());
    }
}
