/*
 * Holds a restaurant's required name, description and Long id, plus three nullable text fields.
 */
package be.ralroren.vivesnow.network.APIModels

data class RestaurantAPIModel(
    val link: String?,
    val moreButtonText: String?,
    val description: String,
    val name: String,
    val id: Long,
    val openingsInfo: String?
)
