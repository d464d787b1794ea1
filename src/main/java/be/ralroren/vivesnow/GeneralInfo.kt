/*
 * Stateless Screen; data object equality holds for any two references to it.
 */
package be.ralroren.vivesnow

import kotlinx.serialization.Serializable

@Serializable
data object GeneralInfo : Screen
