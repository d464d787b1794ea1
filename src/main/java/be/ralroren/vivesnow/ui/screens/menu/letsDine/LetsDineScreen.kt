/*
 * Renders the "aan tafel" dining screen from a view model's UI state. It sets the top bar title
 * once, then switches on the API state: a spinner while loading, a connectivity check that may
 * navigate away on error, or the restaurant list on success. The list screen reads the campus
 * list, the selected campus, the restaurants and the dialog text from the state, and sends user
 * actions back through the view model's setters, which then emit a new state. Restaurant cards
 * open a dialog by setting both a message and a title. The campus dropdown keeps its own selection
 * in remembered state, starting from the campus id in the UI state.
 */
package be.ralroren.vivesnow.ui.screens.menu.letsDine

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.AccessTimeFilled
import androidx.compose.material.icons.filled.MenuBook
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ExposedDropdownMenuBox
import androidx.compose.material3.ExposedDropdownMenuDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.MenuDefaults
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TextField
import androidx.compose.material3.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.paint
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewmodel.compose.viewModel
import be.ralroren.vivesnow.AppBarState
import be.ralroren.vivesnow.LocalAppBarState
import be.ralroren.vivesnow.R
import be.ralroren.vivesnow.models.Campus
import be.ralroren.vivesnow.models.Restaurant
import be.ralroren.vivesnow.ui.MessageDialog
import be.ralroren.vivesnow.ui.sharedComponents.GenericViewModelFactory
import be.ralroren.vivesnow.ui.theme.LocalVivesNowColorScheme
import be.ralroren.vivesnow.util.CheckerApiConnection
import be.ralroren.vivesnow.util.CheckerConnection

/**
 * By default the view model is built through GenericViewModelFactory with the current Context. The
 * caller supplies all three navigation callbacks, and the error branch and the restaurant cards
 * use them to leave this screen.
 */
@Composable
fun LetsDineScreen(
    viewModel: LetsDineViewModel = viewModel(
        factory = GenericViewModelFactory(LocalContext.current, LetsDineViewModel::class.java)
    ),
    modifier: Modifier = Modifier,
    navigateToNoInternet: () -> Unit,
    navigateToRestaurantWebView: (link: String, titel: String) -> Unit,
    navigateToNoConnectionToServer: (errorMessage: String) -> Unit,
) {
    // collectAsState recomposes this screen each time the view model emits a new state, so every
    // branch below always reads the latest value.
    val uiState by viewModel.uiState.collectAsState()

    // The Context is captured here because the effects below run in coroutines, where LocalContext
    // cannot be read.
    val cContext = LocalContext.current

    val colorScheme = LocalVivesNowColorScheme.current

    //Er wordt gebruik gemaakt van topBarPresentationState om te bepalen hoe de topbar getoond wordt.
    val topBarPresentationState = LocalAppBarState.current

    //LunchedEffect voert de functie maar de eerste keer uit
    //Deze functie doet de topbar zien anders voor en na dit scherm
    LaunchedEffect(true) {
        // The title is resolved through the Context rather than stringResource because this block
        // runs inside the effect's coroutine, not in a composable.
        val oneTimeTopBarState =
            AppBarState(title = cContext.getString(R.string.aan_tafel))
        topBarPresentationState.value = oneTimeTopBarState
    }

    Column(verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
        // The else branch draws nothing for any state other than the three handled here.
        when (uiState.apiState) {
            is LetsDineApiState.Loading -> {
                Box(
                    modifier = Modifier
                        .fillMaxSize()
                        .background(colorScheme.tintedBackground),
                    contentAlignment = Alignment.Center
                ) {
                    CircularProgressIndicator(
                        color = colorScheme.primary,
                        strokeWidth = 4.dp,
                    )
                }
            }

            is LetsDineApiState.Error -> {
                // The error's toString text is both the effect key and the message passed to the
                // server error screen, so a state with a different text runs the connectivity
                // check again.
                val error = uiState.apiState.toString()
                LaunchedEffect(error) {
                    val checkerConnection = CheckerConnection(cContext)
                    // Internet access is checked before the API. Without internet the user goes to
                    // the no-internet screen. With internet but no API connection, the error text
                    // goes to the server screen. If both checks pass, nothing navigates and this
                    // branch stays empty.
                    if (!checkerConnection.hasInternetConnection()) {
                        navigateToNoInternet()
                    } else {
                        val checkerConnectionApi = CheckerApiConnection(cContext)
                        if (!checkerConnectionApi.hasApiConnection()) {
                            navigateToNoConnectionToServer(error)
                        }
                    }
                }
            }

            is LetsDineApiState.Success -> {
                // The modifier with the tinted background is handed down, and LetsDineScreenUI
                // reuses it on its inner column, row, label and dropdown as well.
                LetsDineScreenUI(
                    uiState,
                    viewModel,
                    navigateToRestaurantWebView,
                    modifier.background(colorScheme.tintedBackground)
                )
            }

            else -> {
            }
        }
    }
}

/**
 * Expects uiState.campus to be non-null, because of the !! below. Its id must match an entry in
 * listCampuses, or CampusDropDown throws when it calls first.
 */
@Composable
private fun LetsDineScreenUI(
    uiState: LetsDineUiState,
    model: LetsDineViewModel,
    navigateToRestaurantWebView: (link: String, titel: String) -> Unit,
    modifier: Modifier = Modifier
) {

    Column(modifier = modifier
        .fillMaxSize()
        .padding(10.dp)) {
        Row(
            modifier = modifier
                .padding(5.dp)
                .fillMaxWidth(),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start
        ) {
            // With weights 1 and 1.5, the label takes 1/2.5 = 40% of the row width and the
            // dropdown takes 60%.
            Text(
                text = "CAMPUS",
                modifier = modifier.weight(1f),
                fontSize = 15.sp
            )

            // Choosing a campus calls model.setCampus. The view model is then expected to emit new
            // state, which recomposes the restaurant list below.
            CampusDropDown(
                modifier = modifier.weight(1.5f),
                onCampusChange = { model.setCampus(it) },
                listOfCampuses = uiState.listCampuses,
                defaultCampusId = uiState.campus!!.id
            )
        }

        // An empty restaurant list shows a centred "no restaurants found" message in place of the
        // list.
        if (uiState.listOfRestaurants.isNotEmpty()) {
            // The list gets a plain Modifier, so the cards do not inherit the background modifier
            // passed to this screen.
            ListRestaurants( uiState.listOfRestaurants,
                { model.setDialogMessage(it)},
                { model.setDialogTitle(it)}, Modifier,navigateToRestaurantWebView)
        } else {
            Column(
                modifier = modifier.fillMaxSize(),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                Text(
                    text = stringResource(R.string.geen_restaurants_gevonden),
                    fontSize = 25.sp,
                    fontWeight = FontWeight.Bold,
                )
            }
        }

        // The dialog appears only when both the title and the message are non-empty. Its dismiss
        // action clears both, so the next state hides it again.
        if (uiState.dialogMessage != "" && uiState.dialogTitle != "") {
            MessageDialog(
                uiState.dialogTitle, uiState.dialogMessage,
                {
                    model.clearDialogMessage()
                    model.clearDialogTitle()
                }
            )
        }

        // Navigation uses the state's link and a localized menu title, and only when showWebView
        // is set and the link is non-empty.
        if (uiState.showWebView) {
            if (uiState.restaurantLink != "") {
                navigateToRestaurantWebView(uiState.restaurantLink, stringResource(R.string.restaurant_menu))
            }
        }
    }
}

@Composable
private fun ListRestaurants(
    list: List<Restaurant>,
    setDialogMessage: (String) -> Unit,
    setDialogTitle: (String) -> Unit,
    modifier: Modifier = Modifier,
    navigateToRestaurantWebView: (link: String, titel: String) -> Unit,
) {
    // Items are built by index over list.size, and each index maps to one RestaurantCard.
    LazyColumn {
        items(list.size) { index ->
            RestaurantCard(list[index], setDialogMessage, setDialogTitle, navigateToRestaurantWebView, modifier)

        }
    }
}

/**
 * Shows one restaurant: its name, a description truncated to four lines, and optional menu and
 * opening-hours buttons. Info is shown through the setDialogMessage and setDialogTitle callbacks
 * rather than a local dialog, so the parent screen owns what is displayed.
 */
@Composable
internal fun RestaurantCard(
    restaurant: Restaurant,
    setDialogMessage: (String) -> Unit,
    setDialogTitle: (String) -> Unit,
    navigateToRestaurantWebView: (link: String, titel: String) -> Unit,
    modifier: Modifier = Modifier
) {
    val colorScheme = LocalVivesNowColorScheme.current
    val context = LocalContext.current
    Column(
        modifier = modifier
            .fillMaxWidth()
            .padding(10.dp),
        horizontalAlignment = Alignment.Start
    ) {
        Text(
            text = restaurant.name,
            fontSize = 25.sp,
            fontWeight = FontWeight.Bold,
            textAlign = TextAlign.Left
        )
        Spacer(Modifier.height(10.dp))
        // Tapping the truncated description opens the dialog with the full text. The title "info"
        // is set as well, because the dialog needs both values.
        TextButton(onClick = {
            setDialogMessage(restaurant.description)
            setDialogTitle(context.getString(R.string.info))
        }) {
            Text(
                text = restaurant.description,
                textAlign = TextAlign.Left,
                overflow = TextOverflow.Ellipsis,
                maxLines = 4
            )
        }
        // The menu button appears only when a link exists. The null check lets link be passed as a
        // non-null String. For a restaurant named "Example", the web view title becomes "Example
        // Menu".
        if (restaurant.link != null) {
            TextButton(onClick = {
                navigateToRestaurantWebView(
                    restaurant.link,
                    restaurant.name + " Menu"
                )
            }) {
                Row(verticalAlignment = Alignment.CenterVertically) {
                    Icon(
                        imageVector = Icons.Default.MenuBook,
                        contentDescription = "Restaurant link",
                        tint = colorScheme.onBackground,
                    )
                    Spacer(modifier = modifier.width(10.dp))
                    Text(text = stringResource(R.string.ontdek_het_menu))
                }
            }
        }
        // Opening hours appear only when openingsInfo is non-null. Tapping opens the same shared
        // dialog, with the hours as its message and a localized title.
        if (restaurant.openingsInfo != null) {
            TextButton(onClick = {
                setDialogMessage(restaurant.openingsInfo)
                setDialogTitle(context.getString(R.string.openingsuren))
            }) {
                Row(verticalAlignment = Alignment.CenterVertically) {
                    Icon(
                        imageVector = Icons.Default.AccessTimeFilled,
                        contentDescription = "Openingsuren",
                        tint = colorScheme.onBackground,
                    )
                    Spacer(modifier = modifier.width(10.dp))
                    Text(text = stringResource(R.string.openingsuren))
                }
            }
        }
    }

}

/**
 * Shows the selected campus in a read-only field styled in the primary colour, with a menu of the
 * other campuses. The selection lives in local remembered state and is reported to the caller
 * through onCampusChange after each pick.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
private fun CampusDropDown(
    modifier: Modifier = Modifier,
    onCampusChange: (Campus) -> Unit,
    listOfCampuses: List<Campus>,
    defaultCampusId: Int
) {
    // first throws NoSuchElementException when no campus in the list has defaultCampusId.
    val defaultCampus = listOfCampuses.first { it.id == defaultCampusId }
    var expended by remember { mutableStateOf(false) }
    // remember has no key here, so the selection survives recompositions. A later change to
    // defaultCampusId does not reset it while this composable stays in the composition.
    var _selectedItem by remember { mutableStateOf(defaultCampus) }
    val colorScheme = LocalVivesNowColorScheme.current

    // Each tap on the anchor flips expended, so the first tap opens the menu and a second tap
    // closes it.
    ExposedDropdownMenuBox(
        expanded = expended,
        onExpandedChange = { expended = !expended },
        modifier = Modifier
            .clip(shape = RoundedCornerShape(10.dp))
            .border(
                BorderStroke(0.dp, Color.Transparent),
                RoundedCornerShape(10.dp)
            )
    ) {

        // The field is read-only and ignores input. It only shows the selected name, and
        // menuAnchor positions the menu relative to it.
        TextField(
            value = _selectedItem.name,
            onValueChange = {},
            modifier = Modifier
                .menuAnchor()
                .padding(horizontal = 8.dp)
                .clip(shape = RoundedCornerShape(10.dp))
                .border(
                    BorderStroke(0.dp, Color.Transparent),
                    RoundedCornerShape(10.dp)
                )
                .height(50.dp),
            readOnly = true,
            textStyle = MaterialTheme.typography.bodyLarge.copy(
                fontWeight = FontWeight.Bold,
                textAlign = TextAlign.Center
            ),
            trailingIcon = {
                ExposedDropdownMenuDefaults.TrailingIcon(
                    expanded = expended
                )
            },
            colors =
            TextFieldDefaults.colors(
                focusedTextColor = colorScheme.white,
                unfocusedTextColor = colorScheme.white,
                focusedContainerColor = colorScheme.primary,
                unfocusedContainerColor = colorScheme.primary,
                focusedIndicatorColor = colorScheme.primary,
                unfocusedIndicatorColor = colorScheme.primary,
                focusedTrailingIconColor = colorScheme.white,
                unfocusedTrailingIconColor = colorScheme.white
            )
        )

        // The menu uses the caller's modifier with fillMaxWidth, and dismissing it from outside
        // only closes it.
        ExposedDropdownMenu(
            expanded = expended,
            onDismissRequest = {
                expended = false
            },
            modifier = modifier.fillMaxWidth()
        ) {
            // The current selection is filtered out. With three campuses the menu lists two, and
            // with a single campus it lists nothing.
            listOfCampuses.filter { c -> c.id != _selectedItem.id }.forEach { item ->
                DropdownMenuItem(
                    modifier = Modifier
                        .paint(
                            painterResource(id = R.drawable.glassmorphism),
                            contentScale = ContentScale.Crop
                        )
                        .fillMaxWidth(),
                    text = {
                        Column {
                            Text(
                                text = item.name,
                                fontWeight = FontWeight.Bold,
                                style = MaterialTheme.typography.headlineSmall,
                                color = colorScheme.black,
                                textAlign = TextAlign.Center,
                                modifier = Modifier.fillMaxWidth()
                            )
                        }

                    },
                    onClick = {
                        _selectedItem = item
                        expended = false
                        onCampusChange(_selectedItem)
                    },
                    colors = MenuDefaults.itemColors()
                )
            }
        }
    }
}
