/*
 * Robolectric tests of push provisioning. They cover EphemeralKeyProvider against a local HTTP
 * endpoint, PushProvisioningActivityStarter launching from an activity and from a fragment, and
 * the result or error that PushProvisioningActivity sets. A fresh server runs for each test, and
 * its handler sends answer as the body, so answer must be set before anything fetches a key.
 * roundTrip parcels a value and reads it back, as Android does between activities, so fields are
 * checked after parceling.
 */
package com.stripe.android.pushProvisioning;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.bravitor.digitalwallet.provider.EphemeralKeyProvider;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class PushProvisioningTest {

    private HttpServer server;
    private String answer;
    private String request;
    private EphemeralKeyProvider provider;

    /** The key endpoint, on this machine: it records the request and answers with {@link #answer}. */
    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system pick a free port, which is read back below to build the
        // provider's URL.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/ephemeral_keys", exchange -> {
            // Puts the method, the Authorization header and the body in one string, so a single
            // assertion checks all three.
            request = exchange.getRequestMethod() + " " + exchange.getRequestHeaders().getFirst("Authorization")
                    + " " + new String(exchange.getRequestBody().readAllBytes(), UTF_8);
            byte[] body = answer.getBytes(UTF_8);
            // The length is the UTF-8 byte count, not the string's char count.
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        provider = new EphemeralKeyProvider(
                "http://127.0.0.1:" + server.getAddress().getPort() + "/ephemeral_keys", "token-1");
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    private static <T extends Parcelable> T roundTrip(T value, Parcelable.Creator<T> creator) {
        Parcel parcel = Parcel.obtain();
        value.writeToParcel(parcel, 0);
        // Rewinds the parcel, since reading from where the write ended would find no data.
        parcel.setDataPosition(0);
        return creator.createFromParcel(parcel);
    }

    @Test
    public void providerPostsWithTheTokenAndHandsOnTheRenamedKey() {
        answer = "{\"id\":\"ephkey_1\",\"associatedObjects\":[{\"id\":\"ic_1\"}]}";
        List<String> keys = new ArrayList<>();
        EphemeralKeyUpdateListener listener = new EphemeralKeyUpdateListener() {
            @Override
            public void onKeyUpdate(String rawKey) {
                keys.add(rawKey);
            }

            @Override
            public void onKeyUpdateFailure(String message) {
                keys.add("failure");
            }
        };
        // The provider is used after a parcel round trip, so its URL and token must survive
        // parceling for the request to match.
        roundTrip(provider, EphemeralKeyProvider.CREATOR).createEphemeralKey("ic_1", listener);
        assertEquals("POST Bearer token-1 {}", request);
        // The key reaches the listener with associatedObjects renamed to associated_objects. The
        // assertion right after the call expects the key to be there before createEphemeralKey
        // returns.
        assertEquals(Collections.singletonList("{\"id\":\"ephkey_1\",\"associated_objects\":[{\"id\":\"ic_1\"}]}"), keys);

        // An endpoint that can't be reached is a failure the listener hears of.
        server.stop(0);
        keys.clear();
        // With the server stopped, the provider must report a failure instead of a key.
        provider.createEphemeralKey("ic_1", listener);
        assertEquals(Collections.singletonList("failure"), keys);
    }

    @Test
    public void starterLaunchesProvisioningForResultFromAnActivityOrAFragment() {
        PushProvisioningActivityStarter.Args args = new PushProvisioningActivityStarter.Args("ic_1", provider, true);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        new PushProvisioningActivityStarter(activity, args).startForResult();
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(PushProvisioningActivityStarter.REQUEST_CODE, started.requestCode);
        assertEquals(PushProvisioningActivity.class.getName(), started.intent.getComponent().getClassName());
        // The args are taken from the started intent and parceled again, then card id, provider
        // type and flag are checked.
        PushProvisioningActivityStarter.Args copy = roundTrip(
                (PushProvisioningActivityStarter.Args) started.intent.getParcelableExtra(ActivityStarter.EXTRA_ARGS),
                PushProvisioningActivityStarter.Args.CREATOR);
        assertEquals("ic_1", copy.cardId);
        assertTrue(copy.ephemeralKeyProvider instanceof EphemeralKeyProvider);
        assertTrue(copy.enabled);

        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Fragment fragment = new Fragment();
        // commitNow attaches the fragment at once, which ActivityStarter's requireContext needs.
        host.getSupportFragmentManager().beginTransaction().add(fragment, null).commitNow();
        new PushProvisioningActivityStarter(fragment, args).startForResult();
        assertEquals(PushProvisioningActivity.class.getName(),
                shadowOf(host).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void provisioningResultAndErrorAreReadFromTheResultIntent() {
        // One intent serves both launches. answer changes between them because the outcome of each
        // setup depends on the key it fetches.
        Intent started = new Intent().putExtra(ActivityStarter.EXTRA_ARGS,
                new PushProvisioningActivityStarter.Args("ic_1", provider, true));

        answer = "{\"id\":\"ephkey_1\",\"associatedObjects\":[]}";
        Activity wallet = Robolectric.buildActivity(PushProvisioningActivity.class, started).setup().get();
        assertEquals(Activity.RESULT_OK, shadowOf(wallet).getResultCode());
        // An empty associatedObjects list still succeeds, and the result carries the card id as
        // its card token.
        assertEquals("ic_1", PushProvisioningActivityStarter.Result.fromIntent(shadowOf(wallet).getResultIntent()).cardTokenId);

        answer = "{\"error\":\"no such card\"}";
        wallet = Robolectric.buildActivity(PushProvisioningActivity.class, started).setup().get();
        PushProvisioningActivityStarter.Error error =
                PushProvisioningActivityStarter.Error.fromIntent(shadowOf(wallet).getResultIntent());
        assertEquals(PushProvisioningActivity.ErrorCode.EPHEMERAL_KEY_ERROR, error.code);
        // An answer with no associatedObjects at all comes back as EPHEMERAL_KEY_ERROR with this
        // message.
        assertEquals("The ephemeral key has no associated_objects", error.message);
    }
}
