/*
 * Opens the app on the home screen, saves a screenshot of it and checks that resource names
 * resolve to the ids compiled into R.
 */
package fr.velnolia.sporttimer

import android.graphics.Bitmap
import androidx.compose.ui.graphics.asAndroidBitmap
import androidx.compose.ui.test.captureToImage
import androidx.compose.ui.test.onRoot
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.File

/** The README's start command: launches MainActivity and writes target/start.png. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class StartTest : AppTest() {
    @Test
    fun opensOnHomeWithTheModeCards() {
        MODES.forEach { shows(it.title) }
        // Native graphics mode and the fixed screen qualifiers make the capture draw real pixels
        // at a set size. The file is overwritten on each run.
        File("target/start.png").outputStream().use {
            rule.onRoot().captureToImage().asAndroidBitmap().compress(Bitmap.CompressFormat.PNG, 100, it)
        }
        scrollTo("Réglages")
        shows("Bips sonores")
        scrollTo("💬 Donner mon avis · Infos sur l’appli")
    }

    @Test
    fun resourcesKeepTheIdsOfRJava() {
        val res = rule.activity.resources
        // Looks a resource up by name at runtime and returns 0 when it does not exist, so each
        // assertion fails if a name and its R constant disagree.
        fun id(type: String, name: String) = res.getIdentifier(name, type, rule.activity.packageName)
        assertEquals(R.color.bg, id("color", "bg"))
        assertEquals(R.drawable.ic_launcher_foreground, id("drawable", "ic_launcher_foreground"))
        assertEquals(R.drawable.ic_notif, id("drawable", "ic_notif"))
        assertEquals(R.mipmap.ic_launcher, id("mipmap", "ic_launcher"))
        assertEquals(R.style.Theme_SportTimer, id("style", "Theme.SportTimer"))
    }
}
