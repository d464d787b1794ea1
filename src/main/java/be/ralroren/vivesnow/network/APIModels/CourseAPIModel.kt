/*
 * Implements EventModel through its overridden fields and adds ectsCode, groupInfo and teachers,
 * none of which that interface declares.
 */
package be.ralroren.vivesnow.network.APIModels

data class CourseAPIModel(
    override val id: String,
    override val startDateTime: String,
    override val endDateTime: String,
    override val description: String,
    override val allDay: Boolean,
    override val locations: List<LocationAPIModel>,
    val ectsCode: String,
    val groupInfo: String,
    val teachers: List<TeacherAPIModel>,
    override val type: String,
) : EventModel
