/*
 * Reports its captured event as a single-item list, whatever event the click passes in.
 */
package be.ralroren.vivesnow.ui.screens.schedule.scheduleComponents.schedule

import be.ralroren.vivesnow.models.Event

internal class SingleEventItemClick(
    private val onClick: (List<Event>) -> Unit,
    private val event: Event,
) : (Event) -> Unit {
    override fun invoke(clicked: Event) {
        onClick(listOf(event))
    }
}
