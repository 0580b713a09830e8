/*
 * Drives the home screen through Compose test actions and checks the results in Store, which holds
 * favorites, finished sessions, settings and the last configuration of each mode. Each test acts
 * on the UI, then asserts both what is displayed and what Store keeps. The last test clears
 * Store's preferences reference and calls init again, to show the data is read back from storage.
 */
package fr.velnolia.sporttimer

import android.content.Intent
import androidx.compose.ui.test.assertIsOff
import androidx.compose.ui.test.assertIsOn
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf

class HomeTest : AppTest() {
    @Test
    fun favoriteRowOpensStartsAndDeletes() {
        // Two rounds instead of the default four bring the row's total down from 10 min 30 to 6
        // min 30.
        rule.runOnUiThread { Store.saveFavorite("Matin", "tabata", mode("tabata").def.with("rounds", 2)) }
        scrollTo("Matin")
        shows("Tabata · 6 min 30")
        click("Matin")
        // Tapping the row opens the editor with the favorite's name and config loaded; it does not
        // start the run.
        assertEquals("Matin", edit.name)
        assertEquals(2, edit.cfg["rounds"])
        back()
        scrollTo("Matin")
        rule.onNodeWithContentDescription("Démarrer").performClick()
        rule.waitForIdle()
        assertEquals(Screen.Running, Engine.screen)
        assertEquals("Matin", run.name)
        click("Quitter")
        scrollTo("Matin")
        rule.onNodeWithContentDescription("Supprimer").performClick()
        assertTrue(Store.favorites.isEmpty())
    }

    @Test
    fun historyListsFinishedSessionsNewestFirstAndClears() {
        start("countdown", "duration" to 10)
        idle(11_000)
        click("Accueil")
        // An AMRAP stopped at once records 0 rounds, and the history row shows that count as a
        // suffix.
        start("amrap", "prepare" to 0, "duration" to 60)
        click("Terminer")
        click("Accueil")
        // The AMRAP ended last, so it is listed first.
        assertEquals(listOf("AMRAP", "Minuteur"), Store.sessions.map { it.name })
        scrollTo("Historique")
        rule.onNode(hasText(" · 0 rounds", substring = true)).assertExists()
        click("Effacer")
        rule.onNodeWithText("Historique").assertDoesNotExist()
        // Dates 0 to 50 make 51 sessions. Only 50 are kept, so the oldest is dropped, and the
        // newest, with date 50, comes first.
        repeat(51) { Store.addSession(Session(it.toLong(), "hiit", "HIIT", 60)) }
        assertEquals(50, Store.sessions.size)
        assertEquals(50L, Store.sessions.first().date)
    }

    @Test
    fun settingsSwitchesSaveTheirState() {
        scrollTo("Vibrations")
        click("Vibrations")
        rule.onNodeWithText("Vibrations").assertIsOff()
        rule.onNodeWithText("Bips sonores").assertIsOn()
        // Only vibrate was changed, so the stored settings equal the defaults with vibrate off.
        assertEquals(Settings(vibrate = false), Store.settings)
    }

    @Test
    fun feedbackLinkOpensWithTheVersionName() {
        scrollTo("💬 Donner mon avis · Infos sur l’appli")
        click("💬 Donner mon avis · Infos sur l’appli")
        val intent = shadowOf(rule.activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, intent.action)
        // The feedback link carries the platform and the app's version name as query parameters.
        assertEquals("https://app.example/?depuis=android&version=1.0#avis", intent.dataString)
    }

    @Test
    fun storageSurvivesARestart() {
        rule.runOnUiThread { Store.saveFavorite("Soir", "hiit", mode("hiit").def) }
        Store.updateSettings(Settings(voice = false))
        start("countdown", "duration" to 10)
        click("Terminer")
        // Takes the snapshot before the reset, so the reloaded values can be compared as one list.
        val before = listOf(Store.settings, Store.favorites, Store.sessions)
        // A new process: Store reads everything back from its preferences.
        Store.javaClass.getDeclaredField("prefs").apply { isAccessible = true }.set(Store, null)
        Store.init(engineApp())
        assertEquals(before, listOf(Store.settings, Store.favorites, Store.sessions))
        // The last config used for a mode is also kept. A mode that was never started has none.
        assertEquals(10, Store.lastConfig("countdown")!!["duration"])
        assertNull(Store.lastConfig("emom"))
    }
}
