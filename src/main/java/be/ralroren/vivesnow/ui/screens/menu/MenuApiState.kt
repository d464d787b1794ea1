/*
 * Three states a menu screen's data request can be in.
 */
package be.ralroren.vivesnow.ui.screens.menu

sealed interface MenuApiState {
    data object Loading : MenuApiState
    data object Error : MenuApiState
    data object Success : MenuApiState
}
