/*
 * Same pattern for the QR target: each invoke reads ids[page] and sends it to navigateToQr.
 */
package be.ralroren.vivesnow.ui.screens.schedule.event.detail

internal class NavigateToQrAction(
    private val navigateToQr: (String) -> Unit,
    private val ids: List<String>,
    private val page: Int
) : () -> Unit {
    override fun invoke() {
        navigateToQr(ids[page])
    }
}
