/*
 * Supplies ephemeral keys to the Stripe push-provisioning flow. It POSTs an empty JSON object with
 * a bearer token to a configured endpoint and hands the reply to the SDK's listener. The endpoint
 * and token are the only state. They travel through a Parcel, written and read in the same order,
 * so the provider can be passed between Android components.
 */
package com.bravitor.digitalwallet.provider;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import com.stripe.android.pushProvisioning.EphemeralKeyUpdateListener;
import com.stripe.android.pushProvisioning.PushProvisioningEphemeralKeyProvider;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class EphemeralKeyProvider implements PushProvisioningEphemeralKeyProvider {

    private static final String TAG = "DigitalWallet";

    public static final MediaType JSON = MediaType.get("application/json; charset=utf-8");

    /**
     * Not parcelled, so a copy rebuilt through CREATOR runs the field initializer again and gets a
     * fresh client.
     */
    final OkHttpClient client = new OkHttpClient();
    private String endpoint;
    private String accessToken;

    public static final Parcelable.Creator<EphemeralKeyProvider> CREATOR = new Parcelable.Creator<EphemeralKeyProvider>() {
        @Override
        public EphemeralKeyProvider createFromParcel(Parcel in) {
            return new EphemeralKeyProvider(in);
        }

        @Override
        public EphemeralKeyProvider[] newArray(int size) {
            return new EphemeralKeyProvider[size];
        }
    };

    /**
     * Reads endpoint then token, matching the write order in writeToParcel; changing the order on
     * either side would swap the two values.
     */
    protected EphemeralKeyProvider(Parcel in) {
        this.endpoint = in.readString();
        this.accessToken = in.readString();

    }


    public EphemeralKeyProvider(String endpoint, String accessToken) {
        this.endpoint = endpoint;
        this.accessToken = accessToken;
    }

    @Override
    public void createEphemeralKey(String cardId, EphemeralKeyUpdateListener ephemeralKeyUpdateListener) {

        String ephemeralKeyRawJson = null;
        try {
            ephemeralKeyRawJson = post(this.endpoint, this.accessToken);
            Log.d(TAG, "ephemeralKeyRawJson received");
            // Renames the associatedObjects key to associated_objects before passing the JSON on.
            // The replace is plain text, so any other occurrence of that word in the body changes
            // too.
            String ephemeralKeyToRegister = ephemeralKeyRawJson.replace("associatedObjects", "associated_objects");
            ephemeralKeyUpdateListener.onKeyUpdate(ephemeralKeyToRegister);
        } catch (IOException e) {
            e.printStackTrace();
            // Only I/O failures reach the listener's failure path, with the exception message as
            // the reason.
            ephemeralKeyUpdateListener.onKeyUpdateFailure(e.getMessage());
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(endpoint);
        parcel.writeString(accessToken);
    }


    String post(String url, String token) throws IOException {
        RequestBody body = RequestBody.create("{}", JSON);
        Request request = new Request.Builder()
                .url(url)
                .addHeader("Authorization", "Bearer " + token)
                .post(body)
                .build();
        Response response = client.newCall(request).execute();
        try {
            // The body text is returned whatever the HTTP status; the finally closes the response
            // even when reading the body throws.
            return response.body().string();
        } finally {
            response.close();
        }
    }
}
