// Stand-in for the payment SDK's wallet screen (see README): pushing a card into the phone's
// wallet needs the wallet service, which can't be had here. This wallet accepts every card whose
// ephemeral key carries associated_objects.
package com.stripe.android.pushProvisioning;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads its Args, asks their provider for an ephemeral key for the card, and finishes with the
 * card's token id, or with an error code and message.
 */
public class PushProvisioningActivity extends Activity implements EphemeralKeyUpdateListener {

  /** Why provisioning failed. */
  public enum ErrorCode {
    EPHEMERAL_KEY_ERROR
  }

  private PushProvisioningActivityStarter.Args args;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    args = getIntent().getParcelableExtra(ActivityStarter.EXTRA_ARGS);
    args.ephemeralKeyProvider.createEphemeralKey(args.cardId, this);
    if (!isFinishing()) {
      finishWithError("No ephemeral key was given for the card");
    }
  }

  @Override
  public void onKeyUpdate(String rawKey) {
    boolean accepted;
    try {
      accepted = new JSONObject(rawKey).has("associated_objects");
    } catch (JSONException e) {
      accepted = false;
    }
    if (accepted) {
      setResult(RESULT_OK, new Intent().putExtra("cardTokenId", args.cardId));
      finish();
    } else {
      finishWithError("The ephemeral key has no associated_objects");
    }
  }

  @Override
  public void onKeyUpdateFailure(String message) {
    finishWithError(message);
  }

  private void finishWithError(String message) {
    setResult(RESULT_CANCELED, new Intent()
      .putExtra("errorCode", ErrorCode.EPHEMERAL_KEY_ERROR)
      .putExtra("errorMessage", message));
    finish();
  }
}
