/*
 * Shows one colleague's details, looked up by their kulNumber, and lets the user dial them, email
 * them or save them as a phone contact. ColleagueDetailScreen starts the lookup, sets the app bar
 * title and switches on the view model's api state. ColleagueDetailScreenUI renders only on
 * success; it asks for the write-contacts permission through requestPermission and passes the
 * state's fields to the stateless ColleagueProfile. The add-contact button opens
 * AddContactConfirmationDialog, whose confirm path hands the name and number to the view model's
 * addContact together with the context's content resolver.
 */
package be.ralroren.vivesnow.ui.screens.menu.colleagues

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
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
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Icon
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Email
import androidx.compose.material.icons.filled.Phone
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.core.content.ContextCompat
import androidx.lifecycle.viewmodel.compose.viewModel
import be.ralroren.vivesnow.AppBarState
import be.ralroren.vivesnow.R
import be.ralroren.vivesnow.LocalAppBarState
import be.ralroren.vivesnow.ui.theme.LocalVivesNowColorScheme

/**
 * Entry composable for the screen: it owns the lookup and the loading/error/success switch, and
 * leaves the detail layout to ColleagueDetailScreenUI.
 */
@Composable
fun ColleagueDetailScreen(
    kulNumber: String,
    viewModel: ColleagueDetailViewModel = viewModel(),
    modifier: Modifier = Modifier
) {
    // Collecting as state makes every new uiState emission recompose this screen, which is how the
    // when below moves from Loading to Success or Error.
    val uiState by viewModel.uiState.collectAsState()
    // Keyed on kulNumber, so the lookup runs once on entry and again only if a different number is
    // passed in, not on every recomposition.
    LaunchedEffect(kulNumber) { viewModel.getMemberByKulNumber(kulNumber) }
    val colorScheme = LocalVivesNowColorScheme.current
    val topBarState = LocalAppBarState.current
    val context = LocalContext.current

    // The key true never changes, so the title is set once each time the screen enters
    // composition; getString resolves the resource at that moment.
    LaunchedEffect(true) { topBarState.value = AppBarState(context.getString(R.string.collega)) }

    Column {
        // The when covers all three api states: Loading shows a centred spinner on the tinted
        // background, Error prints the state's string form, and Success draws the details.
        when (uiState.colleagueApiState) {
            is ColleagueApiState.Loading -> Box(
                modifier = Modifier
                    .fillMaxSize()
                    .background(colorScheme.tintedBackground),
                contentAlignment = Alignment.Center
            ) {
                CircularProgressIndicator(
                    color = colorScheme.primary,
                    strokeWidth = 4.dp
                )
            }
            is ColleagueApiState.Error -> Text(text = "Error: ${uiState.colleagueApiState}")
            is ColleagueApiState.Success -> {
                // The same view model instance is passed down, so addContact acts on the instance
                // that loaded this colleague; the caller's modifier gets the tinted background
                // added.
                ColleagueDetailScreenUI(viewModel, uiState, modifier.background(colorScheme.tintedBackground))
            }
        }
    }
}

/**
 * Adds permission handling and the confirmation dialog around ColleagueProfile, reading every
 * displayed value from the uiState snapshot it is given.
 */
@Composable
fun ColleagueDetailScreenUI(
    viewModel: ColleagueDetailViewModel = viewModel(),
    uiState: ColleagueDetailUiState,
    modifier: Modifier = Modifier
) {
    val context = LocalContext.current
    // Called on every recomposition, but requestPermission launches the system prompt at most once
    // per entry into composition and returns the current grant as a Boolean.
    val permissionGranted = requestPermission(Manifest.permission.WRITE_CONTACTS)

    // Remembered, so the flag survives recompositions; it starts false again whenever this
    // composable leaves and re-enters composition, for example after a return to Loading.
    var showConfirmationDialog by remember { mutableStateOf(false) }

    Column(
        modifier = modifier
            .fillMaxSize()
            .padding(16.dp),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // The click callback opens the dialog only when both checks pass: with the permission
        // denied, or with phoneNumber null, a tap changes nothing.
        ColleagueProfile(
            photoUrl = uiState.photoUrl,
            firstName = uiState.firstName,
            lastName = uiState.lastName,
            phoneNumber = uiState.phoneNumber,
            email = uiState.email,
            description = uiState.description,
            onAddContactClick = {
                if (permissionGranted && uiState.phoneNumber != null) {
                    showConfirmationDialog = true  // Show dialog before adding the contact
                }
            }
        )
    }

    // Confirmation dialog
    if (showConfirmationDialog) {
        // The dialog is opened only after a click that saw a non-null phoneNumber, which the !!
        // below relies on; the name passed on is the first and last name joined by one space.
        AddContactConfirmationDialog(
            contactName = "${uiState.firstName} ${uiState.lastName}",
            onConfirm = {
                val contentResolver = context.contentResolver
                viewModel.addContact(
                    contentResolver,
                    "${uiState.firstName} ${uiState.lastName}",
                    uiState.phoneNumber!!
                )
            },
            onDismiss = {
                showConfirmationDialog = false
            }
        )
    }
}

/**
 * Stateless: it takes plain values and a click callback, so it knows nothing of the view model or
 * of permissions.
 */
@Composable
fun ColleagueProfile(
    photoUrl: String?,
    firstName: String,
    lastName: String,
    phoneNumber: String?,
    email: String?,
    description: String?,
    onAddContactClick: () -> Unit // Lambda for adding contact
) {
    val colorScheme = LocalVivesNowColorScheme.current
    val typography = MaterialTheme.typography
    val context = LocalContext.current

    // Only this outer column scrolls; its SpaceBetween arrangement puts the add-contact button
    // after all the profile content.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(10.dp)
            .verticalScroll(rememberScrollState()),
        verticalArrangement = Arrangement.SpaceBetween,
    ) {
        Column(
            modifier = Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.spacedBy(16.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // The photo is drawn at size 250 with an 8 dp shadow shaped as a circle.
            CircularImageFromUrl(
                imageUrl = photoUrl,
                modifier = Modifier.shadow(elevation = 8.dp, shape = CircleShape),
                size = 250
            )

            Text(
                text = "$firstName $lastName",
                color = colorScheme.onBackground,
                fontSize = 30.sp,
                fontWeight = FontWeight.ExtraBold,
                style = typography.headlineMedium
            )

            // Description
            description?.takeIf { it.isNotEmpty() }?.let {
                // This block appears only when description is non-null and non-empty.
                Column {
                    Spacer(modifier = Modifier.height(4.dp))

                    Text(
                        text = it,
                        color = colorScheme.colleagueDescription,
                        fontWeight = FontWeight.Bold,
                        textAlign = TextAlign.Center,
                        style = typography.bodyLarge
                    )

                }
            }

            Spacer(modifier = Modifier.height(16.dp))

            Column(
                modifier = Modifier.fillMaxWidth(),
                verticalArrangement = Arrangement.spacedBy(16.dp),
                horizontalAlignment = Alignment.Start
            ) {

                // Telephone
                phoneNumber?.takeIf { it.isNotEmpty() }?.let {
                    // The phone section is skipped when phoneNumber is null or empty.
                    Column {
                        Row(verticalAlignment = Alignment.CenterVertically) {
                            Icon(
                                imageVector = Icons.Default.Phone,
                                contentDescription = stringResource(R.string.telefoonnummer),
                                modifier = Modifier.size(24.dp),
                                tint = colorScheme.onBackground
                            )
                            Spacer(modifier = Modifier.width(8.dp))
                            Text(
                                text = stringResource(R.string.telefoonnummer),
                                color = colorScheme.onBackground,
                                fontWeight = FontWeight.Bold,
                                style = typography.bodyMedium
                            )
                        }

                        // ACTION_DIAL opens the dialer with the number filled in and places no
                        // call, so it needs no call permission.
                        TextButton(
                            onClick = {
                                val intent = Intent(Intent.ACTION_DIAL).apply {
                                    // The number is put into a tel URI exactly as stored, with no
                                    // formatting.
                                    data = Uri.parse("tel:$it")
                                }
                                context.startActivity(intent)
                            },
                        ) {
                            Text(
                                text = it,
                                color = colorScheme.hyperlink,
                                fontWeight = FontWeight.Bold,
                                textDecoration = TextDecoration.Underline,
                                style = typography.bodyLarge
                            )
                        }
                    }
                }

                // Email
                email?.takeIf { it.isNotEmpty() }?.let {
                    // The email section appears under the same rule as the phone section: non-null
                    // and non-empty.
                    Column {
                        Row(verticalAlignment = Alignment.CenterVertically) {
                            Icon(
                                imageVector = Icons.Default.Email,
                                contentDescription = stringResource(R.string.email),
                                modifier = Modifier.size(24.dp),
                                tint = colorScheme.onBackground
                            )
                            Spacer(modifier = Modifier.width(8.dp))
                            Text(
                                text = stringResource(R.string.email),
                                color = colorScheme.onBackground,
                                fontWeight = FontWeight.Bold,
                                style = typography.bodyMedium
                            )
                        }

                        TextButton(
                            onClick = {
                                val intent = Intent(Intent.ACTION_SENDTO).apply {
                                    // ACTION_SENDTO with a mailto URI targets email apps and fills
                                    // in this address as the recipient.
                                    data = Uri.parse("mailto:$it")
                                }
                                context.startActivity(intent)
                            },
                        ) {
                            Text(
                                text = it,
                                color = colorScheme.hyperlink,
                                fontWeight = FontWeight.Bold,
                                textDecoration = TextDecoration.Underline,
                                style = typography.bodyLarge
                            )
                        }
                    }
                }
            }
        }

        // Add contact button
        phoneNumber?.takeIf { it.isNotEmpty() }?.let {
            // The button appears only for a non-empty number, while the click handler upstream
            // checks for non-null, so between them an empty or missing number never reaches the
            // dialog.
            Button(
                onClick = onAddContactClick,
                modifier = Modifier.fillMaxWidth(),
                shape = RoundedCornerShape(10.dp),
                colors = ButtonDefaults.buttonColors(
                    containerColor = colorScheme.primary,
                    contentColor = colorScheme.onPrimary
                )
            ) {
                Text(
                    text = stringResource(R.string.contact_toevoegen),
                    style = typography.labelLarge
                )
            }
        }
    }
}

/**
 * Asks the user before the contact is written, naming the contact in the message.
 */
@Composable
fun AddContactConfirmationDialog(
    contactName: String,
    onConfirm: () -> Unit,
    onDismiss: () -> Unit
) {
    // Tapping outside the dialog or pressing back runs onDismiss; the OK button's handler is
    // whatever ConfirmThenDismiss builds from onConfirm and onDismiss.
    AlertDialog(
        onDismissRequest = onDismiss,
        confirmButton = {
            TextButton(onClick = ConfirmThenDismiss(onConfirm, onDismiss)) {
                Text("OK")
            }
        },
        dismissButton = {
            TextButton(onClick = onDismiss) {
                Text(stringResource(R.string.cancel))
            }
        },
        title = { Text(stringResource(R.string.confirm_title)) },
        text = {
            Text(stringResource(R.string.confirm_add_contact, contactName))
        }
    )
}

/**
 * Returns whether the permission is held, and asks for it once per entry into composition when it
 * is not.
 */
@Composable
fun requestPermission(permission: String): Boolean {
    val context = LocalContext.current
    // The starting value is the current grant status; remember keeps that one check from repeating
    // on every recomposition.
    var permissionGranted by remember { mutableStateOf(ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED) }

    // The launcher's result is written into the state, so a grant or denial in the system prompt
    // recomposes the caller with the new value.
    val requestPermissionLauncher = rememberLauncherForActivityResult(
        contract = ActivityResultContracts.RequestPermission()
    ) { isGranted: Boolean ->
        permissionGranted = isGranted
    }

    // Keyed on Unit, so this runs once per entry into composition; when the permission is already
    // granted, no prompt is shown.
    LaunchedEffect(Unit) {
        if (!permissionGranted) {
            requestPermissionLauncher.launch(permission)
        }
    }

    // Reads false until the user grants the permission in the prompt, then true on the next
    // recomposition.
    return permissionGranted
}
