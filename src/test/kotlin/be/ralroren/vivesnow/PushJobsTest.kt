/*
 * Calls FirebaseService's callbacks directly on a service built by Robolectric, with hand-made
 * RemoteMessage bundles. Notifications are read back from the shadow NotificationManager,
 * including the activity and screen extra that their PendingIntent carries. Two more checks cover
 * the in-app switch that suppresses notifications and the way a new device token is sent to the
 * backend and stored.
 */
package be.ralroren.vivesnow

import android.app.Notification
import android.app.NotificationManager
import android.os.Bundle
import be.ralroren.vivesnow.services.FirebaseService
import be.ralroren.vivesnow.ui.screens.menu.settings.notifications.NotificationSettingsViewModel
import be.ralroren.vivesnow.util.PreferencesManager
import com.google.firebase.messaging.RemoteMessage
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/** Push messages and the device token (issue 8), with the test in the push service's place. */
class PushJobsTest : AppTest() {
    /**
     * The service is built lazily on first use inside a test, after the test's own setup.
     */
    private val service: FirebaseService by lazy { Robolectric.buildService(FirebaseService::class.java).get() }
    /**
     * This is a getter, so each read fetches the current list of posted notifications.
     */
    private val notifications get() = shadowOf(context.getSystemService(NotificationManager::class.java)).allNotifications

    /**
     * The title and body go in as plain bundle extras, which is how the service's
     * `onMessageReceived` receives them here.
     */
    private fun message(title: String, body: String) =
        RemoteMessage(Bundle().apply { putString("title", title); putString("body", body) })

    @Test
    fun aPushMessageShowsANotificationThatOpensTheApp() {
        service.onMessageReceived(message("Nieuw evenement", "Infoavond op campus Brugge"))

        val notification = notifications.single()
        assertEquals("Nieuw evenement", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString())
        assertEquals("Infoavond op campus Brugge", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString())
        // The shadow exposes the intent saved when the PendingIntent was created, without sending
        // it.
        val opens = shadowOf(notification.contentIntent)
        assertTrue(opens.isActivityIntent)
        assertEquals(MainActivity::class.java.name, opens.savedIntent.component!!.className)

        // A later message for another screen leaves the earlier notification opening its own.
        service.onMessageReceived(RemoteMessage(Bundle().apply { putString("title", "Rooster"); putString("fragmentid", "uurrooster") }))
        // The first message carried no `fragmentid`, yet its intent holds `home`. It keeps that
        // value after a message that names another screen.
        assertEquals("home", opens.savedIntent.getStringExtra("fragmentid"))
    }

    @Test
    fun noNotificationWhenNotificationsAreSwitchedOffInTheApp() {
        // The switch is turned off through the settings view model, the path the in-app toggle
        // uses.
        NotificationSettingsViewModel(context).setNotificationsEnabled(context, false)
        service.onMessageReceived(message("Nieuw evenement", "Infoavond op campus Brugge"))
        assertTrue(notifications.isEmpty())
    }

    @Test
    fun aNewDeviceTokenIsRegisteredWithTheBackendAndRemembered() {
        // A stored session provides the signed-in user that the token is registered for.
        storeSession("r0000001", "student")
        service.onNewToken("device-token-r0000001")
        // Only a registration the backend accepted is remembered as registered.
        waitFor("the registration") {
            // Registration runs asynchronously, so the stored `registered_fcm_token` value is
            // polled.
            PreferencesManager().getStringFromPreferences(context, "registered_fcm_token") == "device-token-r0000001"
        }
        // The raw `deviceToken` is also stored, under its own key.
        assertEquals("device-token-r0000001", PreferencesManager().getStringFromPreferences(context, "deviceToken"))
    }
}
