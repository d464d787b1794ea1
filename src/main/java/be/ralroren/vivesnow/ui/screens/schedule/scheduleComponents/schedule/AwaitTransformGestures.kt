package be.ralroren.vivesnow.ui.screens.schedule.scheduleComponents.schedule

import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.AwaitPointerEventScope
import kotlin.math.atan2

/**
 * Waits for a zoom (pinch) gesture without consuming scroll pan changes.
 *
 * Unlike [androidx.compose.foundation.gestures.detectTransformGestures] with `panZoomLock = false`,
 * this does NOT consume single-finger pan events, allowing parent scroll containers
 * to receive single-finger drags for scrolling.
 */
internal suspend fun AwaitPointerEventScope.awaitTransformGestures(
    verticalScrollState: ScrollState,
    onGestureStart: () -> Unit,
    onGesture: (centroid: Offset, pan: Offset, zoom: Float, rotation: Float) -> Unit,
    onGestureEnd: () -> Unit,
) {
    var isTracking = false
    var previousCentroid = Offset.Zero
    var previousDistance = 0f
    var isFirstMeasurement = true

    try {
        // Starts even when a child already consumed the down event.
        val firstDown = awaitFirstDown(requireUnconsumed = false)
        // Only this down is consumed here; later single-finger moves are left for scroll parents.
        firstDown.consume()

        previousCentroid = Offset.Zero
        previousDistance = 0f
        isFirstMeasurement = true

        while (true) {
            val pointerEvent = awaitPointerEvent()
            val changes = pointerEvent.changes.toList()

            // Distance and rotation use only the first two pointers, while the centroid averages
            // every pointer.
            if (changes.size >= 2) {
                val p1 = changes[0]
                val p2 = changes[1]
                val currentDistance = (p1.position - p2.position).getDistance()
                val rawCentroid = changes.fold(Offset.Zero) { acc, c -> acc + c.position } / changes.size.toFloat()
                // Convert viewport-relative position to schedule-content-space
                val currentCentroid = rawCentroid.copy(y = rawCentroid.y + verticalScrollState.value)

                // The first multi-finger frame only records a baseline and reports no deltas.
                if (!isTracking) {
                    onGestureStart()
                    isTracking = true
                    previousDistance = currentDistance
                    previousCentroid = currentCentroid
                    isFirstMeasurement = true
                } else {
                    val prevRawCentroid = changes.fold(Offset.Zero) { acc, c -> acc + c.previousPosition } / changes.size.toFloat()
                    // Pan uses raw positions, so vertical scrolling between frames does not count
                    // as pan.
                    val pan = rawCentroid - prevRawCentroid
                    val zoom = when {
                        // The first frame after the baseline reports zoom 1 rather than comparing
                        // against the baseline.
                        isFirstMeasurement -> {
                            isFirstMeasurement = false
                            1f
                        }

                        // Guards against a near-zero finger gap; a gap of 150 after 100 gives zoom
                        // 1.5.
                        previousDistance > 0.1f -> currentDistance / previousDistance

                        else -> 1f
                    }
                    val rotationRadians = atan2(
                        p2.position.y - p1.position.y,
                        p2.position.x - p1.position.x,
                    ) - atan2(
                        p2.previousPosition.y - p1.previousPosition.y,
                        p2.previousPosition.x - p1.previousPosition.x,
                    )
                    // For example, π/2 radians becomes 90 degrees.
                    val rotationDeg = rotationRadians * 180f / kotlin.math.PI.toFloat()

                    // Consume only multi-finger events (pinch/zoom), NOT single-finger pans
                    changes.forEach { it.consume() }

                    onGesture(currentCentroid, pan, zoom, rotationDeg)

                    previousDistance = currentDistance
                    previousCentroid = currentCentroid
                }
            }
            // Once fewer than two fingers are down, the next two-finger frame measures from its
            // own gap again instead of the gap from before the lift.
            if (changes.count { it.pressed } < 2) isFirstMeasurement = true

            // The loop ends only once every pointer is lifted.
            if (!pointerEvent.changes.any { it.pressed }) {
                break
            }
        }
    } finally {
        // Runs on cancellation too, so every onGestureStart is paired with onGestureEnd.
        if (isTracking) onGestureEnd()
    }
}
