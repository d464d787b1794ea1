/*
 * Holds one absence: id, start and end date strings, optional remark.
 */
package be.ralroren.vivesnow.network.APIModels

data class AbsenceAPIModel(
    val id: Long,
    val startDate: String,
    val endDate: String,
    val remark: String?
)
