/*
 * Pairs a numeric field-of-study id with its name.
 */
package be.ralroren.vivesnow.network.APIModels

@Suppress("PROPERTY_WONT_BE_SERIALIZED")
data class FieldOfStudyAPIModel (
        val id: Int,
        val name: String)
