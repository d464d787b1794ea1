/*
 * Resolves an index to a key by passing items[index] to key; the list is indexed without a bounds
 * check.
 */
package be.ralroren.vivesnow.ui.screens.schedule.event.custom.colleagues

import be.ralroren.vivesnow.models.Member

private class ListOfSelectedColleaguesKey(
    private val items: List<Member>,
    private val key: (Member) -> Any,
) : Function1<Int, Any> {
    override fun invoke(index: Int): Any = key(items[index])
}
