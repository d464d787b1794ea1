/*
 * Serializable container pairing a nullable number string with a nullable Alert list.
 */
package be.ralroren.vivesnow.network.APIModels

import kotlinx.serialization.Serializable

/**
 * Fields lack defaults, so decoding requires both keys, even if null.
 */
@Serializable
data class Alerts(
    val number: String?,
    val alert: List<Alert>?
)
