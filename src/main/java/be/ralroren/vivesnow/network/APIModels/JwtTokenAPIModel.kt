/*
 * Moshi's Json annotation maps the JSON key id_token onto idToken.
 */
package be.ralroren.vivesnow.network.APIModels

import com.squareup.moshi.Json

@Suppress("PROPERTY_WONT_BE_SERIALIZED")
data class JwtTokenAPIModel(
        @Json(name = "id_token")
        val idToken: String)
