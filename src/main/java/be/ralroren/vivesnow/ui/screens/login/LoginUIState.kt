/*
 * Login screen state; navigation waits for loginFlowCompleted, and isFirstLogin picks the target.
 */
package be.ralroren.vivesnow.ui.screens.login

data class LoginUIState(
    val isFirstLogin: Boolean? = null
    ,val loginFlowCompleted: Boolean = false)
