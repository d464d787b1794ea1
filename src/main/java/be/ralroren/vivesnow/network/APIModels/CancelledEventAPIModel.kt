/*
 * Implements EventModel by overriding its shared properties, and adds ectsCode, groupInfo and a
 * teachers list; start and end times stay as unparsed strings.
 */
package be.ralroren.vivesnow.network.APIModels

data class CancelledEventAPIModel(
    override val id: String,
    override val startDateTime: String,
    override val endDateTime: String,
    override val description: String,
    override val allDay: Boolean,
    override val locations: List<LocationAPIModel>,
    val ectsCode: String,
    val groupInfo: String,
    val teachers: List<TeacherAPIModel>,
    override val type: String
) : EventModel
