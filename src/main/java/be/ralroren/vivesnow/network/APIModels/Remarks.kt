/*
 * Serializable remark entry pairing a nullable number with a nullable list of remark strings.
 */
package be.ralroren.vivesnow.network.APIModels

import kotlinx.serialization.Serializable

@Serializable
data class Remarks (
    val number: String?,
    val remark: List<String>?,
)
