/*
 * Checks the sound, speech, vibration and notification cues a run produces, using Robolectric
 * shadows that record what the text-to-speech engine, the tone generator and the vibrator
 * received. Spoken text is compared from a count taken before each run, because the speech shadow
 * may already hold earlier utterances. Tones and the vibration pattern are read whole. The
 * notification test builds TimerService from the start intent the app queued, then feeds the
 * notification's own action intents back into onStartCommand to drive the run.
 */
package fr.velnolia.sporttimer

import android.app.Notification
import android.app.NotificationManager
import android.media.ToneGenerator
import android.speech.tts.TextToSpeech
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToneGenerator
import org.robolectric.shadows.ShadowVibrator

class CuesTest : AppTest() {
    /**
     * Reads the private tts field of Engine.sounds through the field helper, so the shadow watches
     * the engine the app actually speaks through.
     */
    private fun spoken() = shadowOf(field(Engine.sounds, "tts") as TextToSpeech).spokenTextList
    private fun tones() = ShadowToneGenerator.getPlayedTones().map { it.type() }
    /**
     * Returns the last pattern given to the vibrator as a list, so it can be compared with listOf.
     * It is null when nothing has vibrated.
     */
    private fun pattern() = shadowOf(rule.activity.getSystemService(android.os.Vibrator::class.java)).pattern?.toList()

    @Test
    fun cuesFollowTheSegmentAndTheCountdown() {
        val before = spoken().size
        start("countdown", "duration" to 180)
        assertEquals(listOf(ToneGenerator.TONE_PROP_BEEP2), tones())
        assertEquals(listOf(0L, 250L), pattern())
        // 181 s covers the whole 180 s countdown plus one second for the final cue.
        idle(181_000)
        // On a 180 s countdown the halfway cue falls at 90 s, the one-minute cue at 120 s and the
        // ten-second cue at 170 s, followed by the finish message.
        assertEquals(listOf("Mi-parcours", "Plus qu’une minute", "10 secondes", "Terminé ! Bravo !"), spoken().drop(before))
        assertEquals(3, tones().count { it == ToneGenerator.TONE_PROP_BEEP })
        assertEquals(ToneGenerator.TONE_CDMA_ALERT_CALL_GUARD, tones().last())
        assertEquals(listOf(0L, 200L, 100L, 200L, 100L, 400L), pattern())
    }

    @Test
    fun switchesAndMuteSilenceTheCues() {
        val before = spoken().size
        // All three switches are off while the 10 s preparation runs, so nothing is recorded
        // during it.
        Store.updateSettings(Settings(sound = false, voice = false, vibrate = false))
        start("tabata", "prepare" to 10)
        idle(10_000)
        // Restoring the default settings alone is not enough here, because the mute pressed next
        // must still keep the skip silent.
        Store.updateSettings(Settings())
        click("🔊 Son")
        click("Suivant")
        assertEquals(before, spoken().size)
        assertTrue(tones().isEmpty())
        assertFalse(shadowOf(rule.activity.getSystemService(android.os.Vibrator::class.java)).isVibrating)
        // Unmuting brings the cues back, so the skip into round 2 plays the start beep and
        // announces the round.
        click("🔇 Son coupé")
        click("Suivant")
        assertEquals(listOf(ToneGenerator.TONE_PROP_BEEP2), tones())
        assertEquals("Round 2", spoken().last())
    }

    @Test
    fun notificationShowsTheRunAndActsOnIt() {
        start("tabata", "prepare" to 3)
        val intent = shadowOf(engineApp()).nextStartedService
        val service = Robolectric.buildService(TimerService::class.java, intent).create().startCommand(0, 1)
        var n = shadowOf(service.get()).lastForegroundNotification
        assertEquals(R.drawable.ic_notif, n.smallIcon.resId)
        assertEquals("Tabata", n.extras.getString(Notification.EXTRA_TITLE))
        assertEquals("Préparation · 00:03", n.extras.getString(Notification.EXTRA_TEXT))
        assertEquals(MainActivity::class.java.name, shadowOf(n.contentIntent).savedIntent.component!!.className)
        idle(1_000)
        val manager = shadowOf(service.get().getSystemService(NotificationManager::class.java))
        assertEquals("Préparation · 00:02", manager.getNotification(1).extras.getString(Notification.EXTRA_TEXT))
        assertEquals(listOf("Pause", "Suivant"), manager.getNotification(1).actions.map { it.title })
        // Replays the Pause action's saved intent with a new start id, as a tap on the
        // notification would.
        service.get().onStartCommand(shadowOf(manager.getNotification(1).actions[0].actionIntent).savedIntent, 0, 2)
        assertTrue(run.paused)
        n = manager.getNotification(1)
        assertEquals("Reprendre", n.actions[0].title)
        service.get().onStartCommand(shadowOf(n.actions[1].actionIntent).savedIntent, 0, 3)
        assertEquals(1, run.idx)
        click("Quitter")
        // Quitting the run must stop the foreground service, not just update its notification.
        assertEquals(TimerService::class.java.name, shadowOf(engineApp()).nextStoppedService.component!!.className)
        service.destroy()
    }
}
