package com.stripe.core.connectivity

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

private class ConnectivityStatusMapper(
  private val collector: FlowCollector<Boolean>
) : FlowCollector<ConnectivityStatus> {
  override suspend fun emit(value: ConnectivityStatus) {
    // Every status other than AVAILABLE becomes false.
    collector.emit(value == ConnectivityStatus.AVAILABLE)
  }
}

/** The flow of statuses as a flow of Booleans: true while AVAILABLE. */
fun Flow<ConnectivityStatus>.isAvailable(): Flow<Boolean> = object : Flow<Boolean> {
  override suspend fun collect(collector: FlowCollector<Boolean>) =
    this@isAvailable.collect(ConnectivityStatusMapper(collector))
}
