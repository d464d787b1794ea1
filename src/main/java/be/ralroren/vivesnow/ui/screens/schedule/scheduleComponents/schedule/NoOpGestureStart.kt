/*
 * Do-nothing callback for a required gesture-start handler.
 */
package be.ralroren.vivesnow.ui.screens.schedule.scheduleComponents.schedule

internal object NoOpGestureStart : () -> Unit {
    override fun invoke() {}
}
