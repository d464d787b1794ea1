/*
 * Reports a whole event group, looked up by a fixed key, on any click.
 */
package be.ralroren.vivesnow.ui.screens.schedule.scheduleComponents.schedule

import be.ralroren.vivesnow.models.Event
import be.ralroren.vivesnow.ui.screens.schedule.scheduleComponents.GroupKey

internal class GroupedEventsClick(
    private val onClick: (List<Event>) -> Unit,
    private val groupedEventsMap: Map<GroupKey, List<Event>>,
    private val groupKey: GroupKey,
) : (Event) -> Unit {
    override fun invoke(event: Event) {
        // Ignores the clicked event; a missing groupKey makes !! throw.
        onClick(groupedEventsMap[groupKey]!!)
    }
}
