/*
 * Shared empty callback wherever a parameterless action must do nothing.
 */
package be.ralroren.vivesnow.ui.screens.schedule.scheduleComponents.schedule

internal object NoOpAction : () -> Unit {
    override fun invoke() {}
}
