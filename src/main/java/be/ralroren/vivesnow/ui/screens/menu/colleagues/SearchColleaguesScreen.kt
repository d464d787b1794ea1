/*
 * Renders the colleague search screen. The top-level composable reads the view model's UI state
 * and, depending on its API state, shows a spinner, runs connectivity checks on error, or shows
 * the search UI. The search UI stacks an optional field-of-study dropdown, a name search bar and a
 * lazy list of colleagues. Dropdown and search changes go back into the view model through
 * setFieldOfStudy and setName, and the state it emits then recomposes the screen. Cards report a
 * colleague's kulNumber to the navigation callback, and the circular image helper chooses between
 * a remote image, a drawable fallback and a plain colored circle.
 */
package be.ralroren.vivesnow.ui.screens.menu.colleagues

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.KeyboardArrowRight
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewmodel.compose.viewModel

import be.ralroren.vivesnow.AppBarState
import be.ralroren.vivesnow.LocalAppBarState
import be.ralroren.vivesnow.R
import be.ralroren.vivesnow.network.APIModels.FieldOfStudyAPIModel
import be.ralroren.vivesnow.network.APIModels.MemberAPIModel
import be.ralroren.vivesnow.ui.SearchBar
import be.ralroren.vivesnow.ui.VivesDropdown
import be.ralroren.vivesnow.ui.sharedComponents.GenericViewModelFactory
import be.ralroren.vivesnow.ui.theme.LocalVivesNowColorScheme
import be.ralroren.vivesnow.util.CheckerApiConnection
import be.ralroren.vivesnow.util.CheckerConnection

import coil.compose.SubcomposeAsyncImage
import coil.request.ImageRequest

/**
 * Composable de bovenliggende UI voor het zoeken van collega's, deze toont ook de juiste gegevens op basis van de apistate
 *
 * @param model Het ViewModel
 * @param modifier De modifier voor het aanpassen van layout of styling.
 * @param navigateToColleague Callback om naar een collegapagina te navigeren.
 */
@Composable
fun SearchColleaguesScreen(
    model: SearchColleaguesViewModel = viewModel(factory = GenericViewModelFactory(LocalContext.current, SearchColleaguesViewModel::class.java)),
    modifier: Modifier = Modifier,
    navigateToColleague: (String) -> Unit,
    navigateToNoInternet: () -> Unit,
    navigateToNoConnectionToServer: (String) -> Unit
) {
    // collectAsState turns the view model's state flow into Compose state, so every new emission
    // recomposes this screen and re-evaluates the when branch below.
    val state by model.uiState.collectAsState()

    val context = LocalContext.current
    val scheme = LocalVivesNowColorScheme.current
    val topBarState = LocalAppBarState.current

    // The key is the constant true, so this effect runs once when the screen enters composition
    // and sets the shared app bar title; later recompositions do not set it again.
    LaunchedEffect(key1 = true) {
        topBarState.value = AppBarState(title = context.getString(R.string.collegas))
    }

    Column {
        // Binding apiState here lets the Error branch use the smart-cast value.
        when (val apiState = state.apiState) {
            is SearchColleaguesApiState.Loading -> {
                // The spinner fills the whole screen on the tinted background while data is
                // loading.
                Box(
                    modifier = Modifier
                        .fillMaxSize()
                        .background(scheme.tintedBackground),
                    contentAlignment = Alignment.Center
                ) {
                    CircularProgressIndicator(
                        color = scheme.primary,
                        strokeWidth = 4.dp
                    )
                }
            }

            is SearchColleaguesApiState.Error -> {

                // The key is the error's string form, so the checks run once for each distinct
                // error text and not on every recomposition.
                LaunchedEffect(key1 = apiState.toString()) {
                    // Check internet connection
                    val connectionCheckerInternet = CheckerConnection(context)
                    // The internet check runs first, and the early return below means at most one
                    // navigation callback fires per run.
                    val hasInternet = connectionCheckerInternet.hasInternetConnection()

                    if (!hasInternet) {
                        navigateToNoInternet()
                        return@LaunchedEffect
                    }

                    // Check API connection
                    val connectionCheckerApi = CheckerApiConnection(context)
                    val hasApiConnection = connectionCheckerApi.hasApiConnection()

                    if (!hasApiConnection) {
                        // This is reached only when the device reports internet but the API check
                        // fails; the error text is passed on to the target screen.
                        navigateToNoConnectionToServer(apiState.toString())
                    }
                }
            }

            is SearchColleaguesApiState.Success -> {
                // Only the Success state builds the full search UI, and it receives the whole
                // state object, not just the API part.
                SearchColleaguesScreenUI(
                    model = model,
                    state = state,
                    modifier = modifier.background(scheme.tintedBackground),
                    navigateToColleague = navigateToColleague
                )
            }
        }
    }
}

/**
 * Lays out the loaded screen from top to bottom: dropdown, search bar, then colleague list. User
 * input goes to the view model rather than to local state, so the values shown come back through
 * state on the next emission.
 */
@Composable
private fun SearchColleaguesScreenUI(
    model: SearchColleaguesViewModel = viewModel(),
    state: SearchColleaguesUiState,
    modifier: Modifier = Modifier,
    navigateToColleague: (String) -> Unit,
) {
    val scheme = LocalVivesNowColorScheme.current
    Column(modifier = modifier.fillMaxSize().padding(top = 10.dp)) {
        //list of fields of study
        if (state.listOfFieldOfStudies.isNotEmpty()) {
            // The dropdown row and its spacer appear only when at least one field of study is
            // known; with an empty list only the search bar and the colleague list remain.
            Row(
                modifier = modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.Top,
            ) {
                // Only the chosen entry's id is sent to the view model, and state.fieldOfStudyId
                // then decides which entry the dropdown shows as selected.
                FieldOfStudyDropdown(
                    modifier = modifier,
                    onFieldOfStudyChange = { model.setFieldOfStudy(it.id) },
                    fieldOfStudies = state.listOfFieldOfStudies,
                    defaultFieldOfStudyId = state.fieldOfStudyId
                )
            }
            Spacer(modifier = Modifier.size(10.dp))
        }
        // Search bar
        SearchBar(
            query = state.name,
            onSearch = { model.setName(it) },
            placeholder = stringResource(R.string.filter_op_naam),
        )
        // Colleague list
        ListColleagues(
            colleagues = state.colleagues,
            navigateToColleague = navigateToColleague
        )
    }
}


@Composable
private fun ListColleagues(
    colleagues: List<MemberAPIModel>,
    modifier: Modifier = Modifier,
    navigateToColleague: (String) -> Unit,
) {
    val scheme = LocalVivesNowColorScheme.current
    LazyColumn(
        modifier = modifier.padding(horizontal = 16.dp, vertical = 8.dp),
    ) {
        // items is called with a count, so each index from 0 to size minus 1 goes to the lambda
        // returned by ColleagueListItem, invoked with the item scope and that index. An empty list
        // renders no rows.
        items(colleagues.size, itemContent = { ColleagueListItem(colleagues, navigateToColleague, scheme)(this, it) })
    }
}

/**
 * Composable voor het weergeven van een kaartje met collega-informatie.
 *
 * @param model Het collega-model.
 * @param modifier De modifier voor het aanpassen van layout of styling.
 * @param onClick Callback bij klikken op de kaart.
 */
@Composable
internal fun ColleagueCard(model: MemberAPIModel, modifier: Modifier = Modifier, onClick: (id: String) -> Unit) {
    val scheme = LocalVivesNowColorScheme.current
    // Modifier order matters here. The outer 12 dp padding lies outside the clip and the click
    // area, while the 5 dp padding after clickable lies inside the rounded, clickable region.
    Row(
        modifier = modifier
            .fillMaxWidth()
            .padding(12.dp) // Core padding
            .clip(RoundedCornerShape(10.dp)) // Rounded corners for the entire box
            .clickable { onClick(model.kulNumber) } // Click only responds inside rounded area
            .padding(5.dp), // Inner spacing
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The avatar is 50 dp and no fallback drawable is passed, so a missing or empty photoUrl
        // shows a gray circle.
        CircularImageFromUrl(
            imageUrl = model.photoUrl,
            modifier = Modifier.padding(end = 16.dp),
            size = 50
        )
        // weight(1f) gives the name column all remaining width, which keeps the arrow icon pinned
        // to the right edge.
        Column(
            modifier = Modifier
                .weight(1f),
        ) {
            // The names are joined with a single space, for example firstName "A" and lastName "B"
            // give "A B".
            val fullName = model.firstName + " " + model.lastName
            Text(fullName,
                style = MaterialTheme.typography.bodyLarge.copy(
                    fontWeight = FontWeight.SemiBold,
                ),
                color = scheme.onBackground,
                fontSize = 20.sp,
            )
        }

        //  Navigate icon on the right
        Icon(
            imageVector = Icons.Filled.KeyboardArrowRight,
            contentDescription = "Navigate to colleague details",
            modifier = Modifier.size(24.dp),
            tint = Color.Gray
        )
    }
}

// Create composable to display image from URL
@Composable
fun CircularImageFromUrl(
    imageUrl: String?,
    modifier: Modifier = Modifier,
    placeholderColor: Color = Color.Gray,
    fallbackDrawableRes: Int? = null,
    size: Int = 100,
) {
    // size is read as dp, so size 50 yields a 50 dp square clipped to a circle, with a white
    // backing for transparent images.
    Box(
        modifier = modifier
            .size(size.dp)
            .clip(CircleShape) // clip the image into a circle shape
            .background(Color.White) // In case of an image with transparent background
            .shadow(8.dp, CircleShape), // Add shadow effect

        contentAlignment = Alignment.TopStart // Align content to the top start
    ) {
        // The branches are checked in order: a non-null, non-empty URL wins, then a fallback
        // drawable if one was given, otherwise a circle filled with placeholderColor.
        if (!imageUrl.isNullOrEmpty()) {
            val context = LocalContext.current
            val imageRequest = ImageRequest.Builder(context)
                .data(imageUrl)
                .crossfade(true)
                .build()

            // matchParentSize makes the image fill the clipped box, and Crop scales it to cover
            // the circle without distortion.
            SubcomposeAsyncImage(
                model = imageRequest,
                contentDescription = "Circular Image",
                modifier = Modifier.matchParentSize(),
                contentScale = ContentScale.Crop,
            )
        } else if (fallbackDrawableRes != null) {
            Image(
                painter = painterResource(id = fallbackDrawableRes),
                contentDescription = "Fallback Image",
                modifier = Modifier.matchParentSize(),
                contentScale = ContentScale.Crop,
            )
        } else {
            Box(
                modifier = Modifier
                    .matchParentSize()
                    .background(placeholderColor)
            )
        }
    }
}

@Composable
private fun FieldOfStudyDropdown(
    modifier: Modifier = Modifier,
    onFieldOfStudyChange: (FieldOfStudyAPIModel) -> Unit,
    fieldOfStudies: List<FieldOfStudyAPIModel>,
    defaultFieldOfStudyId: Int,
) {
    // If the stored id matches no entry, the first entry is preselected; for example, stored id 7
    // with entries 3 and 5 preselects 3.
    val defaultFieldOfStudy = fieldOfStudies.find { it.id == defaultFieldOfStudyId } ?: fieldOfStudies.firstOrNull()

    // defaultFieldOfStudy is null only when the list is empty, and in that case no dropdown is
    // drawn at all.
    if (defaultFieldOfStudy != null) {
        VivesDropdown(
            modifier = modifier.fillMaxWidth(),
            options = fieldOfStudies,
            defaultOption = defaultFieldOfStudy,
            optionText = FieldOfStudyName,
            onOptionSelected = { onFieldOfStudyChange(it) }
        )
    }
}
