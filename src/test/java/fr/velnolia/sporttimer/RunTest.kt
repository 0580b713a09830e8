/*
 * Runs sessions through the app's UI with a controlled clock. It checks the running screen, the
 * pause and skip controls, catch-up after a late tick, the per-mode counters and the summary
 * screen. shortTabata gives a fixed 13 s plan, so times and segment indices can be worked out
 * exactly.
 */
package fr.velnolia.sporttimer

import android.view.ViewGroup
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.shadows.ShadowSystemClock
import java.time.Duration

class RunTest : AppTest() {
    /** Préparation 3 s, then 2 rounds of 4 s work with 2 s rest between: 13 s. */
    private fun shortTabata() = start(
        "tabata", "prepare" to 3, "work" to 4, "rest" to 2, "rounds" to 2, "sets" to 1, "cooldown" to 0,
    )

    /**
     * Reads keepScreenOn from the view two levels below the content frame, where the running
     * screen sets it.
     */
    private fun screenOn() =
        (rule.activity.findViewById<ViewGroup>(android.R.id.content)!!.getChildAt(0) as ViewGroup).getChildAt(0).keepScreenOn

    @Test
    fun runningScreenFollowsTheSegmentsAndItsControls() {
        shortTabata()
        shows("PRÉPARATION"); shows("00:03"); shows("Ensuite : Effort · 00:04")
        assertTrue(screenOn())
        // The run is now half a second into the 4 s work segment, and the display still shows
        // 00:04 because it rounds up.
        idle(3_500)
        shows("EFFORT"); shows("00:04"); shows("Round 1/2"); shows("Ensuite : Repos · 00:02")
        val bar = rule.onNode(SemanticsMatcher.keyIsDefined(SemanticsProperties.ProgressBarRangeInfo))
        // The bar's current value is the elapsed plan time over the 13 s total, about 3.5 / 13.
        assertEquals(run.planTime() / 13, bar.fetchSemanticsNode().config[SemanticsProperties.ProgressBarRangeInfo].current.toDouble(), 0.01)
        assertEquals(3.5, run.planTime(), 0.5)
        click("Pause")
        // Five paused seconds must not move the timer.
        idle(5_000)
        shows("En pause"); shows("EFFORT"); shows("00:04")
        click("Reprendre")
        idle(1_000)
        // The run is 1.5 s into work, with 2.5 s left, which shows as 00:03 after rounding up.
        shows("00:03")
        click("Suivant")
        shows("REPOS")
        click("Précédent")
        shows("EFFORT")
        click("🔊 Son")
        assertTrue(Engine.muted)
        click("Quitter")
        assertEquals(Screen.Home, Engine.screen)
        assertFalse(screenOn())
    }

    @Test
    fun aLateTickCatchesUpSegmentBySegment() {
        shortTabata()
        // The clock jumps 9.2 s with no ticks in between, so a single idle pass must step through
        // every segment that has passed.
        ShadowSystemClock.advanceBy(Duration.ofMillis(9_200))
        idle(0)
        // 3 + 4 + 2 s have passed: the second work segment, about 0.2 s in.
        assertEquals(3, run.idx)
        assertEquals(3.8, Engine.remainingMs(run)!! / 1000.0, 0.3)
    }

    @Test
    fun amrapCountsRounds() {
        start("amrap", "prepare" to 0, "duration" to 60)
        click("+"); click("+"); click("−")
        // Two increments and one decrement leave one round.
        shows("1 rounds")
        click("Terminer")
        shows("Rounds"); shows("1")
    }

    @Test
    fun forTimeRecordsLapsAndTheFinalTime() {
        start("fortime", "prepare" to 0, "cap" to 0)
        idle(5_000)
        shows("00:05")
        click("Tour")
        idle(3_000)
        click("Tour")
        shows("Tour 2"); shows("00:03")
        click("Terminer")
        shows("Temps final"); shows("Tour 1")
        // The stored result is the final time in whole seconds: 5 s plus 3 s gives 8.
        assertEquals(8L, Store.sessions.first().result)
    }

    @Test
    fun sessionEndsByItselfOnTheSummaryThenReplaysOrGoesHome() {
        shortTabata()
        // 13.1 s is past the 13 s plan, so the run ends by itself.
        idle(13_100)
        assertEquals(Screen.Done, Engine.screen)
        shows("Tabata"); shows("Durée active"); shows("00:13"); shows("Intervalles d’effort"); shows("2")
        click("↻ Rejouer")
        assertEquals(Screen.Running, Engine.screen)
        shows("PRÉPARATION")
        click("Terminer")
        back()
        assertEquals(Screen.Home, Engine.screen)
    }
}
