/*
 * Callback object that, on each invoke, reads ids[page] and forwards it to
 * navigateToUpdateCustomEvent; an out-of-range page throws.
 */
package be.ralroren.vivesnow.ui.screens.schedule.event.detail

internal class NavigateToUpdateCustomEventAction(
    private val navigateToUpdateCustomEvent: (String) -> Unit,
    private val ids: List<String>,
    private val page: Int
) : () -> Unit {
    override fun invoke() {
        navigateToUpdateCustomEvent(ids[page])
    }
}
