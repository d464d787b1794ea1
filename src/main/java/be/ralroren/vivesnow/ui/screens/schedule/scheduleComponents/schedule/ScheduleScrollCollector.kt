/*
 * Turns each emitted horizontal scroll position into a load request when it is near either end.
 * The pagination flag is captured at construction, not re-read on each emit.
 */
package be.ralroren.vivesnow.ui.screens.schedule.scheduleComponents.schedule

import androidx.compose.foundation.ScrollState
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.flow.FlowCollector

internal class ScheduleScrollCollector(
    private val horizontalScrollState: ScrollState,
    private val density: Density,
    private val isPaginating: Boolean,
    private val loadMoreEvents: () -> Unit,
    private val loadPreviousEvents: () -> Unit,
    private val dayWidth: Float,
) : FlowCollector<Int> {
    override suspend fun emit(value: Int) {
        val maxValue = horizontalScrollState.maxValue
        // Load more events once the scroll position is within three days of either edge
        val buffer = with(density) { (dayWidth * 3).dp.toPx() }
        if (!isPaginating) {
            // The end edge is checked first, and maxValue 0 skips it. E.g. dayWidth 100 at density
            // 2 gives a 600px buffer, so value 4500 of 5000 loads more.
            if (maxValue > 0 && (maxValue - value) < buffer) {
                loadMoreEvents()
            } else if (value < buffer) {
                loadPreviousEvents()
            }
        }
    }
}
