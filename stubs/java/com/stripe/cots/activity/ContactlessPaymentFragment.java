// Stand-in for the payment SDK's Tap to Pay reader screen (see README): a payment device's UI,
// which can't be had here. It holds only the cancel button that Dashboard listens to.
package com.stripe.cots.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.fragment.app.Fragment;

public class ContactlessPaymentFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Button cancel = new Button(requireContext());
        cancel.setText("Cancel");
        cancel.setOnClickListener(new Dashboard(this));
        return cancel;
    }

    /** A click cancels the payment: the hosting activity finishes with RESULT_CANCELED. */
    static void handleClick(ContactlessPaymentFragment fragment, View view) {
        Activity activity = fragment.requireActivity();
        activity.setResult(Activity.RESULT_CANCELED);
        activity.finish();
    }
}
