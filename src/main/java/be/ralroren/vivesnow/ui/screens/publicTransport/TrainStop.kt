/*
 * One stop: its station name, departure timestamp and delay as a Duration.
 */
package be.ralroren.vivesnow.ui.screens.publicTransport

import kotlin.time.Duration

data class TrainStop(
    val stationName: String,
    val departureTimestamp: Long,
    val delay: Duration
)
