/*
 * Holds app bar settings whose defaults are an empty title, no composable action slots and every
 * flag false.
 */
package be.ralroren.vivesnow

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable

/**
 * Data class equality compares the composable lambdas by reference, so freshly created lambdas
 * make otherwise identical states unequal.
 */
data class AppBarState(
	val title: String = "",
	val actionsLeft: (@Composable RowScope.() -> Unit)? = null,
	val actions: (@Composable RowScope.() -> Unit)? = null,
	val hideBackButton: Boolean = false,
	val hidden: Boolean = false,
	val colorIsBackground: Boolean = false,
	val colorIsTinted: Boolean = false,
	var isLoading: Boolean = false
)
