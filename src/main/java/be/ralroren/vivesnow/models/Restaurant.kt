/*
 * Converts a restaurant API model into a data class; link, button text and opening info may be
 * null, while description, name and id are required.
 */
package be.ralroren.vivesnow.models

import be.ralroren.vivesnow.network.APIModels.RestaurantAPIModel

data class Restaurant(
    val link: String?,
    val moreButtonText: String?,
    val description: String,
    val name: String,
    val id: Long,
    val openingsInfo: String?
) {
    constructor(apiModel: RestaurantAPIModel) : this(
        apiModel.link,
        apiModel.moreButtonText,
        apiModel.description,
        apiModel.name,
        apiModel.id,
        apiModel.openingsInfo,
    )
}
