/*
 * Three load states; being sealed, a when over them needs no else branch.
 */
package be.ralroren.vivesnow.ui.screens.menu.letsDine

sealed interface LetsDineApiState {
    data object Success : LetsDineApiState
    data object Error : LetsDineApiState
    data object Loading : LetsDineApiState
}
