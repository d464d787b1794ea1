/*
 * Converts the profile API model into a Me by copying scalar fields and wrapping each campus,
 * study, field of study and means of transportation in its model type. Preferences are passed
 * through unchanged as the network type. The campus, study and field-of-study lists fall back to
 * the API model's single value when its list is empty.
 */
package be.ralroren.vivesnow.models

import be.ralroren.vivesnow.network.APIModels.MeAPIModel
import be.ralroren.vivesnow.network.APIModels.Preferences

data class Me(
    val firstName: String,
    val lastName: String,
    val photoUrl: String?,
    val kulNumber: String,
    val phoneNumber: String?,
    val functieOmschrijving: String?,
    val email: String,
    val preferences: Preferences?,
    val campusses: List<Campus>,
    val studies: List<Study>,
    val fieldOfStudies: List<FieldOfStudy>,
    val meansOfTransportations: List<MeansOfTransportation>,
    val bachelor: Boolean,
    val graduaat: Boolean,
    val optInJob: Boolean
) {
    constructor(apiModel: MeAPIModel) : this(
        firstName = apiModel.firstName,
        lastName = apiModel.lastName,
        photoUrl = apiModel.photoUrl,
        kulNumber = apiModel.kulNumber,
        phoneNumber = apiModel.phoneNumber,
        functieOmschrijving = apiModel.functieOmschrijving,
        preferences = apiModel.preferences,
        email = apiModel.email,
        campusses = apiModel.campusses.ifEmpty { listOfNotNull(apiModel.campus) }.map{ campus -> Campus(campus) },
        studies = apiModel.studies.ifEmpty{ listOfNotNull(apiModel.study) }.map{ study -> Study(study) },
        fieldOfStudies = apiModel.fieldOfStudies.ifEmpty{ listOfNotNull(apiModel.fieldOfStudy) }.map{ fieldOfStudy -> FieldOfStudy(fieldOfStudy) },
        meansOfTransportations = apiModel.meansOfTransportations.map{ meansOfTransportation -> MeansOfTransportation(meansOfTransportation) },
        bachelor = apiModel.bachelor,
        graduaat = apiModel.graduaat,
        optInJob = apiModel.optInJob
    )
}
