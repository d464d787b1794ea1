/*
 * Immutable profile record: seven personal fields shared with MemberAPIModel, then optional
 * preferences plus a campus, study and field-of-study, each with a matching list, and three flags.
 */
package be.ralroren.vivesnow.network.APIModels

/**
 * Only the first seven parameters lack defaults; the rest fall back to null, empty lists or false
 * when omitted.
 */
data class MeAPIModel(
    val firstName: String,
    val lastName: String,
    val photoUrl: String?,
    val kulNumber: String,
    val phoneNumber: String?,
    val functieOmschrijving: String?,
    val email: String,
    val preferences: Preferences? = null,
    val campus: CampusAPIModel? = null,
    val campusses: List<CampusAPIModel> = emptyList(),
    val study: StudyAPIModel? = null,
    val studies: List<StudyAPIModel> = emptyList(),
    val fieldOfStudy: FieldOfStudyAPIModel? = null,
    val fieldOfStudies: List<FieldOfStudyAPIModel> = emptyList(),
    val meansOfTransportations: List<MeansOfTransportationAPIModel> = emptyList(),
    val bachelor: Boolean = false,
    val graduaat: Boolean = false,
    val optInJob: Boolean = false
)
