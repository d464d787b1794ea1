/*
 * Singleton Screen with no fields, so it serializes without any values.
 */
package be.ralroren.vivesnow

import kotlinx.serialization.Serializable

@Serializable
data object IdentityQr : Screen
