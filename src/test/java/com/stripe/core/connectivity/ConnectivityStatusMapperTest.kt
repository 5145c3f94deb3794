/*
 * Checks that isAvailable turns a flow of ConnectivityStatus values into booleans one for one and
 * in order, true only for AVAILABLE.
 */
package com.stripe.core.connectivity

import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test

class ConnectivityStatusMapperTest {

  @Test
  fun onlyAvailableMapsToTrue() = runBlocking {
    val statuses = flowOf(ConnectivityStatus.AVAILABLE, ConnectivityStatus.NOT_AVAILABLE, ConnectivityStatus.AVAILABLE)
    assertEquals(listOf(true, false, true), statuses.isAvailable().toList())
  }
}
