/*
 * Builds the settings menu screen and the dialogs for changing the profile picture. SettingsScreen
 * collects the view model's uiState. On Loading or Success it passes that state to
 * SettingsScreenUI, which lays out the profile card, the menu items and at most one dialog. On
 * Error it shows a message and runs connectivity checks that may navigate away. Taps on the card
 * and in the dialogs go back to the view model as calls such as setShowImageDialog,
 * rotateProfilePicture and changeProfilePicture, and the next uiState decides which picture or
 * dialog is drawn. Navigation is left to the caller's callbacks, except logout, which hands the
 * nav controller to the view model.
 */
package be.ralroren.vivesnow.ui.screens.menu.settings

import android.content.Context
import android.net.Uri
import android.os.Environment
import android.widget.Toast
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Card
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.RotateRight
import androidx.compose.material.icons.filled.Person
import androidx.compose.material.icons.filled.PhotoCamera
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.core.content.FileProvider
import androidx.lifecycle.viewmodel.compose.viewModel
import be.ralroren.vivesnow.AppBarState
import be.ralroren.vivesnow.LocalAppBarState
import be.ralroren.vivesnow.LocalNavController
import be.ralroren.vivesnow.R
import be.ralroren.vivesnow.ui.ErrorMessage
import be.ralroren.vivesnow.ui.sharedComponents.GenericViewModelFactory
import be.ralroren.vivesnow.ui.theme.LocalVivesNowColorScheme
import be.ralroren.vivesnow.util.CheckerApiConnection
import be.ralroren.vivesnow.util.CheckerConnection
import coil.compose.AsyncImage
import java.io.File

/**
 * Sends the view model's state either to the menu or to the error path, and wires the caller's
 * navigation callbacks into the menu. The default view model comes from viewModel() with a
 * GenericViewModelFactory built from the current context and the view model class, so callers
 * normally pass only callbacks. refresh and onResetRefresh form a one-shot handshake: the caller
 * sets the flag, this screen reloads the user info, then asks the caller to clear the flag.
 */
@Composable
fun SettingsScreen(
    navigateToGeneralInfo: () -> Unit,
    navigateToFieldOfStudy: () -> Unit,
    navigateToCampus: () -> Unit,
    navigateToDeleteAccount: () -> Unit,
    modifier: Modifier = Modifier,
    navigateToNoInternet: () -> Unit,
    navigateToNoConnectionToServer: (message: String) -> Unit,
    navigateToStudentJob: () -> Unit,
    navigateToStudies: () -> Unit,
    navigateToMeansOfTransportation: () -> Unit,
    navigateToNotificationSettings: () -> Unit,
    navigateToRegistrations: () -> Unit,
    refresh: Boolean = false,
    onResetRefresh: () -> Unit,
    viewModel: SettingsScreenViewModel = viewModel(
        factory = GenericViewModelFactory(
            LocalContext.current,
            SettingsScreenViewModel::class.java
        )
    ),
    refreshDashboardScreen: () -> Unit
) {
    // Delegated through collectAsState, so each new uiState value recomposes this function, and
    // the branches below always read the latest snapshot.
    val uiState by viewModel.uiState.collectAsState()
    val context = LocalContext.current
    val colorScheme = LocalVivesNowColorScheme.current
    val topBarState = LocalAppBarState.current

    // Keyed on a constant, so the top bar is set once each time this screen enters the
    // composition.
    LaunchedEffect(true) {
        // The local holds a mutable value shared with whatever draws the top bar, so this
        // assignment overwrites any bar state set before.
        topBarState.value = AppBarState("", null, null, false, false, true)
    }

    // Called directly in the composition body rather than in an effect, so it runs on the first
    // composition and again on every recomposition of this screen, for example after each uiState
    // change.
    refreshDashboardScreen()

    // This runs in the composition body. onResetRefresh clears the flag so the reload is not
    // triggered again on the next recomposition.
    if (refresh) {
        viewModel.loadUserInfo()
        onResetRefresh()
    }

    Column {
        // Loading and Success draw the same screen. Only the profile card swaps its content for a
        // spinner, so the menu stays usable during a load.
        when (val state = uiState.apiState) {
            is SettingsAPIState.Loading -> SettingsScreenUI(
                state = uiState,
                modifier = modifier,
                navigateToGeneralInfo = navigateToGeneralInfo,
                navigateToFieldOfStudy = navigateToFieldOfStudy,
                navigateToCampus = navigateToCampus,
                navigateToDeleteAccount = navigateToDeleteAccount,
                navigateToStudentJob = navigateToStudentJob,
                navigateToStudies = navigateToStudies,
                navigateToMeansOfTransportation = navigateToMeansOfTransportation,
                navigateToNotificationSettings = navigateToNotificationSettings,
                navigateToRegistrations = navigateToRegistrations,
                viewModel = viewModel,
                isLoading = true
            )

            is SettingsAPIState.Success -> SettingsScreenUI(
                state = uiState,
                modifier = modifier,
                navigateToGeneralInfo = navigateToGeneralInfo,
                navigateToFieldOfStudy = navigateToFieldOfStudy,
                navigateToCampus = navigateToCampus,
                navigateToDeleteAccount = navigateToDeleteAccount,
                navigateToStudentJob = navigateToStudentJob,
                navigateToStudies = navigateToStudies,
                navigateToMeansOfTransportation = navigateToMeansOfTransportation,
                navigateToNotificationSettings = navigateToNotificationSettings,
                navigateToRegistrations = navigateToRegistrations,
                viewModel = viewModel,
                isLoading = false
            )

            is SettingsAPIState.Error -> {
                // Drawn for every Error state whatever the checks below decide, so the user sees
                // it even when no route change follows.
                ErrorMessage(stringResource(R.string.er_is_een_fout_opgetreden_probeer_opnieuw))
                // The string form of the error state has two roles: it keys the effect below, and
                // it becomes the message passed to the server-error route. Two errors with the
                // same text therefore share one check run.
                val message = state.toString()

                // Keyed on the error text, so the checks run once per distinct error and not on
                // every recomposition. The internet check comes first, so losing the network wins
                // over a server error. If both checks pass, no navigation happens and only the
                // message above shows.
                LaunchedEffect(message) {
                    // Each check builds a new checker from the composition's context, so no result
                    // is cached between errors.
                    if (!CheckerConnection(context).hasInternetConnection()) {
                        navigateToNoInternet()
                        return@LaunchedEffect
                    }
                    if (!CheckerApiConnection(context).hasApiConnection()) {
                        navigateToNoConnectionToServer(message)
                    }
                }
            }
        }
    }
}

/**
 * Shows the user's name and number next to a picture area whose content depends on loading and
 * membership. The card's height is fixed at 100dp. The modifier parameter is not applied to the
 * Card; it is only forwarded to ProfilePicture in the member case.
 */
@Composable
fun ProfileCard(
    name: String,
    kulNumber: String,
    imageUrl: String?,
    member: Boolean,
    modifier: Modifier = Modifier,
    onRotateImage: () -> Unit,
    showImageDialog: (Boolean) -> Unit,
    rotationAngle: Float,
    isLoading: Boolean
) {
    val colorScheme = LocalVivesNowColorScheme.current

    Card(
        modifier = Modifier
            .fillMaxWidth()
            .padding(16.dp)
            .height(100.dp),
        shape = RoundedCornerShape(10.dp)
    ) {
        Row(
            modifier = Modifier
                .background(colorScheme.tintedBackground)
                .padding(12.dp)
                .fillMaxSize(),
            verticalAlignment = Alignment.CenterVertically
        ) {

            // Loading takes precedence. Members get the editable picture with its camera button,
            // and non-members only get a fixed icon.
            if (isLoading) {
                // The spinner is aligned to Center inside a Box that fills the row, which
                // overrides the Box's TopStart default for this child.
                Box(
                    modifier = Modifier.fillMaxSize(),
                    contentAlignment = Alignment.TopStart
                ) {
                    CircularProgressIndicator(
                        modifier = Modifier
                            .size(30.dp)
                            .align(Alignment.Center),
                        color = colorScheme.primary
                    )
                }
            } else if (member) {
                // The caller's modifier is forwarded here, and ProfilePicture applies it to its
                // button column and to each button.
                ProfilePicture(
                    imageUrl = imageUrl,
                    modifier = modifier,
                    setShowImageDialog = ProfileCardShowImageDialog(showImageDialog),
                    onRotateImage = ProfileCardRotateImageAction(onRotateImage),
                    rotationAngle = rotationAngle
                )
            } else {
                // Non-members get this fixed icon with no buttons, so the card gives them no way
                // to open the image dialog.
                Icon(
                    imageVector = Icons.Default.Person,
                    contentDescription = "Profile Picture",
                    modifier = Modifier.size(70.dp),
                    tint = colorScheme.primary
                )
            }

            Spacer(modifier = Modifier.width(12.dp))

            // Name and number are stacked. If the first or last name is empty, the single space
            // that SettingsScreenUI puts between them is still part of the title.
            Column {
                Text(
                    text = name,
                    color = colorScheme.onBackground,
                    fontSize = 18.sp,
                    fontWeight = FontWeight.Bold
                )
                Text(
                    text = kulNumber,
                    color = colorScheme.onBackground,
                    fontSize = 14.sp
                )
            }
        }
    }
}

/**
 * Lays out action buttons on the left and the picture to their right. With a photo, the column
 * holds the rotate and camera buttons, and SpaceBetween pushes them to the top and bottom edges of
 * the full row height. Without a photo only the camera button remains, and SpaceBetween places a
 * single child at the top. The caller's modifier is applied to the column and again to each
 * button.
 */
@Composable
private fun ProfilePicture(
    imageUrl: String?,
    modifier: Modifier = Modifier,
    setShowImageDialog: (Boolean) -> Unit,
    onRotateImage: () -> Unit,
    rotationAngle: Float,
) {
    val colorScheme = LocalVivesNowColorScheme.current

    Row(
        verticalAlignment = Alignment.CenterVertically
    ) {
        Column(
            modifier = modifier.fillMaxHeight(),
            verticalArrangement = Arrangement.SpaceBetween
        ) {
            // Rotation is offered only when there is an image to rotate. The camera button is
            // always shown.
            if (imageUrl != null) {
                // Through SettingsScreenUI this leads to viewModel.rotateProfilePicture. The
                // picture turns only when a new rotationAngle arrives in the state.
                IconButton(
                    onClick = onRotateImage,
                    modifier = modifier
                        .background(
                            colorScheme.primary
                        )
                        .size(30.dp)
                        .padding(2.dp)
                ) {
                    Icon(
                        imageVector = Icons.AutoMirrored.Filled.RotateRight,
                        contentDescription = "Rotate Image",
                        tint = colorScheme.onPrimary
                    )
                }
            }
            // Only raises the dialog flag. Through SettingsScreenUI this becomes
            // viewModel.setShowImageDialog(true), and the picker appears once uiState reports
            // showImageDialog.
            IconButton(
                onClick = { setShowImageDialog(true) },
                modifier = modifier
                    .background(
                        colorScheme.primary
                    )
                    .size(30.dp)
                    .padding(2.dp)
                    .clip(RoundedCornerShape(15.dp))
            ) {
                Icon(
                    imageVector = Icons.Default.PhotoCamera,
                    contentDescription = "Select New Image",
                    tint = colorScheme.onPrimary
                )
            }
        }

        Spacer(modifier = Modifier.width(16.dp))

        // This repeats the test above, so the rotate button and the image always appear or vanish
        // together.
        if (imageUrl != null) {
            // graphicsLayer rotates only the drawing. The layout stays 70dp square whatever the
            // angle.
            AsyncImage(
                model = imageUrl,
                contentDescription = "Profile Picture",
                modifier = Modifier
                    .size(70.dp)
                    .clip(RoundedCornerShape(8.dp))
                    .graphicsLayer(rotationZ = rotationAngle)
            )
        } else {
            // A member without a photo URL sees this placeholder next to the camera button alone.
            Icon(
                imageVector = Icons.Default.Person,
                contentDescription = "Default Profile Picture",
                modifier = Modifier.size(70.dp),
                tint = colorScheme.primary
            )
        }

        Spacer(modifier = Modifier.width(12.dp))
    }
}

/**
 * Lays out the profile card, the menu and the active dialog from one uiState snapshot, and turns
 * card and dialog actions into view model calls. isLoading affects only the card. The menu depends
 * on membership. Members get 8 items: general info, group, campus, transport, notifications,
 * studies, logout and delete. Non-members get 9, because they gain registrations, and student job
 * replaces studies.
 */
@Composable
private fun SettingsScreenUI(
    state: SettingsScreenUiState,
    modifier: Modifier = Modifier,
    navigateToGeneralInfo: () -> Unit,
    navigateToFieldOfStudy: () -> Unit,
    navigateToCampus: () -> Unit,
    navigateToDeleteAccount: () -> Unit,
    navigateToStudentJob: () -> Unit,
    navigateToStudies: () -> Unit,
    navigateToMeansOfTransportation: () -> Unit,
    navigateToNotificationSettings: () -> Unit,
    navigateToRegistrations: () -> Unit,
    viewModel: SettingsScreenViewModel,
    isLoading: Boolean = true
) {
    val colorScheme = LocalVivesNowColorScheme.current
    // verticalScroll comes after the padding, so the 16dp padding sits outside the scrolling
    // content and stays in place while the items scroll.
    Column(
        modifier = modifier
            .background(colorScheme.background)
            .padding(16.dp)
            .verticalScroll(rememberScrollState()),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // The first and last names are joined with one space for the card title.
        val name = "${state.firstName} ${state.lastName}"
        val kulNumber = state.kulNumber
        val member = state.member
        val imageUrl = state.photoUrl

        // No modifier is passed to the card, so ProfilePicture receives the default empty
        // Modifier. Rotation and dialog requests go straight to the view model, and its next state
        // feeds back rotationAngle and showImageDialog.
        ProfileCard(
            name = name,
            kulNumber = kulNumber,
            imageUrl = imageUrl,
            member = member,
            onRotateImage = { viewModel.rotateProfilePicture() },
            showImageDialog = { viewModel.setShowImageDialog(it) },
            rotationAngle = state.rotationAngle,
            isLoading = isLoading
        )

        Spacer(modifier = Modifier.height(16.dp))

        Column(modifier = Modifier.fillMaxWidth()) {
            SettingsItem(
                title = stringResource(id = R.string.algemene_info),
                description = stringResource(id = R.string.algemene_info_subtitle),
                onClick = navigateToGeneralInfo
            )

            SettingsItem(
                title = stringResource(id = R.string.groep),
                description = stringResource(id = R.string.groep_subtitle),
                onClick = navigateToFieldOfStudy
            )

            SettingsItem(
                title = stringResource(id = R.string.campus),
                description = stringResource(id = R.string.campus_subtitle),
                onClick = navigateToCampus
            )

            SettingsItem(
                title = stringResource(id = R.string.transport),
                description = stringResource(id = R.string.transport_subtitle),
                onClick = navigateToMeansOfTransportation
            )

            SettingsItem(
                title = "Notificaties",
                description = "Beheer je pushmeldingen",
                onClick = navigateToNotificationSettings
            )

            // "Mijn registraties" enkel voor niet-leden
            if (!state.member) {
                SettingsItem(
                    title = "Mijn registraties",
                    description = "Bekijk je aanwezigheidsregistraties",
                    onClick = navigateToRegistrations
                )
            }

            // Exactly one of these two items is shown: members get studies, and everyone else gets
            // the student job screen.
            if (state.member) {
                SettingsItem(
                    title = stringResource(id = R.string.opleidingen),
                    description = stringResource(id = R.string.opleidingen_subtitle),
                    onClick = navigateToStudies
                )
            } else {
                SettingsItem(
                    title = stringResource(id = R.string.jobstudent),
                    description = stringResource(id = R.string.jobstudent_subtitle),
                    onClick = navigateToStudentJob
                )
            }

            // Read here in composition, because a CompositionLocal cannot be read inside the click
            // lambda. The controller is captured for logout.
            val navController = LocalNavController.current

            // Unlike the other items, logout uses no caller callback. It hands the captured nav
            // controller to the view model instead.
            SettingsItem(
                title = stringResource(id = R.string.uitloggen),
                description = stringResource(id = R.string.uitloggen_subtitle),
                onClick = {viewModel.logout(navController)}
            )

            // isDelete is set only on this item.
            SettingsItem(
                title = stringResource(id = R.string.verwijder_account),
                description = stringResource(id = R.string.verwijder_account_subtitle),
                onClick = navigateToDeleteAccount,
                isDelete = true
            )
        }

        // An else-if chain, so at most one dialog shows at a time. The picker wins over both
        // restart prompts, and the rotate prompt wins over the picture prompt.
        if (state.showImageDialog) {
            // A URI picked from the gallery or taken with the camera goes to changeProfilePicture.
            // Both result paths then clear the flag through onDismissDialog, which maps to
            // setShowImageDialog(false).
            ImagePickerDialog(
                onDismissDialog = { viewModel.setShowImageDialog(false) },
                onSelectImage = { uri -> viewModel.changeProfilePicture(uri) })
        } else if (state.showRotateRestartDialog) {
            // Both restart prompts use RestartOrLaterDialog and differ only in their text and in
            // which flag their dismiss clears. restartApp receives the dialog's context. For
            // example, if showImageDialog and showRotateRestartDialog are both true, only the
            // picker shows; once it is dismissed, the rotate prompt appears with the next state.
            RestartOrLaterDialog(
                title = stringResource(id = R.string.rotatie_van_profielfoto),
                message = stringResource(id = R.string.rotatie_van_profielfoto_message),
                onDismiss = { viewModel.setShowRotateRestartDialog(false) },
                restartApp = { viewModel.restartApp(it) })
        } else if (state.showChangeProfilePictureDialog) {
            RestartOrLaterDialog(
                title = stringResource(id = R.string.profielfoto_wijzigen),
                message = stringResource(id = R.string.profielfoto_wijzigen_message),
                onDismiss = { viewModel.setShowChangeProfilePictureDialog(false) },
                restartApp = { viewModel.restartApp(it) })
        }
    }
}

/**
 * Offers the gallery or the camera as the source of a new profile picture and reports a chosen URI
 * through onSelectImage. The gallery path returns whatever content URI the user picks. The camera
 * path can go through the permission launcher, which opens the camera only if permission is
 * granted; the camera writes into the remembered app file, and that file's provider URI is
 * reported. Both result callbacks end with onDismissDialog, so the caller's flag is cleared after
 * a result or a cancellation.
 */
@Composable
fun ImagePickerDialog(onDismissDialog: () -> Unit, onSelectImage: (Uri) -> Unit) {
    val colorScheme = LocalVivesNowColorScheme.current
    val context = LocalContext.current
    // Remembered so the permission callback, the camera launch and the success callback all share
    // one file. Every photo is written to the same name, so a new one replaces the last.
    val file = remember {
        File(
            context.getExternalFilesDir(Environment.DIRECTORY_PICTURES),
            "profile_picture.jpg"
        )
    }
    // FileProvider throws if this authority is not declared as a provider in the manifest or if
    // the file lies outside its configured paths. The string must match that declaration exactly.
    val uri = remember {
        FileProvider.getUriForFile(
            context,
            "${context.packageName}.provider",
            file
        )
    }

    // The result is null when the user backs out of the picker. Only a real URI is passed on, but
    // the dialog closes either way.
    val imagePickerLauncher = rememberLauncherForActivityResult(
        contract = ActivityResultContracts.GetContent()
    ) { uri ->
        if (uri != null) {
            onSelectImage(uri)
        }
        onDismissDialog()
    }

    // TakePicture writes into the file behind the URI and reports only success or failure. On
    // success the remembered URI is passed on, not a result URI.
    val cameraLauncher = rememberLauncherForActivityResult(
        contract = ActivityResultContracts.TakePicture()
    ) { success ->
        if (success) {
            onSelectImage(uri)
        }
        onDismissDialog()
    }

    // The camera is opened only when the permission is granted. On denial only a toast is shown
    // and the dialog stays open, so the user can still pick from the gallery.
    val cameraPermissionLauncher = rememberLauncherForActivityResult(
        contract = ActivityResultContracts.RequestPermission()
    ) { isGranted ->
        if (isGranted) {
            // Launches with the same remembered URI that the result callback later passes on, so
            // the image handed to onSelectImage is the file the camera has just written.
            cameraLauncher.launch(uri)
        } else {
            // Only the toast appears. No state changes, so the dialog and both of its buttons stay
            // as they were.
            Toast.makeText(
                context,
                context.getString(R.string.camera_permission_required_toast),
                Toast.LENGTH_LONG
            ).show()
        }
    }

    // The confirm slot holds the gallery button and the dismiss slot holds the camera button.
    // Tapping outside calls onDismissDialog directly, without selecting any image.
    AlertDialog(
        onDismissRequest = onDismissDialog,
        confirmButton = {
            TextButton(
                onClick = ImagePickerGalleryAction(imagePickerLauncher),
                content = { ImagePickerGalleryText(colorScheme) }
            )
        },
        dismissButton = {
            TextButton(
                onClick = ImagePickerCameraAction(context, cameraLauncher, uri, cameraPermissionLauncher),
                content = { ImagePickerCameraText(colorScheme) }
            )
        },
        title = @Composable {
            Text(
                text = stringResource(id = R.string.wijziging_profielfoto),
                color = colorScheme.onBackground
            )
        },
        text = @Composable {
            Text(

                text = stringResource(id = R.string.wijziging_profielfoto_message),
                color = colorScheme.onBackground
            )
        },
        containerColor = colorScheme.background,
        titleContentColor = colorScheme.onBackground,
        textContentColor = colorScheme.onBackground
    )
}

/**
 * Asks whether to restart the app now or later. Both buttons receive onDismiss. The restart action
 * also gets restartApp and this composition's context, which SettingsScreenUI passes on to
 * viewModel.restartApp. The caller chooses the strings and which dialog flag onDismiss clears.
 */
@Composable
private fun RestartOrLaterDialog(
    title: String,
    message: String,
    onDismiss: () -> Unit,
    restartApp: (Context) -> Unit
) {
    val colorScheme = LocalVivesNowColorScheme.current
    val context = LocalContext.current

    // Tapping outside the dialog calls onDismiss only, with no call to restartApp.
    AlertDialog(
        onDismissRequest = onDismiss,
        confirmButton = {
            TextButton(
                onClick = RestartOrLaterDialogRestartAction(onDismiss, restartApp, context),
                content = { RestartOrLaterDialogRestartText(colorScheme) }
            )
        },
        dismissButton = {
            TextButton(
                onClick = RestartOrLaterDialogDismissAction(onDismiss),
                content = { RestartOrLaterDialogLaterText(colorScheme) }
            )
        },
        title = @Composable {
            Text(
                text = title,
                color = colorScheme.onBackground
            )
        },
        text = @Composable {
            Text(

                text = message,
                color = colorScheme.onBackground
            )
        },
        containerColor = colorScheme.background,
        textContentColor = colorScheme.onBackground
    )
}
