/*
 * Do-nothing callback for a required gesture-end handler.
 */
package be.ralroren.vivesnow.ui.screens.schedule.scheduleComponents.schedule

internal object NoOpGestureEnd : () -> Unit {
    override fun invoke() {}
}
