package com.stripe.cots.activity;

import android.view.View;

/** Click listener that hands every click on to the fragment. */
final class Dashboard implements View.OnClickListener {
    private final ContactlessPaymentFragment fragment;

    public Dashboard(ContactlessPaymentFragment contactlessPaymentFragment) {
        this.fragment = contactlessPaymentFragment;
    }

    @Override
    public final void onClick(View view) {
        // Every click goes to the fragment along with the clicked view; nothing is filtered here.
        ContactlessPaymentFragment.handleClick(this.fragment, view);
    }
}
