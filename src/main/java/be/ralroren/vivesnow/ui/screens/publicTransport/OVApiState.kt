/*
 * Loading, failure or success state; success can also flag a reload in progress.
 */
package be.ralroren.vivesnow.ui.screens.publicTransport

sealed interface OVApiState {
    object Loading : OVApiState
    data class Error(val e: Exception? = null) : OVApiState
    data class Success(val reloading: Boolean = false) : OVApiState
}
