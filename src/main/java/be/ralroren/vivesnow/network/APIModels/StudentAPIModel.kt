/*
 * Student record with optional study, campus and field; campus, field and transport list are
 * reassignable vars.
 */
package be.ralroren.vivesnow.network.APIModels

data class StudentAPIModel(
    val firstName: String,
    val lastName: String,
    val kulNumber: String,
    val email: String,
    val study: StudyAPIModel?,
    var campus: CampusAPIModel?,
    var fieldOfStudy: FieldOfStudyAPIModel?,
    var meansOfTransportations: List<TransportAPIModel>,
    val optInJob: Boolean
)
