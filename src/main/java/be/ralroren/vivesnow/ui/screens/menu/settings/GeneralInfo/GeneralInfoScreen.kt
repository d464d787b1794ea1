/*
 * Shows a user's general info settings and lets members edit them, driven by the state in
 * GeneralInfoViewModel. GeneralInfoScreen collects the view model's uiState and sets the app bar
 * title once. It then branches on apiState: a spinner while loading, an error message with
 * connectivity checks that may navigate away, or GeneralInfoScreenUI on success.
 * GeneralInfoScreenUI picks the editable MemberView or the read-only StudentView from
 * uiState.member. MemberView shows values only from uiState and sends every edit back through the
 * view model's setters, so the form always reflects what the view model holds.
 */
package be.ralroren.vivesnow.ui.screens.menu.settings.GeneralInfo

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
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewmodel.compose.viewModel
import be.ralroren.vivesnow.AppBarState
import be.ralroren.vivesnow.LocalAppBarState
import be.ralroren.vivesnow.R
import be.ralroren.vivesnow.ui.ErrorMessage
import be.ralroren.vivesnow.ui.SubmitButton
import be.ralroren.vivesnow.ui.TextArea
import be.ralroren.vivesnow.ui.VivesSwitch
import be.ralroren.vivesnow.ui.VivesTextField
import be.ralroren.vivesnow.ui.sharedComponents.GenericViewModelFactory
import be.ralroren.vivesnow.ui.theme.LocalVivesNowColorScheme
import be.ralroren.vivesnow.util.CheckerApiConnection
import be.ralroren.vivesnow.util.CheckerConnection

/**
 * Entry composable for the screen. When no view model is passed, the default one is built by
 * GenericViewModelFactory from the current context. The four callbacks are the only ways this
 * screen leaves itself.
 */
@Composable
fun GeneralInfoScreen(
    viewModel: GeneralInfoViewModel = viewModel(
        factory = GenericViewModelFactory(LocalContext.current, GeneralInfoViewModel::class.java)
    ),
    modifier: Modifier = Modifier,
    navigateToNoInternet: () -> Unit,
    onRefresh: () -> Unit,
    navigateBack: () -> Unit,
    navigateToNoConnectionToServer: (url: String) -> Unit,
) {
    // Get model uiState
    val uiState by viewModel.uiState.collectAsState()
    val context = LocalContext.current
    val scheme = LocalVivesNowColorScheme.current
    val topBarState = LocalAppBarState.current

    // The constant key makes this effect run once while the screen stays in composition, not on
    // every recomposition. The title is resolved through context.getString because stringResource
    // cannot be called inside an effect.
    LaunchedEffect(true) {
        topBarState.value = AppBarState(title = context.getString(R.string.algemene_info))
    }
    // This call sits in the composition body rather than in an effect, so it runs on every
    // recomposition of this screen, including each one caused by a new uiState.
    onRefresh()
    Column {
        // Exactly one of the three states is drawn at a time. The caller's modifier is applied
        // only in the Success branch.
        when (uiState.apiState) {
            is GeneralInfoAPIState.Loading -> {
                Box(
                    modifier = Modifier
                        .fillMaxSize()
                        .background(scheme.tintedBackground),
                    contentAlignment = Alignment.Center
                ) {
                    CircularProgressIndicator(color = scheme.primary, strokeWidth = 4.dp)
                }
            }

            is GeneralInfoAPIState.Error -> {
                // The generic message shows straight away, before the connectivity checks below
                // have finished.
                ErrorMessage(stringResource(R.string.er_is_een_fout_opgetreden_probeer_opnieuw))
                // The error state's string form serves two purposes. It is the effect key, so the
                // checks rerun only when that string changes. It is also passed as is to
                // navigateToNoConnectionToServer.
                val errorMessage = uiState.apiState.toString()
                LaunchedEffect(errorMessage) {
                    // check internet connection
                    if (!CheckerConnection(context).hasInternetConnection()) {
                        navigateToNoInternet()
                    } else {
                        // check connection to server
                        val connection = CheckerApiConnection(context)
                        // If both internet and server respond, no navigation happens and only the
                        // message above shows.
                        if (!connection.hasApiConnection()) {
                            navigateToNoConnectionToServer(errorMessage)
                        }
                    }
                }
            }

            is GeneralInfoAPIState.Success -> {
                // The screen's modifier reaches the shown view with the tinted background already
                // added.
                GeneralInfoScreenUI(
                    uiState = uiState,
                    viewModel = viewModel,
                    modifier = modifier.background(scheme.tintedBackground),
                    navigateBack = navigateBack,
                )
            }
        }

    }
}

/**
 * The UI code for the GeneralInfoScreen.
 * Shows the editable member view or the read-only student view.
 *
 * @param uiState The current UI state of the GeneralInfoScreen.
 * @param viewModel The view model for the GeneralInfoScreen.
 * @param modifier The modifier to apply to the shown view.
 * @param navigateBack Callback to navigate back to the previous screen.
 */
@Composable
fun GeneralInfoScreenUI(
    uiState: GeneralInfoUiState,
    viewModel: GeneralInfoViewModel,
    modifier: Modifier = Modifier,
    navigateBack: () -> Unit,
) {
    // A true member flag gives the editable form; any other case falls back to the read-only view.
    if (uiState.member){
        MemberView(uiState = uiState, model = viewModel, navigateBack = navigateBack, modifier = modifier)
    } else {
        StudentView(uiState = uiState, modifier = modifier)
    }
}

@Composable
private fun StudentView(
    uiState: GeneralInfoUiState,
    modifier: Modifier = Modifier
) {
    // The layout fills the whole screen without scrolling, unlike MemberView, so it relies on its
    // six short lines fitting on screen.
    Column(
        modifier = modifier
            .fillMaxSize()
            .padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp)
    ) {
        Text(
            text = stringResource(R.string.naam) + ":",
            fontWeight = FontWeight.Bold,
            fontSize = 16.sp
        )
        // First and last name are joined with a space, so two empty names show as a single space.
        Text(
            text = uiState.firstName + " " + uiState.lastName,
            fontSize = 16.sp
        )
        Text(
            text = stringResource(R.string.email) + ":",
            fontWeight = FontWeight.Bold,
            fontSize = 16.sp
        )
        Text(
            text = uiState.email,
            fontSize = 16.sp
        )
        Text(
            text = stringResource(R.string.opleiding) + ":",
            fontWeight = FontWeight.Bold,
            fontSize = 16.sp
        )
        Text(
            text = uiState.studies,
            fontSize = 16.sp
        )
    }

}

/**
 * Editable form for members; edits go through the view model's setters, and saving goes through
 * saveSettings.
 */
@Composable
private fun MemberView(
    uiState: GeneralInfoUiState,
    model: GeneralInfoViewModel,
    navigateBack: () -> Unit,
    modifier: Modifier = Modifier
) {

    val scheme = LocalVivesNowColorScheme.current

    // Because padding comes after verticalScroll, the 16 dp inset belongs to the scrolled content
    // and moves with it, rather than staying fixed around the viewport.
    Column(
        modifier = modifier
            .fillMaxWidth()
            .verticalScroll(rememberScrollState())
            .padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp)
    ) {
        Text(
            text = stringResource(R.string.voornaam) + ":",
            fontWeight = FontWeight.Bold,
            fontSize = 16.sp
        )
        // First name is the only identity field members can edit; last name and email below are
        // plain text.
        VivesTextField(
            placeholder = "",
            value = uiState.firstName,
            onValueChange = { model.setFirstName(it) }
        )
        Text(
            text = stringResource(R.string.naam) + ":",
            fontWeight = FontWeight.Bold,
            fontSize = 16.sp
        )
        // Shown read-only, unlike in StudentView, where it is joined with the first name.
        Text(
            text = uiState.lastName,
            fontSize = 16.sp
        )
        Text(
            text = stringResource(R.string.email) + ":",
            fontWeight = FontWeight.Bold,
            fontSize = 16.sp
        )
        Text(
            text = uiState.email,
            fontSize = 16.sp
        )
        Text(
            text = stringResource(R.string.telefoonnummer) + ":",
            fontWeight = FontWeight.Bold,
            fontSize = 16.sp
        )

        // Input is written through model.setPhoneNumber, while the shown value comes from
        // uiState.phoneNumber.
        VivesTextField(
            placeholder = "",
            value = uiState.phoneNumber,
            onValueChange = { model.setPhoneNumber(it) },
            keyboardType = KeyboardType.Phone
        )
        // Small gray helper text placed under the phone field; the job title field below uses the
        // same style.
        Text(
            text = stringResource(R.string.share_phone_message),
            modifier = Modifier.padding(top = 4.dp),
            color = Color.Gray,
            fontSize = 12.sp
        )
        Text(
            text = stringResource(R.string.functieomschrijving) + ":",
            fontWeight = FontWeight.Bold,
            fontSize = 16.sp
        )
        // Arguments are passed by position: the current jobTitle, the setter callback, and an
        // empty string.
        TextArea(uiState.jobTitle, { model.setJobTitle(it) }, "")
        Text(
            text = stringResource(R.string.message_job_title),
            modifier = Modifier.padding(top = 4.dp),
            color = Color.Gray,
            fontSize = 12.sp
        )
        // Bachelor row
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(vertical = 8.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.SpaceBetween
        ) {
            Text(
                text = stringResource(R.string.bachelor),
                fontWeight = FontWeight.Medium,
                fontSize = 16.sp
            )
            // Each switch is bound to its own uiState field. Nothing here links the bachelor and
            // graduate switches, so both can be on at once unless the view model's setters prevent
            // it.
            VivesSwitch(
                checked = uiState.bachelor,
                onCheckedChange = { model.setBachelor(it) }
            )
        }

        // Graduate row
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(vertical = 8.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.SpaceBetween
        ) {
            Text(
                text = stringResource(R.string.graduaat),
                fontWeight = FontWeight.Medium,
                fontSize = 16.sp
            )
            VivesSwitch(
                checked = uiState.graduate,
                onCheckedChange = { model.setGraduate(it) }
            )
        }

        // Show error message
        val errorMsg = uiState.errorMessage
        // An empty string means there is no error. Any other value shows above the save button and
        // stays until the view model clears it.
        if (errorMsg != "") ErrorMessage(errorMessage = errorMsg)

        // Show confirm button to submit data
        Spacer(Modifier.height(16.dp))
        // navigateBack is handed to saveSettings, so the view model decides whether and when to
        // leave the screen after saving. Whether the button can be pressed comes entirely from
        // uiState.enableSubmitButton.
        SubmitButton(
            text = stringResource(R.string.opslaan),
            onClick = { model.saveSettings(navigateBack) },
            enabled = uiState.enableSubmitButton,
        )
    }
}
