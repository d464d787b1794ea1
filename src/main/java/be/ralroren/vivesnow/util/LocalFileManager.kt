package be.ralroren.vivesnow.util

import android.content.Context
import android.os.Environment
import java.io.File

/**
 * The first step of every logout: removes what the signed-in user left on the device. An empty
 * fileName means the whole files folder; the preferences (token and profile among them) and the
 * profile pictures always go.
 */
class LocalFileManager(private val context: Context, private val fileName: String) {

    fun clearMyFiles() {
        File(context.filesDir, fileName).let { if (fileName.isEmpty()) it.listFiles()?.forEach(File::deleteRecursively) else it.delete() }
        context.getExternalFilesDir(Environment.DIRECTORY_PICTURES)?.listFiles()?.forEach(File::deleteRecursively)
        context.getSharedPreferences(PreferencesManager.PREFERENCES_NAME, Context.MODE_PRIVATE).edit().clear().commit()
    }
}
