/*
 * Handles Firebase Cloud Messaging pushes and token changes for the app. An incoming data message
 * first passes a user on/off preference, then gets defaults for any missing fields, and is shown
 * as a high-priority notification that opens MainActivity at the requested fragment. Each token is
 * saved under "deviceToken" and sent to the backend through NotificationRepository.
 * fetchAndRegisterToken skips the request when the token equals the "registered_fcm_token" value
 * that the repository saves after a successful registration.
 */
package be.ralroren.vivesnow.services

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.media.RingtoneManager
import android.util.Log
import androidx.core.app.NotificationCompat
import be.ralroren.vivesnow.MainActivity
import be.ralroren.vivesnow.R
import be.ralroren.vivesnow.repository.NotificationRepository
import be.ralroren.vivesnow.util.PreferencesManager
import com.google.firebase.messaging.FirebaseMessaging
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.tasks.await

class FirebaseService : FirebaseMessagingService() {
    companion object {
        private const val TAG = "FirebaseService"
        private const val CHANNEL_ID = "vivesplus_notifications"
        /**
         * This key must match the one NotificationRepository writes on success; otherwise the
         * comparison in fetchAndRegisterToken would never find a match.
         */
        private const val PREF_REGISTERED_TOKEN = "registered_fcm_token"
        private const val PREF_DEVICE_TOKEN = "deviceToken"

        /**
         * Saves the current token first and registers it only if it differs from the last accepted
         * one. A missing stored value counts as different. Errors from fetching or registering are
         * logged here and not passed to the caller.
         */
        suspend fun fetchAndRegisterToken(context: Context) {
            try {
                val token = FirebaseMessaging.getInstance().token.await()
                Log.d(TAG, "FCM token opgehaald: ${token.take(3)}...")


                PreferencesManager().writeStringToPreferences(
                    context,
                    PREF_DEVICE_TOKEN,
                    token
                )

                val registeredToken = PreferencesManager().getStringFromPreferences(
                    context, PREF_REGISTERED_TOKEN
                )

                if (token != registeredToken) {
                    Log.d(TAG, "Token verschilt van geregistreerde token, registreren...")
                    val success = NotificationRepository().registerDeviceToken(context, token)
                    if (success) {
                        Log.d(TAG, "Token succesvol geregistreerd")
                    } else {
                        Log.e(TAG, "Token registratie mislukt")
                    }
                } else {
                    Log.d(TAG, "Token is al geregistreerd bij backend")
                }
            } catch (e: Exception) {
                Log.e(TAG, "Fout bij ophalen/registreren FCM token", e)
            }
        }
    }

    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        // A missing preference reads as null and defaults to true, so only an explicit false
        // suppresses notifications.
        val shouldShow = PreferencesManager().getBoolFromPreferences(this, "notifications_enabled") ?: true
        if (!shouldShow) {
            Log.d(TAG, "Notificaties zijn uitgeschakeld, melding wordt niet getoond.")
            return
        }

        Log.d(TAG, "Received data payload: ${remoteMessage.data}")

        val titleRaw = remoteMessage.data["title"]
        // A literal "null" in any letter case, for example "NULL", is treated like a missing title
        // and replaced with "Campus App".
        val title = if (titleRaw.isNullOrEmpty() || titleRaw.equals("null", ignoreCase = true)) {
            "Campus App"
        } else {
            titleRaw
        }
        val body = remoteMessage.data["body"] ?: "Je hebt een nieuwe melding"
        // The fragment id is passed to MainActivity as an intent extra; when it is absent, "home"
        // is used.
        val fragmentId = remoteMessage.data["fragmentid"] ?: "home"


        showNotification(title, body, fragmentId)
    }

    private fun showNotification(title: String, message: String, fragmentId: String) {
        val notificationManager = getSystemService(NotificationManager::class.java)
        if (notificationManager == null) {
            Log.w(TAG, "NotificationManager not available")
            return
        }

        // The channel is created only when none exists yet; later calls reuse the existing channel
        // as it is.
        val channel = notificationManager.getNotificationChannel(CHANNEL_ID)
        if (channel == null) {
            val newChannel = NotificationChannel(
                CHANNEL_ID,
                "Campus App Meldingen",
                NotificationManager.IMPORTANCE_HIGH
            ).apply {
                description = "Pushmeldingen van Campus App"
                enableVibration(true)
                vibrationPattern = longArrayOf(0, 500, 250, 500)
            }
            notificationManager.createNotificationChannel(newChannel)
        }

        val intent = Intent(this, MainActivity::class.java).apply {
            // NEW_TASK is needed to start an activity from a service context. CLEAR_TASK replaces
            // any running task, so MainActivity starts fresh and receives the extra.
            flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
            putExtra("fragmentid", fragmentId)
        }

        // The request code comes from fragmentId. Pushes for the same fragment share one
        // PendingIntent, and FLAG_UPDATE_CURRENT refreshes its extras; different fragments usually
        // get separate PendingIntents.
        val pendingIntent = PendingIntent.getActivity(
            this,
            fragmentId.hashCode(),
            intent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )

        val soundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)

        val notification = NotificationCompat.Builder(this, CHANNEL_ID)
            .setSmallIcon(R.drawable.logo_vives_hogeschool___smile)
            .setContentTitle(title)
            .setContentText(message)
            .setPriority(NotificationCompat.PRIORITY_HIGH)
            .setSound(soundUri)
            .setVibrate(longArrayOf(0, 500, 250, 500))
            .setContentIntent(pendingIntent)
            .setAutoCancel(true)
            .build()

        // The id is the current time in milliseconds truncated to Int. Successive notifications
        // therefore normally get different ids and stack instead of replacing each other.
        notificationManager.notify(System.currentTimeMillis().toInt(), notification)
    }

    override fun onNewToken(token: String) {
        Log.d(TAG, "Nieuwe FCM token ontvangen: ${token.take(3)}...")
        PreferencesManager().writeStringToPreferences(this, PREF_DEVICE_TOKEN, token)

        // Registration runs on an IO coroutine so this callback returns without waiting for the
        // network. Unlike fetchAndRegisterToken, it does not compare the token with the registered
        // one first.
        CoroutineScope(Dispatchers.IO).launch {
            val repository = NotificationRepository()
            repository.registerDeviceToken(this@FirebaseService, token)
        }
    }
}
