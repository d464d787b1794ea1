/*
 * Holds the campus, field-of-study and study filters, each wrapped from its API list.
 * convertStringToCode looks up Code by name, ignoring case, and returns null when nothing matches.
 */
package be.ralroren.vivesnow.models

import be.ralroren.vivesnow.network.APIModels.EventsFilterAPIModel

data class EventFilter(
    val campusses: Filter,
    val fieldOfStudies: Filter,
    val studies: Filter
) {
    constructor(apiModel: EventsFilterAPIModel) : this(
        Filter(apiModel.campusses),
        Filter(apiModel.fieldOfStudies),
        Filter(apiModel.studies)
    )
}

fun convertStringToCode(name: String): Code? {
    return Code.entries.find { it.name.equals(name, ignoreCase = true) }
}
