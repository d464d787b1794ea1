/*
 * Plain data holder pairing a numeric option id with its name and filter flag.
 */
package be.ralroren.vivesnow.network.APIModels

data class OptionsAPIModel (
    val id: Int,
    val name: String,
    val filter: Boolean
)
