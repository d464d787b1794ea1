/*
 * Same id-and-name shape as TransportAPIModel, but a distinct type.
 */
package be.ralroren.vivesnow.network.APIModels

data class Transportation(
    val id: Int,
    val name: String
)
