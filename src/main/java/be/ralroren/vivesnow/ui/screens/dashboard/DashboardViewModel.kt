/*
 * Holds the dashboard screen's state and loads it from the VivesPlus API once a JWT is in the
 * preferences. Init polls for the token, then starts the profile fetch and the dashboard fetch;
 * each runs in its own coroutine, so they run side by side rather than one after the other.
 * Dashboard cards are converted, grouped into runs of the same group type, and transport runs are
 * laid out vertically before being published through uiState. cardGroupsToMap then splits those
 * groups under day-delimiter cards, and refresh repeats both fetches.
 */
package be.ralroren.vivesnow.ui.screens.dashboard

import android.content.Context
import android.util.Log
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.navigation.NavController
import be.ralroren.vivesnow.Login
import be.ralroren.vivesnow.NoInternet
import be.ralroren.vivesnow.R
import be.ralroren.vivesnow.Settings
import be.ralroren.vivesnow.network.VivesPlusApi
import be.ralroren.vivesnow.util.CheckerConnection
import be.ralroren.vivesnow.util.LocalFileManager
import be.ralroren.vivesnow.util.PreferencesManager
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class DashboardViewModel(private val context: Context) : ViewModel() {
    private val _uistate = MutableStateFlow(DashboardUiState())
    val uiState: StateFlow<DashboardUiState> = _uistate

    init {
        viewModelScope.launch {
            // The token is checked every 500 ms; after more than 10000 ms the loop stops and the
            // API calls are made anyway, with or without a token.
            val timeout = 10000L
            val startTime = System.currentTimeMillis()

            // Wait until a JWT is stored (or give up after the timeout) before loading data
            while (PreferencesManager().getStringFromPreferences(context, context.getString(R.string.pref_jwt_without_bearer)).isNullOrEmpty()) {
                delay(500)
                if (System.currentTimeMillis() - startTime > timeout) break
            }

            saveApiData()

            dashboardCall()
        }
    }

    fun saveApiData() {
        viewModelScope.launch {

            try {
                val profile = VivesPlusApi.vivesPlusApiService.getProfile()
                // The endpoint name is the profile role with "s" appended, so a role of "student"
                // requests "students".
                val student = VivesPlusApi.vivesPlusApiService.getMe((profile.role + "s"))
                // All preferences are written only after both calls succeed, so a failed call
                // leaves the earlier stored values as they were.
                PreferencesManager().writeStringToPreferences(context, context.getString(R.string.pref_role), profile.role)
                PreferencesManager().writeStringToPreferences(context, context.getString(R.string.pref_kul_number), profile.kulNumber)
                PreferencesManager().writeStringToPreferences(context, context.getString(R.string.pref_first_name), student.firstName)
                PreferencesManager().writeStringToPreferences(context, context.getString(R.string.pref_last_name), student.lastName)
                PreferencesManager().writeStringToPreferences(context, context.getString(R.string.pref_photo_url), student.photoUrl)

                // The photo URL is also pushed into the UI state so the screen updates without
                // reading preferences again.
                _uistate.update { it.copy(photoUrl = student.photoUrl) }
            } catch (e: Exception) {
                Log.e("Error", e.toString())
            }
        }
    }

    fun dashboardCall() {
        viewModelScope.launch {
            // Both the success path and the catch path clear isLoading and isRefreshing, so the
            // spinner never stays on after a failed call.
            _uistate.update { it.copy(isLoading = true) }

            try {
                val apiCall = VivesPlusApi.vivesPlusApiService.getDashboard()

                val cards = mutableListOf<DashboardCard>()
                apiCall.dashboardCards.forEach {

                    // Cards that from() cannot map return null and are dropped here.
                    val card = DashboardCard.from(it)

                    if (card != null) {
                        cards.add(card)
                    }

                }

                val groupedCards = groupDashboardCards(cards)

                // layoutTransportCards changes card details in place before the list is published.
                _uistate.update { it.copy(cards = layoutTransportCards(groupedCards), isRefreshing = false, isLoading = false) }
            } catch (e: Exception) {
                Log.e("DashboardViewModel", "ERROR FETCHING Dashboard:", e)
                _uistate.update { it.copy(isRefreshing = false, isLoading = false) }
            }
        }
    }

    fun refresh() {
        viewModelScope.launch {
            _uistate.update { it.copy(isRefreshing = true) }
            saveApiData()
            dashboardCall()
        }
    }


    //Function that takes a list with all the cards and returns a list of grouped cards.
    private fun groupDashboardCards(cards: List<DashboardCard>): List<DashboardCardGroup> {
        val return_list = mutableListOf<DashboardCardGroup>()

        // A card is appended to the open run, and the run is closed when the next card's group
        // type differs or this card has no group type. For types A, A, none, B the result is [A,
        // A], [none], [B]. The last card always closes its run, because the missing next card
        // counts as having no type.
        var temp_list = mutableListOf<DashboardCard>()
        cards.forEachIndexed() { index, dashboardCard ->

            val card1 = dashboardCard
            val card2 = if ((index + 1) < cards.size) cards[index + 1] else null

            val card1_type = getGroupType(card1)
            val card2_type = if (card2 != null) {
                getGroupType(card2)
            } else null

            temp_list.add(card1)

            if ((card1_type == null) || (card1_type != card2_type)) {

                return_list.add(
                        DashboardCardGroup(
                                temp_list.toList(),
                                card1_type?.scrollable ?: false,
                                card1_type?.cardsOnScreen ?: 1
                        )
                )

                temp_list.clear()
            }



        }

        return return_list.toList()
    }

    private fun layoutTransportCards(list: List<DashboardCardGroup>): List<DashboardCardGroup> {


        list.forEach {

            // Every group holds at least one card. Groups with a type hold only cards of that
            // type, so the first card decides the group's type.
            val type = getGroupType(it.cards[0])
            if (type == GroupType.TRANSPORTATION) {
                // Only runs of three or more transport cards are switched to vertical layout;
                // shorter runs keep their current setting.
                if (it.cards.size >= 3) {
                    it.cards.forEach { card -> card.detail.isVertical = true }
                }
            }

        }

        return list
    }

    private fun getGroupType(card: DashboardCard): GroupType? {

        // The first GroupType in declaration order that lists the card's type wins; no match gives
        // null.
        for (g in GroupType.entries) {
            if (g.types.contains(card.type)) {
                return g
            }
        }

        return null
    }

    fun cardGroupsToMap(cardGroups: List<DashboardCardGroup>): Map<DashboardCard, List<DashboardCardGroup>> {

        // The map keeps insertion order, so days come out in list order. For [D1, X, D2, Y, Z], D1
        // maps to [X] and D2 maps to [Y, Z]. An empty list gives an empty map.
        val map = mutableMapOf<DashboardCard, List<DashboardCardGroup>>()
        var title: DashboardCard? = null
        var tempList = mutableListOf<DashboardCardGroup>()
        // Each day-delimiter group's first card becomes the key for the groups that follow it.
        // Groups before the first delimiter stay in tempList and end up under the first title. The
        // last group is always added to the current title, or to an empty day header when none
        // came before it.
        cardGroups.forEachIndexed() { index, it ->
            if (index == (cardGroups.size - 1)) {
                tempList.add(it)
                map[title ?: DashboardCard(CardType.DAYDELIMITER)] = tempList
                tempList = mutableListOf()
            } else if (it.isDayDelimiter()) {
                if(title != null) {
                    map[title!!] = tempList
                    tempList = mutableListOf()
                }

                // The first card of the delimiter group becomes the key for the groups that follow
                // it.
                title = it.cards[0]
            } else {
                tempList.add(it)
            }
        }

        return map
    }

    fun logout(navController: NavController) {
        // Local files are cleared before navigating, whichever screen is chosen next.
        LocalFileManager(context, "").clearMyFiles()
        if (CheckerConnection(context).hasInternetConnection()) {
            navController.navigate(Login)
        } else {
            navController.navigate(NoInternet)
        }
    }

    fun openSettings(navController: NavController) {
        navController.navigate(Settings)
    }
}
