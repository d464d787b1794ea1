package be.ralroren.vivesnow.ui.screens.dashboard

/**
 * DashboardCardGroup groups cards together and sets the scrollable and cardsOnScreen properties.
 */
data class DashboardCardGroup(
    var cards: List<DashboardCard>,
    val scrollable: Boolean = false,
    val cardsOnScreen: Int = 1,
) {
    fun isDayDelimiter(): Boolean {
        // Only the first card decides, and an empty cards list throws IndexOutOfBoundsException.
        return this.cards[0].type == CardType.DAYDELIMITER
    }
}
