// Stand-in for the payment SDK's simulated Tap to Pay reader screen (see README): a payment
// device's UI, which can't be had here. It holds only the button that Dashboard listens to.
package com.stripe.cots.simulator;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

public class SimulatedContactlessPaymentActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Button present = new Button(this);
        present.setText("Present card");
        present.setOnClickListener(new Dashboard(this));
        setContentView(present);
    }

    /** A click presents the simulated card: the activity finishes with RESULT_OK. */
    static void handleClick(SimulatedContactlessPaymentActivity activity, View view) {
        activity.setResult(RESULT_OK);
        activity.finish();
    }
}
