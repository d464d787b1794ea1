/*
 * A serializable Screen value holding one flag, startTrain, which defaults to false.
 */
package be.ralroren.vivesnow

import kotlinx.serialization.Serializable

@Serializable
data class PublicTransport(val startTrain: Boolean = false) : Screen
