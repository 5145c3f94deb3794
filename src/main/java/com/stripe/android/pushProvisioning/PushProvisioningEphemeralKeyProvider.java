package com.stripe.android.pushProvisioning;

import android.os.Parcelable;

/**
 * Makes an ephemeral key for a card. Parcelable, so that it travels to the provisioning activity in
 * its Args.
 */
public interface PushProvisioningEphemeralKeyProvider extends Parcelable {
  void createEphemeralKey(String cardId, EphemeralKeyUpdateListener listener);
}
