/*
 * Pairs a role with a kulNumber, both kept as plain strings.
 */
package be.ralroren.vivesnow.network.APIModels

data class ProfileAPIModel(
    val role: String,
    val kulNumber: String,
)
