/*
 * Turns a per-item key function into an index lookup; an out-of-range index throws.
 */
package be.ralroren.vivesnow.ui.screens.schedule.event.custom

private class ItemKeyAt(
    private val key: (Any?) -> Any?,
    private val items: List<Any?>
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        return key(items[index])
    }
}
