/*
 * Function object that forwards an edit id unchanged to the wrapped callback.
 */
package be.ralroren.vivesnow.ui.screens.menu.absences.list

internal class ListOfAbsencesEditClick(
    private val onEditClick: (Long) -> Unit,
) : (Long) -> Unit {
    override fun invoke(id: Long) {
        onEditClick(id)
    }
}
