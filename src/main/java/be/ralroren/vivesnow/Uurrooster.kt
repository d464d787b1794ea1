/*
 * Declares a serializable plain object implementing Screen, without data-object equals or
 * toString.
 */
package be.ralroren.vivesnow

import kotlinx.serialization.Serializable

@Serializable
object Uurrooster : Screen
