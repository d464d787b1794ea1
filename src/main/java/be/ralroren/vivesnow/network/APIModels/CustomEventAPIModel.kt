/*
 * Holds one custom event from the API and fills in the fields that EventModel requires.
 */
package be.ralroren.vivesnow.network.APIModels

/**
 * Adds a teachers list on top of the EventModel fields.
 */
data class CustomEventAPIModel(
    override val id: String,
    override val startDateTime: String,
    override val endDateTime: String,
    override val description: String,
    override val allDay: Boolean,
    override val locations: List<LocationAPIModel>,
    override val type: String,
    val teachers: List<TeacherAPIModel>
) : EventModel
