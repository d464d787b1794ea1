/*
 * Renders a screen of on/off switches for the options in three filter groups (campusses, studies,
 * fieldOfStudies) held by the view model's state. FilterEventsScreen collects uiState and branches
 * on its apiState. It shows a spinner while loading. On an error it shows a message plus
 * connectivity checks that may navigate away. On success it shows the scrollable
 * FilterEventsScreenUI. That UI draws an info card and one FilterSection card per group. Every
 * switch flip goes back through viewModel.toggleOption with the option id, the group's code and
 * the new value. The switches only change when a new state is emitted and the screen recomposes.
 */
package be.ralroren.vivesnow.ui.screens.schedule.filtering

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Info
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewmodel.compose.viewModel
import be.ralroren.vivesnow.LocalAppBarState
import be.ralroren.vivesnow.R
import be.ralroren.vivesnow.models.Code
import be.ralroren.vivesnow.models.Filter
import be.ralroren.vivesnow.ui.ErrorMessage
import be.ralroren.vivesnow.ui.VivesSwitch
import be.ralroren.vivesnow.ui.theme.LocalVivesNowColorScheme
import be.ralroren.vivesnow.util.CheckerApiConnection
import be.ralroren.vivesnow.util.CheckerConnection
import be.ralroren.vivesnow.AppBarState

/**
 * The two navigation callbacks are used only in the error branch. onRefresh is supplied by the
 * caller and called directly from the composable body.
 */
@Composable
fun FilterEventsScreen(
    viewModel: FilterEventsViewModel = viewModel(),
    navigateToNoInternet: () -> Unit,
    navigateToNoConnectionToServer: (String) -> Unit,
    onRefresh: () -> Unit,
    modifier: Modifier = Modifier
) {
    // collectAsState turns the view model's state flow into Compose state, so each new emission
    // recomposes this function and reselects the branch below.
    val state by viewModel.uiState.collectAsState()
    val context = LocalContext.current
    val scheme = LocalVivesNowColorScheme.current
    val topBarState = LocalAppBarState.current

    // update topbar
    LaunchedEffect(true) {
        // Keyed on a constant, so the title is set once each time the screen enters composition,
        // not on every recomposition.
        topBarState.value =
            AppBarState(
                title = context.getString(R.string.activiteiten_filteren)
            )
    }

    // This call sits outside any effect, so it runs on the first composition and again on every
    // recomposition of this function.
    onRefresh()

    Column(modifier = modifier.background(scheme.background)) {
        // Binding apiState in the when subject smart-casts it inside each branch and gives the
        // error effect a stable value to key on.
        when (val apiState = state.apiState) {
            is FilterEventsApiState.Loading -> {
                // Show loading indicator
                Box(
                    modifier = Modifier.fillMaxSize(),
                    contentAlignment = Alignment.Center
                ) {
                    CircularProgressIndicator(color = scheme.primary, strokeWidth = 4.dp)
                }
            }

            is FilterEventsApiState.Error -> {
                // The message is shown at once, before the connectivity checks below have
                // finished.
                ErrorMessage(stringResource(R.string.er_is_een_fout_opgetreden_probeer_opnieuw))
                // getting error -> no internet or server connection
                LaunchedEffect(apiState.toString()) {
                    // check for network connection
                    if (!CheckerConnection(context).hasInternetConnection()) {
                        navigateToNoInternet()
                    } else
                    // check server connection
                        if (!CheckerApiConnection(context).hasApiConnection()) {
                            // The error text is forwarded to the no-server screen. If both checks
                            // pass, nothing navigates and only the message above shows.
                            navigateToNoConnectionToServer(apiState.toString())
                        }
                }
            }

            is FilterEventsApiState.Success -> {
                // The background and padding are added to the caller's modifier here, so only the
                // success view gets the tinted background and inner spacing.
                FilterEventsScreenUI(
                    viewModel,
                    state,
                    modifier
                        .background(scheme.tintedBackground)
                        .padding(16.dp)
                        .fillMaxSize()
                )
            }

            else -> {}
        }
    }
}

@Composable
private fun FilterEventsScreenUI(
    model: FilterEventsViewModel,
    state: FilterEventsUiState,
    modifier: Modifier = Modifier
) {
    Column(
        modifier = modifier
            .verticalScroll(rememberScrollState())
            .fillMaxSize()
    ) {
        InfoCard()
        
        Spacer(modifier = Modifier.height(16.dp))

        // This UI is reached only from the Success branch, which is expected to carry a non-null
        // filter; a null here throws a NullPointerException.
        val filter = state.filter!!

        // All three sections share one toggle path. The code passed with each toggle tells
        // toggleOption which group the id belongs to, since ids alone may repeat across groups.
        FilterSection(
            title = filter.campusses.label,
            filter.campusses,
            onToggleOption = { id, code, filtered ->
                model.toggleOption(
                    id,
                    code,
                    filtered
                )
            })
        Spacer(modifier = Modifier.height(16.dp))
        FilterSection(
            title = filter.studies.label,
            filter.studies, onToggleOption = { id, code, filtered ->
                model.toggleOption(
                    id,
                    code,
                    filtered
                )
            })
        Spacer(modifier = Modifier.height(16.dp))
        FilterSection(
            title = filter.fieldOfStudies.label,
            filter.fieldOfStudies, onToggleOption = { id, code, filtered ->
                model.toggleOption(
                    id,
                    code,
                    filtered
                )
            })
        Spacer(modifier = Modifier.height(16.dp))
    }
}

@Composable
private fun InfoCard() {
    val scheme = LocalVivesNowColorScheme.current
    
    // The card is clipped to the rounded shape before the shadow is drawn, with the same 12dp
    // radius used in FilterSection so both card types look alike.
    Card(
        modifier = Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(12.dp))
            .shadow(2.dp, RoundedCornerShape(12.dp)),
        colors = CardDefaults.cardColors(
            containerColor = scheme.dashboardCard
        ),
        elevation = CardDefaults.cardElevation(defaultElevation = 4.dp)
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(16.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Icon(
                imageVector = Icons.Default.Info,
                contentDescription = "Info",
                modifier = Modifier.size(24.dp),
                tint = scheme.primary
            )
            
            Spacer(modifier = Modifier.width(12.dp))
            
            Text(
                text = stringResource(R.string.filter_message),
                color = scheme.onBackground,
                fontSize = 16.sp,
                fontWeight = FontWeight.Medium
            )
        }
    }
}

/**
 * Draws one card per filter group, with a title and one row per option. Each switch reports the
 * option's id, the group's code and the new checked value. The switch only shows option.filter, so
 * it stays put until the caller's state changes.
 */
@Composable
fun FilterSection(
    title: String,
    filter: Filter,
    onToggleOption: (id: Int, code: Code, filter: Boolean) -> Unit,
    modifier: Modifier = Modifier
) {
    val scheme = LocalVivesNowColorScheme.current

    Card(
        modifier = Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(12.dp))
            .shadow(2.dp, RoundedCornerShape(12.dp)),
        colors = CardDefaults.cardColors(
            containerColor = scheme.dashboardCard
        ),
        elevation = CardDefaults.cardElevation(defaultElevation = 4.dp)
    ) {
        // The caller's modifier is applied to the inner column rather than to the card, so it
        // affects the content area only.
        Column(
            modifier = modifier
                .fillMaxWidth()
                .padding(16.dp)
        ) {
            Text(
                text = title,
                modifier = Modifier.padding(bottom = 8.dp),
                color = scheme.primary,
                fontSize = 18.sp,
                fontWeight = FontWeight.Bold
            )
            filter.options.forEach { option ->
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(vertical = 8.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Text(
                        text = option.name,
                        modifier = Modifier.weight(1f),
                        color = scheme.onBackground,
                        fontSize = 16.sp
                    )
                    VivesSwitch(checked = option.filter,
                        onCheckedChange = { onToggleOption(option.id, filter.code, it) }
                    )
                }
            }
        }
    }
}
