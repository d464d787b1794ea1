package be.ralroren.vivesnow.ui.screens.dashboard

/**
 * Shows which CardType are in which group. It also has two extra values to know whether a group
 * is scrollable and how many Cards the group shows on screen.
 */
enum class GroupType(
    val types: List<CardType>,
    val scrollable: Boolean = false,
    val cardsOnScreen: Int
) {
    TRANSPORTATION(listOf(CardType.BUS, CardType.TRAIN, CardType.PARKING), false, 3),
    /**
     * BANNER is the only scrollable group, and it shows two of its cards on screen at once.
     */
    BANNER(listOf(CardType.WEATHER, CardType.GREETINGS),true, 2)
}
