package fr.velnolia.sporttimer

import android.app.Application
import android.content.SharedPreferences
import androidx.compose.ui.test.hasScrollAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.v2.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performScrollToNode
import org.junit.Before
import org.junit.Rule
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

/**
 * Launches MainActivity. Engine and Store are objects that outlive a test and keep the first
 * test's context, so each test starts from Home with no run, empty storage and default settings.
 */
@RunWith(RobolectricTestRunner::class)
abstract class AppTest {
    @get:Rule
    val rule = createAndroidComposeRule<MainActivity>()

    @Before
    fun home() {
        Engine.quit()
        Engine.muted = false
        prefs().edit().clear().commit()
        Store.favorites.forEach { Store.deleteFavorite(it.id) }
        Store.clearSessions()
        Store.updateSettings(Settings())
        rule.waitForIdle()
    }

    fun click(text: String, index: Int = 0) {
        rule.onAllNodesWithText(text)[index].performClick()
        rule.waitForIdle()
    }

    /** Clicks the index-th node with text, scrolled into view. */
    fun tap(text: String, index: Int = 0) {
        rule.onAllNodesWithText(text)[index].performScrollTo().performClick()
        rule.waitForIdle()
    }

    fun back() {
        rule.runOnUiThread { rule.activity.onBackPressedDispatcher.onBackPressed() }
        rule.waitForIdle()
    }

    fun shows(text: String) = rule.onNodeWithText(text).assertExists()

    fun scrollTo(text: String) = rule.onNode(hasScrollAction()).performScrollToNode(hasText(text))

    /** Moves the clock on and runs Engine's ticks. */
    fun idle(ms: Long) {
        ShadowLooper.idleMainLooper(ms, TimeUnit.MILLISECONDS)
        rule.waitForIdle()
    }

    /** Opens the config screen with cfg and presses Start. */
    fun start(key: String, vararg values: Pair<String, Int>) {
        rule.runOnUiThread { Engine.openConfig(mode(key), Config(mapOf(*values))) }
        rule.waitForIdle()
        tap("▶ Démarrer")
    }

    val run get() = Engine.run!!
    val edit get() = (Engine.screen as Screen.Config).edit

    fun engineApp() = field(Engine, "app") as Application
    fun prefs() = field(Store, "prefs") as SharedPreferences
    fun field(owner: Any, name: String): Any? =
        owner.javaClass.getDeclaredField(name).apply { isAccessible = true }.get(owner)
}
