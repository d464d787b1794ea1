/*
 * Wraps a composable lambda as a function object that only composes it.
 */
package be.ralroren.vivesnow

import androidx.compose.runtime.Composable

class ProvidersContent(
    private val content: @Composable () -> Unit
): @Composable () -> Unit {

    @Composable
    override fun invoke() {
        content()
    }

}
