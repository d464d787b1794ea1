/*
 * Serializable singleton with no fields; unlike the other files here, it does not implement
 * Screen.
 */
package be.ralroren.vivesnow

import kotlinx.serialization.Serializable

@Serializable
object NotificationSettings
