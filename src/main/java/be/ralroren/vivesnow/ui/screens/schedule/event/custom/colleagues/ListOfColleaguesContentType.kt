/*
 * Maps an index to the content type of the member at that position in items; an out-of-range index
 * throws.
 */
package be.ralroren.vivesnow.ui.screens.schedule.event.custom.colleagues

import be.ralroren.vivesnow.models.Member

private class ListOfColleaguesContentType(
    private val items: List<Member>,
    private val contentType: (Member) -> Any?,
) : Function1<Int, Any?> {
    override fun invoke(index: Int): Any? = contentType(items[index])
}
