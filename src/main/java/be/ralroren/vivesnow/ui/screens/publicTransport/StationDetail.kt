/*
 * Holds a station name, its platform number with a normal-platform flag, a timestamp and a delay.
 */
package be.ralroren.vivesnow.ui.screens.publicTransport

import kotlin.time.Duration

data class StationDetail(
    val timestamp: Long,
    val platformNumber: String,
    val platformIsNormal: Boolean,
    val stationName: String,
    val delay: Duration
)
