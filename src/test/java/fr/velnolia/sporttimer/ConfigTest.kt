package fr.velnolia.sporttimer

import android.Manifest
import android.content.res.Configuration
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import androidx.compose.ui.test.performTouchInput
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf

class ConfigTest : AppTest() {
    @Test
    fun modeCardOpensTheLastConfigUsedOrTheDefaults() {
        click("EMOM")
        shows(mode("emom").desc)
        shows("Durée totale : 10 min 10")
        tap("+", 2)
        tap("▶ Démarrer")
        click("Quitter")
        click("EMOM")
        shows("Durée totale : 11 min 10")
        rule.onNodeWithContentDescription("Accueil").performClick()
        rule.waitForIdle()
        assertEquals(Screen.Home, Engine.screen)
    }

    @Test
    fun steppersMoveByStepsWithinBoundsAndRepeatWhenHeld() {
        click("Tabata")
        tap("+", 1)
        shows("00:25")
        rule.onAllNodesWithText("−")[0].performTouchInput { down(center) }
        rule.mainClock.advanceTimeBy(1_500)
        rule.onAllNodesWithText("−")[0].performTouchInput { up() }
        assertEquals(0, edit.cfg["prepare"])
        repeat(4) { tap("−", 4) }
        assertEquals(1, edit.cfg["sets"])
        rule.onNodeWithText("Repos entre séries").assertDoesNotExist()
        shows("Durée totale : 2 min 10")
        back()
        click("For Time")
        shows("Aucun")
        shows("Durée totale : Illimitée")
        // A held button stops repeating when its gesture is cancelled (a new font scale restarts the pointer input).
        rule.onAllNodesWithText("+")[0].performTouchInput { down(center) }
        rule.runOnUiThread {
            val cfg = Configuration(rule.activity.resources.configuration).apply { fontScale = 2f }
            rule.activity.resources.updateConfiguration(cfg, rule.activity.resources.displayMetrics)
            rule.activity.window.decorView.dispatchConfigurationChanged(cfg)
        }
        rule.mainClock.advanceTimeBy(1_500)
        assertEquals(15, edit.cfg["prepare"])
    }

    @Test
    fun circuitStepsAreEditedAddedAndRemoved() {
        click("Circuit")
        rule.onNodeWithText("Jumping jacks").performScrollTo().performTextReplacement("Burpees")
        tap("Effort")
        tap("+", 4)
        rule.onNodeWithContentDescription("Retirer l’exercice 2").performScrollTo().performClick()
        tap("+ Ajouter un exercice")
        val steps = edit.cfg.steps
        assertEquals(Step("rest", "Burpees", 35), steps[0])
        assertEquals("Pompes", steps[1].name)
        assertEquals(Step("work", "", 30), steps.last())
        assertEquals(7, steps.size)
    }

    @Test
    fun saveAddsAFavoriteOrReplacesTheOneOfTheSameName() {
        click("Tabata")
        rule.onNodeWithText("Nom du favori").performScrollTo().performTextInput("Matin")
        tap("☆ Enregistrer")
        tap("+", 3)
        tap("☆ Enregistrer")
        assertEquals(1, Store.favorites.size)
        assertEquals("Matin", Store.favorites[0].name)
        assertEquals(5, Store.favorites[0].cfg["rounds"])
    }

    @Test
    fun startRunsTheSessionOnlyWithAWorkSegment() {
        start("circuit", "prepare" to 10)
        assertTrue(Engine.screen is Screen.Config)
        back()
        click("Tabata")
        tap("▶ Démarrer")
        assertEquals(Screen.Running, Engine.screen)
        assertEquals(Manifest.permission.POST_NOTIFICATIONS,
            shadowOf(rule.activity).lastRequestedPermission.requestedPermissions.single())
        assertEquals(TimerService::class.java.name, shadowOf(engineApp()).nextStartedService.component!!.className)
    }
}
