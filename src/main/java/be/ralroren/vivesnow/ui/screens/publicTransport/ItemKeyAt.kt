/*
 * Turns a per-item key function into an index-based lookup over a fixed list.
 */
package be.ralroren.vivesnow.ui.screens.publicTransport

internal class ItemKeyAt(
    private val key: (Any?) -> Any,
    private val items: List<Any?>
) : (Int) -> Any {
    override fun invoke(index: Int): Any {
        return key(items[index])
    }
}
