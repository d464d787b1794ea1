package be.ralroren.vivesnow.ui.screens.schedule.scheduleComponents.schedule

import androidx.compose.foundation.ScrollState

/**
 * Reads the horizontal scroll position and exposes it as a simple Int function.
 */
internal class HorizontalScrollOffset(
    private val horizontalScrollState: ScrollState,
) : () -> Int {
    /**
     * Read on each call, so callers see the current offset rather than a snapshot.
     */
    override fun invoke(): Int = horizontalScrollState.value
}
