/*
 * Holds an optional field-of-study id and campus id, and either may be null.
 */
package be.ralroren.vivesnow.network.APIModels

data class Preferences(
    val fieldOfStudyId: Int?,
    val campusId: Int?,
)
