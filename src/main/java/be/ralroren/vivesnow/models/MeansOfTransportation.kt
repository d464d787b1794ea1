/*
 * Holds a means of transportation mapped from its API model, and resolves a name to a
 * TransportationType.
 */
package be.ralroren.vivesnow.models

import be.ralroren.vivesnow.network.APIModels.MeansOfTransportationAPIModel

data class MeansOfTransportation(
    val id: Int,
    val name: String
) {
    constructor(apiModel: MeansOfTransportationAPIModel): this(
        id = apiModel.id,
        name = apiModel.name
    )
}

fun convertStringToTransportationType(name: String) : TransportationType?{
    // The lookup compares enum constant names ignoring case, so a name that differs only in letter
    // case still matches; with no match, it returns null.
    TransportationType.entries.forEach { transportationType ->
        if(transportationType.name.equals(name, ignoreCase = true)){
            return transportationType
        }
    }
    return null
}
