/*
 * Holds the description, icon and integer temperature of one weather reading.
 */
package be.ralroren.vivesnow.network.APIModels

data class WeatherAPIModel(
    val description: String,
    val icon: String,
    val temp: Int,
)
