/*
 * A function object that ignores its argument and always returns null.
 */
package be.ralroren.vivesnow.ui.screens.publicTransport

internal object NullKeyFunction : (Any?) -> Nothing? {
    override fun invoke(item: Any?): Nothing? {
        return null
    }
}
