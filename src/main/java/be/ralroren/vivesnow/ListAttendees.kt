/*
 * Serializable Screen route; eventId and eventType travel as its navigation arguments.
 */
package be.ralroren.vivesnow

import be.ralroren.vivesnow.models.EventType
import kotlinx.serialization.Serializable

@Serializable
data class ListAttendees(val eventId: String, val eventType: EventType) : Screen
