/*
 * Key function object that ignores its argument and always returns null.
 */
package be.ralroren.vivesnow.ui.screens.schedule.event.custom.colleagues

private object ListOfColleaguesNoKey : Function1<Any?, Nothing?> {
    override fun invoke(item: Any?): Nothing? = null
}
