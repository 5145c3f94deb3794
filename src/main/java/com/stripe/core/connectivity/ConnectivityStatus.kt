/*
 * Says whether a connection is available, as one of two states.
 */
package com.stripe.core.connectivity

enum class ConnectivityStatus {
  AVAILABLE,
  NOT_AVAILABLE,
}
