/*
 * A serializable Screen carrying one string, kulNumber, which is encoded along with it.
 */
package be.ralroren.vivesnow

import kotlinx.serialization.Serializable

@Serializable
data class ColleagueDetail(val kulNumber: String) : Screen
