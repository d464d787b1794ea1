/*
 * Clears a text area by reporting an empty value to its callback.
 */
package be.ralroren.vivesnow.ui

internal class TextAreaClearAction(private val onValueChange: (String) -> Unit) : () -> Unit {
    override fun invoke() {
        onValueChange("")
    }
}
