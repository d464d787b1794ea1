package be.ralroren.vivesnow

import androidx.navigation.NavGraph.Companion.findStartDestination
import androidx.navigation.NavHostController
import androidx.navigation.NavOptionsBuilder

/**
 * Pops the back stack up to and including the start destination of the graph.
 */
class PopUpToStart(private val navController: NavHostController): (NavOptionsBuilder) -> Unit {
    /**
     * The start id is read on every call, so it follows whichever graph is set at that moment.
     */
    override fun invoke(builder: NavOptionsBuilder) {
        builder.popUpTo(
            navController.graph.findStartDestination().id,
            PopUpToInclusive
        )
    }
}
