/*
 * Immutable id-and-name pair, held as a list in MeAPIModel's meansOfTransportations.
 */
package be.ralroren.vivesnow.network.APIModels

data class MeansOfTransportationAPIModel(val id: Int, val name: String)
