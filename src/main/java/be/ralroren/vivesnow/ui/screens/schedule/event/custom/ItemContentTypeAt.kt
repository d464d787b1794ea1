/*
 * Adapts a per-item content-type function into an index lookup over a fixed item list.
 */
package be.ralroren.vivesnow.ui.screens.schedule.event.custom

private class ItemContentTypeAt(
    private val contentType: (Any?) -> Any?,
    private val items: List<Any?>
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        return contentType(items[index])
    }
}
