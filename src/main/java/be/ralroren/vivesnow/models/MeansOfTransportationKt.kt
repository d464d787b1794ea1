@file:JvmName("MeansOfTransportationKt")

package be.ralroren.vivesnow.models

/**
 * Matches the entry name ignoring case and returns null when no entry matches.
 */
fun convertStringToTransportationType(name: String) : TransportationType?{
    TransportationType.entries.forEach { transportationType ->
        if(transportationType.name.equals(name, ignoreCase = true)){
            return transportationType
        }
    }
    return null
}
