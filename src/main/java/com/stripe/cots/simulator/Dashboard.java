/*
 * Routes view clicks to the activity by keeping the activity given at construction and passing it,
 * with each clicked view, to the activity's static click handler.
 */
package com.stripe.cots.simulator;

import android.view.View;

final class Dashboard implements View.OnClickListener {
  /**
   * Set once in the constructor and passed on every click.
   */
  private final SimulatedContactlessPaymentActivity activity;

  public Dashboard(SimulatedContactlessPaymentActivity simulatedContactlessPaymentActivity) {
    this.activity = simulatedContactlessPaymentActivity;
  }

  // Forwards the click to the activity's handler.
  @Override
  public final void onClick(View view) {
    SimulatedContactlessPaymentActivity.handleClick(this.activity, view);
  }
}
