package be.ralroren.vivesnow.ui.screens.publicTransport

import androidx.compose.runtime.snapshots.SnapshotStateMap

// Flips the expanded state of a stop, keyed by the stop's hash code; a missing entry counts as collapsed.
internal class ToggleExpandedStop(
    private val expandedStops: SnapshotStateMap<Int, Boolean>,
    private val via: TrainViaDetail
) : () -> Unit {
    override fun invoke() {
        // Stops whose TrainViaDetail hash codes are equal share one expanded flag.
        expandedStops[via.hashCode()] = !(expandedStops[via.hashCode()] ?: false)
    }
}
