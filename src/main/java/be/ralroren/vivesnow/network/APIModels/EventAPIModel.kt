/*
 * Carries one event's data with times as unparsed strings; nullable fields may be absent from a
 * response.
 */
package be.ralroren.vivesnow.network.APIModels

data class EventAPIModel(
    val id: String,
    val startDateTime: String,
    val endDateTime: String,
    val title: String,
    val location: String?,
    val allDay: Boolean,
    val type: String,
    val description: String?,
    val ectsCode: String?,
    val teachers: List<String>?,
    val locations: List<String>?,
    val groupInfo: String?
)
