/*
 * Declares a serializable Screen data object that has no fields, with its plain name as toString.
 */
package be.ralroren.vivesnow

import kotlinx.serialization.Serializable

@Serializable
data object StudyProposals : Screen
