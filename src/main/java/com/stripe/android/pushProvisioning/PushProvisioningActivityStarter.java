/*
 * Launches PushProvisioningActivity from either an Activity or a Fragment under one fixed request
 * code, and decodes the Intent that comes back into a Result or an Error. Args is the Parcelable
 * bundle of the card id, the key provider and the enabled flag. It writes its fields in the same
 * order its Parcel constructor reads them: card id, provider class name, provider, then the flag
 * as an int.
 */
package com.stripe.android.pushProvisioning;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.fragment.app.Fragment;

import java.util.Objects;

/**
 * Starter associated with {@link PushProvisioningActivity}
 */
public final class PushProvisioningActivityStarter
    extends ActivityStarter<PushProvisioningActivity, PushProvisioningActivityStarter.Args> {
  /**
   * Both constructors hand this same request code to the base starter, whichever host launches the
   * activity.
   */
  public static final int REQUEST_CODE = 8000;

  public PushProvisioningActivityStarter(Activity activity, Args args) {
    super(activity, PushProvisioningActivity.class, args, REQUEST_CODE);
  }

  public PushProvisioningActivityStarter(Fragment fragment, Args args) {
    super(fragment, PushProvisioningActivity.class, args, REQUEST_CODE);
  }

  public static final class Args implements ActivityStarter.Args {
    final String cardId;
    final PushProvisioningEphemeralKeyProvider ephemeralKeyProvider;
    final boolean enabled;

    public Args(
      String cardId,
      PushProvisioningEphemeralKeyProvider ephemeralKeyProvider,
      boolean enabled) {
      // A null card id or provider fails here; a null provider would otherwise first fail in
      // writeToParcel at ephemeralKeyProvider.getClass().
      this.cardId = Objects.requireNonNull(cardId);
      this.ephemeralKeyProvider = Objects.requireNonNull(ephemeralKeyProvider);
      this.enabled = enabled;
    }

    public Args(Parcel in) {
      this.cardId = Objects.requireNonNull(in.readString());

      // The provider's class name is written ahead of it so that its class loader can be found.
      final String ephemeralKeyProviderClassName = Objects.requireNonNull(in.readString());
      try {
        this.ephemeralKeyProvider =
            in.readParcelable(Class.forName(ephemeralKeyProviderClassName).getClassLoader());
      } catch (ClassNotFoundException cnfe) {
        // A provider class that cannot be loaded on the reading side surfaces as an unchecked
        // exception out of createFromParcel.
        throw new RuntimeException(cnfe);
      }

      // Any positive int reads as true, while writeToParcel only ever stores 1 or 0.
      this.enabled = in.readInt() > 0;
    }

    @Override
    public int describeContents() {
      return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
      dest.writeString(cardId);
      // Must stay ahead of the provider itself, because Args(Parcel) needs this name to pick the
      // class loader before reading the provider.
      dest.writeString(ephemeralKeyProvider.getClass().getName());
      dest.writeParcelable(ephemeralKeyProvider, flags);
      dest.writeInt(enabled ? 1 : 0);
    }

    /**
     * Android looks this field up by name to rebuild Args from a Parcel, which it does through the
     * Parcel constructor.
     */
    public static final Parcelable.Creator<Args> CREATOR = new Parcelable.Creator<Args>() {
      @Override
      public Args createFromParcel(Parcel in) {
        return new Args(in);
      }

      @Override
      public Args[] newArray(int size) {
        return new Args[size];
      }
    };
  }

  public static final class Result {
    public final String cardTokenId;

    Result(String cardTokenId) {
      this.cardTokenId = cardTokenId;
    }

    public static Result fromIntent(Intent data) {
      final Bundle bundle = data.getExtras();
      // A missing "cardTokenId" extra gives a null cardTokenId, and an Intent with no extras makes
      // getExtras return null so this line throws.
      return new Result(bundle.getString("cardTokenId"));
    }
  }

  public static final class Error {
    public final PushProvisioningActivity.ErrorCode code;
    public final String message;

    Error(PushProvisioningActivity.ErrorCode code, String message) {
      this.code = code;
      this.message = message;
    }

    public static Error fromIntent(Intent data) {
      final Bundle bundle = data.getExtras();
      // The cast throws ClassCastException if the "errorCode" extra holds anything other than an
      // ErrorCode, and a missing extra gives a null code.
      return new Error((PushProvisioningActivity.ErrorCode) bundle.get("errorCode"),
        bundle.getString("errorMessage"));
    }
  }
}
