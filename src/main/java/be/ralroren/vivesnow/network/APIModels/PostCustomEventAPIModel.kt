/*
 * Holds the body for posting a custom event, built from a CustomEvent, with its dates put into
 * DateTimeConverter's API format.
 */
package be.ralroren.vivesnow.network.APIModels

import be.ralroren.vivesnow.models.CustomEvent
import be.ralroren.vivesnow.util.dateformatter.DateTimeConverter

data class PostCustomEventAPIModel(
    val title: String,
    val start: String,
    val end: String,
    val location: CustomEventLocationAPIModel,
    val owners: List<String>,
    val allDay: Boolean
) {
    /**
     * Owners collapse to distinct kulNumbers, so two owners with the same number send it once.
     */
    constructor(customEvent: CustomEvent) : this(
        title = customEvent.title,
        start = DateTimeConverter.convertToApiFormat(customEvent.start),
        end = customEvent.end?.let {
            // A null end is sent as an empty string.
            DateTimeConverter.convertToApiFormat(it)
        } ?: "",
        location = CustomEventLocationAPIModel(customEvent.location),
        owners = customEvent.owners.map { it.kulNumber }.distinct(),
        allDay = customEvent.allDay
    )
}
