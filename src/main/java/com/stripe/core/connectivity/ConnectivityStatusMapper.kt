package com.stripe.core.connectivity

import kotlinx.coroutines.flow.FlowCollector

private class ConnectivityStatusMapper(
  private val collector: FlowCollector<Boolean>
) : FlowCollector<ConnectivityStatus> {
  override suspend fun emit(value: ConnectivityStatus) {
    // Every status other than AVAILABLE becomes false.
    collector.emit(value == ConnectivityStatus.AVAILABLE)
  }
}
