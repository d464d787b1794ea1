/*
 * Describes an absence period by start and end date strings, with an optional remark.
 */
package be.ralroren.vivesnow.network.APIModels

data class PostAbsenceAPIModel(
    val startDate: String,
    val endDate: String,
    val remark: String?
)
