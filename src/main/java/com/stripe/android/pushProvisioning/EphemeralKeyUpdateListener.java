package com.stripe.android.pushProvisioning;

/**
 * Receives the raw ephemeral key JSON that a {@link PushProvisioningEphemeralKeyProvider} made.
 */
public interface EphemeralKeyUpdateListener {
  void onKeyUpdate(String rawKey);
}
