/*
 * Three fixed states of the identity QR load: still loading, failed, or done.
 */
package be.ralroren.vivesnow.ui.screens.menu.identityQr

sealed interface IdentityQrApiState{
    data object Loading : IdentityQrApiState
    data object Error : IdentityQrApiState
    data object Success : IdentityQrApiState
}
