package be.ralroren.vivesnow.ui.screens.publicTransport

import kotlin.time.Duration

/**
 * Delay is a Duration kept separate from the Long time.
 */
data class StationDetail(
    val time: Long,
    val platform: String,
    val platformNormal: Boolean,
    val station: String,
    val delay: Duration
)
