/*
 * Builds the dashboard screen. DashboardScreen reads DashboardViewModel's uiState and shows a
 * spinner while loading with no cards yet; otherwise it passes the card groups to DashboardList.
 * DashboardList asks the view model to map the groups by day delimiter card and lays them out in a
 * pull-to-refresh LazyColumn. There, dashboardCardGroupItems emits each delimiter followed by its
 * groups, and CardGroup draws each group as a row of equal-width cards. The screen also writes its
 * title, the VIVES NOW mark and the user's photo into the shared LocalAppBarState.
 */
package be.ralroren.vivesnow.ui.screens.dashboard

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Text
import androidx.compose.material3.pulltorefresh.PullToRefreshBox
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewmodel.compose.viewModel
import be.ralroren.vivesnow.AppBarState
import be.ralroren.vivesnow.LocalAppBarState
import be.ralroren.vivesnow.LocalNavController
import be.ralroren.vivesnow.ui.screens.menu.colleagues.CircularImageFromUrl
import be.ralroren.vivesnow.ui.screens.dashboard.cards.generic.DashboardCard
import be.ralroren.vivesnow.ui.sharedComponents.GenericViewModelFactory
import be.ralroren.vivesnow.ui.theme.LocalVivesNowColorScheme
import be.ralroren.vivesnow.ui.theme.VivesNowColorScheme

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun DashboardScreen(
    modifier: Modifier = Modifier,
    model: DashboardViewModel = viewModel(factory = GenericViewModelFactory(
        LocalContext.current, DashboardViewModel::class.java
    )),
    refresh: Boolean = false,
    onResetRefresh: () -> Unit
) {
    // This check runs during composition, so refresh is called on every recomposition while the
    // flag stays true. onResetRefresh must clear the caller's flag, or each recomposition would
    // start another refresh.
    if (refresh) {
        model.refresh()
        onResetRefresh()
    }
    
    val scheme = LocalVivesNowColorScheme.current
    val uiState by model.uiState.collectAsState()
    val appBarState = LocalAppBarState.current
    // The effect is keyed on isLoading, so the app bar state is assigned when the screen enters
    // composition and again each time loading starts or ends.
    LaunchedEffect(uiState.isLoading) {
        appBarState.value = AppBarState(
            title = "Dashboard",
            actionsLeft = { dashboardNavigationIcon(scheme = scheme) },
            actions = { dashboardActions(model = model, scheme = scheme, uiState = uiState) })
    }

    Column(
        modifier = modifier
            .fillMaxSize()
            .background(scheme.tintedBackground)
    ){ 
        // vullen met content
        if (uiState.cards.isEmpty() && uiState.isLoading) {
            // The full-screen spinner appears only on a first load, when no cards exist yet.
            // During a reload with cards already present, the list stays visible and the
            // pull-to-refresh indicator shows progress instead.
            Box(
                Modifier
                    .fillMaxSize()
                    .background(LocalVivesNowColorScheme.current.tintedBackground), contentAlignment = Alignment.Center
            ) {
                CircularProgressIndicator(color = scheme.primary, strokeWidth = 4.dp)
            }
        } else {
            DashboardList(uiState.cards, model)
        }
    }
}

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun DashboardList(
    cardGroups: List<DashboardCardGroup>,
    viewModel: DashboardViewModel
) {
    // This map is rebuilt on every recomposition of DashboardList. Its iteration order decides the
    // order in which days appear on screen.
    val map = viewModel.cardGroupsToMap(cardGroups)

    val uiState by viewModel.uiState.collectAsState()

    Box(contentAlignment = Alignment.TopStart) {
        PullToRefreshBox(
            isRefreshing = uiState.isRefreshing,
            onRefresh = { viewModel.refresh() }
        ) {
            LazyColumn {
                dashboardCardGroupItems(map, uiState)
            }
        }
    }

}

@Composable
fun CardGroup(
    cards: List<DashboardCard>,
    scrollable: Boolean = false,
    cardsOnScreen: Int = 1,
    uiState: DashboardUiState,
) {
    // IntrinsicSize.Min, combined with fillMaxHeight on each cell, makes every card in the row as
    // tall as the tallest one.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(IntrinsicSize.Min)
            .padding(vertical = 6.dp),
        horizontalArrangement = Arrangement.spacedBy(12.dp),
        verticalAlignment = Alignment.Top
    ) {
        // Each card gets weight 1f, so the width is split evenly after the gaps. For example,
        // three cards share the row width minus two 12.dp gaps, one third each.
        cards.forEach { card ->
            Box(
                modifier = Modifier
                    .weight(1f)
                    .fillMaxHeight(),
                contentAlignment = Alignment.TopStart
            ) {
                // The second argument is true only for CURRENTCOURSE cards. The current
                // isRefreshing flag is passed through to every card.
                DashboardCard(
                    Modifier.fillMaxHeight(),
                    card.type == CardType.CURRENTCOURSE,
                    card,
                    uiState.isRefreshing
                ) {
                    Row(
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.Top
                    ) {
                        card.Render()
                    }
                }
            }
        }
    }

}

/**
 * Each day: its delimiter card, then the card groups of that day.
 */
fun LazyListScope.dashboardCardGroupItems(
    map: Map<DashboardCard, List<DashboardCardGroup>>,
    uiState: DashboardUiState
) {
    // Each entry adds one item for the delimiter plus one per group, so a day with two groups adds
    // three items. Items carry no keys, so the list identifies them by position.
    map.forEach { (dayDelimiter, groups) ->
        item {
            Box(Modifier.padding(horizontal = 15.dp)) {
                dayDelimiter.Render()
            }
        }
        groups.forEach { group ->
            item {
                // This uses the same 15.dp horizontal padding as the delimiter, so cards line up
                // with their day heading.
                Box(Modifier.padding(horizontal = 15.dp)) {
                    CardGroup(group.cards, group.scrollable, group.cardsOnScreen, uiState)
                }
            }
        }
    }
}

/**
 * The app's name at the left of the dashboard's app bar.
 */
@Composable
fun dashboardNavigationIcon(scheme: VivesNowColorScheme) {
    Text("VIVES", color = scheme.onBackground, fontSize = 20.sp, fontWeight = FontWeight.ExtraBold)
    // The leading space separates the two words, and the second word is drawn in the primary
    // colour.
    Text(" NOW", color = scheme.primary, fontSize = 20.sp, fontWeight = FontWeight.ExtraBold)
}

/**
 * The user's photo at the right of the dashboard's app bar; a tap opens the settings.
 */
@Composable
fun dashboardActions(model: DashboardViewModel, scheme: VivesNowColorScheme, uiState: DashboardUiState) {
    // The nav controller is read here during composition because a CompositionLocal cannot be read
    // inside the click lambda. openSettings receives it on each tap.
    val navController = LocalNavController.current
    CircularImageFromUrl(
        imageUrl = uiState.photoUrl,
        modifier = Modifier.clickable { model.openSettings(navController) },
        placeholderColor = scheme.tintedBackground,
        size = 36
    )
}
