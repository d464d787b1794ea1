/*
 * Lets a teacher scan a QR code with the camera and registers the scanned student as attendee of
 * one event. A camera permission launcher and a scan launcher are chained through startScan, which
 * both the first entry and the button call. A scanned web link is sent to openInBrowser; any other
 * text is stored in the view model as the code and posted as attendance. The view model's uiState
 * then picks what the screen shows, and a failed post triggers connection checks before the
 * invalid-code message is left in place.
 */
package be.ralroren.vivesnow.ui.screens.schedule.event.detail.qrScanner

import android.Manifest
import android.content.pm.PackageManager
import android.widget.Toast
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.core.content.ContextCompat
import androidx.lifecycle.viewmodel.compose.viewModel
import be.ralroren.vivesnow.AppBarState
import be.ralroren.vivesnow.LocalAppBarState
import be.ralroren.vivesnow.R
import be.ralroren.vivesnow.models.EventType
import be.ralroren.vivesnow.ui.ErrorMessage
import be.ralroren.vivesnow.ui.SubmitButton
import be.ralroren.vivesnow.ui.sharedComponents.GenericViewModelFactory
import be.ralroren.vivesnow.ui.theme.LocalVivesNowColorScheme
import be.ralroren.vivesnow.util.CheckerApiConnection
import be.ralroren.vivesnow.util.CheckerConnection
import com.journeyapps.barcodescanner.ScanContract
import com.journeyapps.barcodescanner.ScanOptions

/**
 * Scans a student's QR code and registers the student as attendee of the event.
 * @param openInBrowser opens a scanned code that is a web link instead of a student's code
 */
@Composable
fun QrScannerScreen(
    eventId: String,
    eventType: EventType,
    noInternet: () -> Unit,
    openInBrowser: (String) -> Unit,
    noConnection: (String) -> Unit,
    viewModel: QrScannerViewModel = viewModel(
        factory = GenericViewModelFactory(LocalContext.current, QrScannerViewModel::class.java)
    )
) {
    val state by viewModel.uiState.collectAsState()
    val context = LocalContext.current
    val colors = LocalVivesNowColorScheme.current
    val appBarState = LocalAppBarState.current
    var permissionDenied by remember { mutableStateOf(false) }

    // A null result means the scan produced nothing, and the screen stays as it was.
    val scanLauncher = rememberLauncherForActivityResult(ScanContract()) { result ->
        val contents = result.contents ?: return@rememberLauncherForActivityResult
        if (contents.startsWith("http://") || contents.startsWith("https://")) {
            openInBrowser(contents)
        } else {
            // postAttendence gets no code argument, so setCode has to come first for the post to
            // use the new code.
            viewModel.setCode(contents)
            viewModel.postAttendence(eventType, eventId)
        }
    }
    // The options ask for QR codes only, show the prompt text and leave the orientation free.
    val scanOptions = ScanOptions()
        .setDesiredBarcodeFormats(ScanOptions.QR_CODE)
        .setPrompt(stringResource(R.string.qr_scan_message_1))
        .setOrientationLocked(false)
    // The flag is set on every answer, so a later grant clears a former denial; a grant starts the
    // scan right away.
    val permissionLauncher = rememberLauncherForActivityResult(ActivityResultContracts.RequestPermission()) { granted ->
        permissionDenied = !granted
        if (granted) {
            scanLauncher.launch(scanOptions)
        } else {
            Toast.makeText(context, context.getString(R.string.camera_permission_required_toast), Toast.LENGTH_SHORT).show()
        }
    }
    // The permission is checked on every call, so the system request appears only while the camera
    // is not yet granted.
    val startScan = {
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            scanLauncher.launch(scanOptions)
        } else {
            permissionLauncher.launch(Manifest.permission.CAMERA)
        }
    }

    // The constant key runs this once per entry; a code the view model already holds skips the
    // automatic scan.
    LaunchedEffect(true) {
        appBarState.value = AppBarState(title = context.getString(R.string.aanwezigheid_scannen))
        // The scanner opens right away on the first visit.
        if (state.code.isEmpty()) startScan()
    }

    // A failed registration is first checked against the connection.
    LaunchedEffect(state.isError) {
        // Keyed on isError, so the effect runs on each change of the flag and does nothing when
        // the flag turns false.
        if (!state.isError) return@LaunchedEffect
        // Internet is checked before the API. noConnection gets a general error text, not the
        // failing code; when both connections answer, the invalid-code message remains.
        if (!CheckerConnection(context).hasInternetConnection()) {
            noInternet()
        } else if (!CheckerApiConnection(context).hasApiConnection()) {
            noConnection(context.getString(R.string.er_is_een_fout_opgetreden_probeer_opnieuw))
        }
    }

    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(colors.background)
            .padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp, Alignment.CenterVertically),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // A local copy lets the null check smart-cast the attendee for the name line.
        val attendee = state.attendee
        // The branches have a fixed priority: a denied permission hides an error, an error hides
        // an attendee, an attendee hides the waiting spinner, and the prompt shows only when none
        // apply.
        if (permissionDenied) {
            ErrorMessage(stringResource(R.string.toestemming_geweigerd))
            Text(stringResource(R.string.toestemming_camera_qr), color = colors.onBackground, textAlign = TextAlign.Center)
        } else if (state.isError) {
            ErrorMessage(stringResource(R.string.qr_ongeldig))
        } else if (attendee != null) {
            Text(stringResource(R.string.qr_scan_message_2), color = colors.onBackground)
            Text(
                "${attendee.firstName} ${attendee.lastName}",
                color = colors.success,
                fontSize = 22.sp,
                fontWeight = FontWeight.Bold
            )
        } else if (state.hasScanned) {
            CircularProgressIndicator(color = colors.primary, strokeWidth = 4.dp)
        } else {
            Text(stringResource(R.string.qr_scan_message_1), color = colors.onBackground, textAlign = TextAlign.Center)
        }
        // The button is always shown and reruns the same permission check and scan, so a teacher
        // can scan student after student.
        SubmitButton(text = stringResource(R.string.scan_aanwezigheden), onClick = startScan)
    }
}
