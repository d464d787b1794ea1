/*
 * A serializable Screen with no arguments, so one singleton object serves.
 */
package be.ralroren.vivesnow

import kotlinx.serialization.Serializable

@Serializable
data object QRParking : Screen
