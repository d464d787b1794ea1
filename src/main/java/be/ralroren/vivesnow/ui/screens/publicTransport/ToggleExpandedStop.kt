package be.ralroren.vivesnow.ui.screens.publicTransport

import androidx.compose.runtime.snapshots.SnapshotStateMap
import kotlin.jvm.internal.Ref

// Flips the expanded state of a stop, keyed by the stop's hash code; a missing entry counts as collapsed.
private class ToggleExpandedStop(
    private val expandedStops: Ref.ObjectRef<SnapshotStateMap<Int, Boolean>>,
    private val via: TrainViaDetail
) : Function0<Unit> {
    override fun invoke() {
        // Stops whose TrainViaDetail hash codes are equal share one expanded flag.
        expandedStops.element[via.hashCode()] = !(expandedStops.element[via.hashCode()] ?: false)
    }
}
