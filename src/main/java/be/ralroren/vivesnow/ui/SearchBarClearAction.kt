/*
 * Clears a search bar by reporting an empty query to its callback.
 */
package be.ralroren.vivesnow.ui

internal class SearchBarClearAction(private val onQueryChange: (String) -> Unit) : () -> Unit {
    override fun invoke() {
        onQueryChange("")
    }
}
