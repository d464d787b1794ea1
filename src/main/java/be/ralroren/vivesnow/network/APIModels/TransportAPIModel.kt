/*
 * Pairs an integer id with a name; equality compares both fields.
 */
package be.ralroren.vivesnow.network.APIModels

data class TransportAPIModel(
    val id: Int,
    val name: String
)
