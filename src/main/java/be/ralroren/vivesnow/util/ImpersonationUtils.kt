/*
 * Declares impersonateUser, a suspend function taking a Context; it returns immediately.
 */
package be.ralroren.vivesnow.util

import android.content.Context

suspend fun impersonateUser(context: Context) {
}
