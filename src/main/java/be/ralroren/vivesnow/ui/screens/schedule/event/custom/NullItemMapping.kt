/*
 * Maps every item, null included, to null without reading its argument.
 */
package be.ralroren.vivesnow.ui.screens.schedule.event.custom

private object NullItemMapping : (Any?) -> Any? {
    override fun invoke(item: Any?): Nothing? = null
}
