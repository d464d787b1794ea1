/*
 * Holds an absence period: id, start and end dates as strings, and an optional remark.
 */
package be.ralroren.vivesnow.models

import be.ralroren.vivesnow.network.APIModels.AbsenceAPIModel

data class Absence(
    val id: Long,
    val startDate: String,
    val endDate: String,
    val remark: String?
) {
    /**
     * Copies every API model field unchanged.
     */
    constructor(apiModel: AbsenceAPIModel) : this
    (
        id = apiModel.id,
        startDate = apiModel.startDate,
        endDate = apiModel.endDate,
        remark = apiModel.remark
    )
}
