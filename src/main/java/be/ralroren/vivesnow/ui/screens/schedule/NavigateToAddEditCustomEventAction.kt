/*
 * Wraps a navigation callback in a named action that forwards each invocation.
 */
package be.ralroren.vivesnow.ui.screens.schedule

internal class NavigateToAddEditCustomEventAction(private val navigateToAddEditCustomEvent: () -> Unit): () -> Unit {
    override fun invoke() {
        navigateToAddEditCustomEvent()
    }
}
