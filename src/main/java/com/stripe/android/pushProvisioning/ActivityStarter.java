/*
 * Starts a target activity for result from either an Activity or a Fragment, with one Parcelable
 * args object in the intent. Subclasses pick one of the two protected constructors. The private
 * constructor then sets one of activity and fragment and leaves the other null, and startForResult
 * branches on which is set. The target reads its args back under EXTRA_ARGS, as
 * PushProvisioningTest does with the started intent.
 */
package com.stripe.android.pushProvisioning;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;

import androidx.fragment.app.Fragment;

/**
 * Base starter: launches the target activity for result from an Activity or a Fragment, with the
 * args in its intent under {@link #EXTRA_ARGS}.
 */
public abstract class ActivityStarter<TargetActivity extends Activity,
    ArgsType extends ActivityStarter.Args> {
  public static final String EXTRA_ARGS = "extra_activity_args";

  private final Activity activity;
  private final Fragment fragment;
  private final Class<TargetActivity> targetClass;
  private final ArgsType args;
  private final int requestCode;

  protected ActivityStarter(Activity activity, Class<TargetActivity> targetClass, ArgsType args,
                            int requestCode) {
    this(activity, null, targetClass, args, requestCode);
  }

  protected ActivityStarter(Fragment fragment, Class<TargetActivity> targetClass, ArgsType args,
                            int requestCode) {
    this(null, fragment, targetClass, args, requestCode);
  }

  private ActivityStarter(Activity activity, Fragment fragment, Class<TargetActivity> targetClass,
                          ArgsType args, int requestCode) {
    this.activity = activity;
    this.fragment = fragment;
    this.targetClass = targetClass;
    this.args = args;
    this.requestCode = requestCode;
  }

  public final void startForResult() {
    // A fragment must already be attached, since requireContext throws otherwise.
    final Context context = activity != null ? activity : fragment.requireContext();
    final Intent intent = new Intent(context, targetClass).putExtra(EXTRA_ARGS, args);
    // The result returns to whichever object started the activity, under requestCode.
    if (activity != null) {
      activity.startActivityForResult(intent, requestCode);
    } else {
      fragment.startActivityForResult(intent, requestCode);
    }
  }

  /** The args that the starter hands to the target activity. */
  public interface Args extends Parcelable {
  }
}
