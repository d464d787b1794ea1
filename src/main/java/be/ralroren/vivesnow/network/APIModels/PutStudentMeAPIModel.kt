/*
 * Holds one required campus id, an optional field-of-study id, transport ids and a job opt-in
 * flag.
 */
package be.ralroren.vivesnow.network.APIModels

data class PutStudentMeAPIModel(
    val campusId: Int,
    val fieldOfStudyId: Int?,
    val meansOfTransportationIds: List<Int>,
    val optInJob: Boolean,
)
