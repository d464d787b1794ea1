/*
 * Holds one academic event; its fields override EventModel's, so it can be used wherever an
 * EventModel is expected.
 */
package be.ralroren.vivesnow.network.APIModels

data class AcademicEventAPIModel(
    override val id: String,
    override val startDateTime: String,
    override val endDateTime: String,
    override val description: String,
    override val allDay: Boolean,
    override val locations: List<LocationAPIModel>,
    override val type: String,
) : EventModel
