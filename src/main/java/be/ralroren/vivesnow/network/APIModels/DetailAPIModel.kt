/*
 * Holds one flat record in which every field is a nullable String or Int that defaults to null.
 * Each item fills only the fields it uses. As a data class, its equality, hashCode, copy and
 * toString cover all twenty-one properties.
 */
package be.ralroren.vivesnow.network.APIModels

/**
 * Because every parameter defaults to null, callers can use named arguments to set just the
 * relevant fields.
 */
data class DetailAPIModel(
    val date: String? = null,
    val description: String? = null,
    val icon: String? = null,
    val temp: Int? = null,
    val campusName: String? = null,
    val text: String? = null,
    val title: String? = null,
    val startTime: String? = null,
    val endTime: String? = null,
    val longDescription: String? = null,
    val roomName: String? = null,
    val severity: String? = null,
    val id: String? = null,
    val url: String? = null,
    val cancelledMessage: String? = null,
    val location: String? = null,
    val greeting: String? = null,
    val firstName: String? = null,
    val lastName: String? = null,
    val eventType: String? = null,
    val groupInfo: String? = null
)
