/*
 * Robolectric tests of two screens that end on a click. A click on the contactless payment
 * fragment cancels its host, and a click on the simulated payment activity finishes it with
 * success. Each test checks only that the activity is finishing and which result code it set.
 */
package com.stripe.cots;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;

import com.stripe.cots.activity.ContactlessPaymentFragment;
import com.stripe.cots.simulator.SimulatedContactlessPaymentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DashboardTest {

    @Test
    public void aClickOnTheReaderScreenCancelsThePayment() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ContactlessPaymentFragment fragment = new ContactlessPaymentFragment();
        // Added into the content view, so the fragment has a view for requireView to return and
        // click.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        fragment.requireView().performClick();
        assertTrue(host.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(host).getResultCode());
    }

    @Test
    public void aClickOnTheSimulatorPresentsTheCard() {
        // The click goes to the first child of the activity's content, which is the root of the
        // layout it set.
        Activity simulator = Robolectric.buildActivity(SimulatedContactlessPaymentActivity.class).setup().get();
        ((ViewGroup) simulator.findViewById(android.R.id.content)).getChildAt(0).performClick();
        assertTrue(simulator.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(simulator).getResultCode());
    }
}
