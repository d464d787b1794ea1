/*
 * Event contract with a non-null description and LocationAPIModel locations, unlike
 * EventAPIModel's plain strings.
 */
package be.ralroren.vivesnow.network.APIModels

interface EventModel {
    val id: String
    val startDateTime: String
    val endDateTime: String
    val allDay: Boolean
    val type: String
    val description: String
    val locations: List<LocationAPIModel>
}
