/*
 * A serializable Screen carrying an event id string and its EventType.
 */
package be.ralroren.vivesnow

import be.ralroren.vivesnow.models.EventType
import kotlinx.serialization.Serializable

@Serializable
data class QrScanner(val eventId: String, val eventType: EventType): Screen
