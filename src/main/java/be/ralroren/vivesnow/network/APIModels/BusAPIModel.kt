/*
 * Immutable data class with one Int and three String fields; its generated equals, hashCode and
 * copy cover all four fields.
 */
package be.ralroren.vivesnow.network.APIModels

data class BusAPIModel(
    val halteId: Int,
    val halteNaam: String,
    val adres: String,
    val infoUrl: String
)
