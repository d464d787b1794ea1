/*
 * Screen that carries a list of event ids plus their EventType.
 */
package be.ralroren.vivesnow

import be.ralroren.vivesnow.models.EventType
import kotlinx.serialization.Serializable

/**
 * The serialization plugin requires EventType to be serializable too.
 */
@Serializable
data class EventDetail(val eventIds: List<String>, val eventType: EventType ) : Screen
