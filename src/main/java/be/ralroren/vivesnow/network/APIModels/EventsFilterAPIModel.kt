/*
 * Groups the campus, field-of-study and study filters, each a FilterAPIModel.
 */
package be.ralroren.vivesnow.network.APIModels

@Suppress("PROPERTY_WONT_BE_SERIALIZED")
data class EventsFilterAPIModel (
    val campusses: FilterAPIModel,
    val fieldOfStudies: FilterAPIModel,
    val studies: FilterAPIModel
)
