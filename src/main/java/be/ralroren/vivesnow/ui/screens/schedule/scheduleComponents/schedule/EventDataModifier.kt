/*
 * Attaches an Event to a layout child as parent data, which the enclosing layout can read from
 * each Measurable.
 */
package be.ralroren.vivesnow.ui.screens.schedule.scheduleComponents.schedule

import androidx.compose.ui.layout.ParentDataModifier
import androidx.compose.ui.unit.Density

import be.ralroren.vivesnow.models.Event

internal class EventDataModifier(
    val event: Event,
) : ParentDataModifier {
    /**
     * Discards any incoming parent data.
     */
    override fun Density.modifyParentData(parentData: Any?) = event
}
