package com.stripe.android.pushProvisioning;

/**
 * Receives the raw ephemeral key JSON that a {@link PushProvisioningEphemeralKeyProvider} made, or
 * why it could make none.
 */
public interface EphemeralKeyUpdateListener {
  void onKeyUpdate(String rawKey);

  void onKeyUpdateFailure(String message);
}
