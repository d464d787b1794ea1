package be.ralroren.vivesnow

import androidx.navigation.NavOptionsBuilder

/**
 * Leaves the navigation options at their defaults.
 */
object DefaultNavOptions: (NavOptionsBuilder) -> Unit {
    /**
     * The empty body means navigate adds no pop, single-top or animation options.
     */
    override fun invoke(builder: NavOptionsBuilder) {
    }
}
