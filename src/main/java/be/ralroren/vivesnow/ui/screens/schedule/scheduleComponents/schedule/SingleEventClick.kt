/*
 * Click handler that ignores the clicked event and reports only its captured event as a one-item
 * list.
 */
package be.ralroren.vivesnow.ui.screens.schedule.scheduleComponents.schedule

import be.ralroren.vivesnow.models.Event

internal class SingleEventClick(
    private val onClick: (List<Event>) -> Unit,
    private val event: Event,
) : (Event) -> Unit {
    override fun invoke(clicked: Event) {
        onClick(listOf(event))
    }
}
