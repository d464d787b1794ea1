/*
 * Holds member profile fields, with campus and field-of-study ids as lists, and
 * meansOfTransportationIds is an empty list when omitted.
 */
package be.ralroren.vivesnow.network.APIModels

data class PutMemberMeAPIModel(
    val firstName: String,
    val phoneNumber: String,
    val functieOmschrijving: String?,
    val isBachelor: Boolean,
    val isGraduaat: Boolean,
    val campusIds: List<Int>,
    val fieldOfStudiesIds: List<Int>,
    val meansOfTransportationIds: List<Int> = emptyList(),
)
