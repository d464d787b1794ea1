package be.ralroren.vivesnow.launch

import android.graphics.Bitmap
import android.graphics.Canvas
import be.ralroren.vivesnow.AppTest
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * The README's start command (not part of the test run): the host's part only. Starts the stub,
 * launches MainActivity under Robolectric, optionally signs in as -Dvivesnow.signIn=<kulNumber>
 * playing the browser, then prints the texts on the screen and saves target/screenshot.png.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppLauncher : AppTest() {
    @Test
    fun start() {
        val scenario = launch()
        System.getProperty("vivesnow.signIn")?.let { signIn(it) }
        repeat(30) { idle() }
        webView()?.let { println("Web page: ${shadowOf(it).lastLoadedUrl}") }
        println("Screen texts: ${screenTexts()}")
        scenario.onActivity { activity ->
            val view = activity.window.decorView
            val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
            view.draw(Canvas(bitmap))
            File("target/screenshot.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        }
        println("Screenshot: target/screenshot.png")
    }
}
