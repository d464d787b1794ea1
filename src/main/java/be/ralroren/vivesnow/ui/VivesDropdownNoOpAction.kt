/*
 * Accepts a selected dropdown option and discards it, returning Unit with no side effects.
 */
package be.ralroren.vivesnow.ui

internal object VivesDropdownNoOpAction : (String) -> Unit {
    override fun invoke(option: String) = Unit
}
