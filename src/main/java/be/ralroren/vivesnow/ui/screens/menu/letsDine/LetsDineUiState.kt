/*
 * Immutable screen state; every field has a default, so LetsDineUiState() starts in Loading with
 * no campus chosen and empty lists.
 */
package be.ralroren.vivesnow.ui.screens.menu.letsDine

import be.ralroren.vivesnow.models.Campus
import be.ralroren.vivesnow.models.Restaurant

/**
 * Every property is val, so a change takes a new instance, such as one made with copy().
 */
data class LetsDineUiState(
    val showWebView : Boolean = false,
    val restaurantLink : String ="",
    val campus: Campus? = null,
    val listCampuses: List<Campus> = emptyList(),
    val listOfRestaurants: List<Restaurant> = emptyList(),
    val dialogMessage: String = "",
    val dialogTitle: String = "",
    val apiState: LetsDineApiState = LetsDineApiState.Loading
)
