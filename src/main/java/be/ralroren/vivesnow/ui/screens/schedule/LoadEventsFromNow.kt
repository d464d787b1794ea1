/*
 * Click action asking the schedule view model for events from the current local date-time.
 */
package be.ralroren.vivesnow.ui.screens.schedule

import java.time.LocalDateTime

internal class LoadEventsFromNow(private val viewModel: UurroosterViewModel): () -> Unit {
    override fun invoke() {
        // The time is read on each invocation, not when the object is built.
        val currentDate = LocalDateTime.now()
        viewModel.getEventsFromDate(currentDate)
    }
}
