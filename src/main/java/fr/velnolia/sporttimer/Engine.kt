/*
 * Runs a workout timer as a single shared object. `start` builds the segments, then a 50 ms
 * main-looper loop moves through them by monotonic elapsed time and fires countdown cues. The cue
 * keys stored in `run` make each cue fire only once per segment. Pause and resume shift the
 * segment start so that paused time is never counted. `finish` records a session, builds the
 * summary stats and stops the foreground service after a delay. The Compose state and the two
 * flows tell the UI when to redraw. `init` must be called before anything else, because `app` and
 * `sounds` are set only there.
 */
package fr.velnolia.sporttimer

import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.core.content.ContextCompat
import kotlinx.coroutines.flow.MutableStateFlow
import kotlin.math.ceil
import kotlin.math.roundToLong

/**
 * Moteur du timer.
 * Le chronomètre repose sur l'horloge monotone (SystemClock.elapsedRealtime).
 * Les transitions avancent d'autant de segments que le temps écoulé.
 */
object Engine {
    private lateinit var app: Context
    private val handler = Handler(Looper.getMainLooper())

    /** État Compose de l'écran courant. */
    var screen by mutableStateOf<Screen>(Screen.Home)
    var run by mutableStateOf<Run?>(null)
        private set
    var summary by mutableStateOf<Summary?>(null)
        private set
    var muted by mutableStateOf(false)
    /** Config mémorisée du dernier départ. */
    var lastEdit: EditState? = null
        private set

    val tick = MutableStateFlow(0L)   // battement de l'horloge
    val changes = MutableStateFlow(0) // changements structurants

    lateinit var sounds: Sounds
        private set

    fun init(context: Context) {
        // Later calls keep the first application context.
        if (::app.isInitialized) return
        app = context.applicationContext
        Journal.init(app)
        Store.init(app)
        sounds = Sounds(app)
    }

    // ---- Configuration ----

    fun openConfig(m: ModeDef, cfg: Config? = null, name: String = "") {
        val c = cfg ?: Store.lastConfig(m.key)
        // Saved values replace the mode defaults key by key, because map `plus` lets the
        // right-hand entries win. Keys that were never saved keep their defaults.
        val vals = m.def.values + (c?.values ?: emptyMap())
        val steps = if (m.usesSteps) (c?.steps ?: m.def.steps) else emptyList()
        screen = Screen.Config(EditState(m, Config(vals, steps), name))
    }

    // ---- Départ / construction des segments ----

    fun start(edit: EditState) {
        val segs = buildSegments(edit.mode.key, edit.cfg)
        // If there are no segments, nothing is saved and the current state is left as it is.
        if (segs.isEmpty()) return
        Store.saveLastConfig(edit.mode.key, edit.cfg)
        lastEdit = edit
        // Removing any pending loop before posting keeps a single loop running when `start` is
        // called during a run.
        handler.removeCallbacks(loop)
        val now = SystemClock.elapsedRealtime()
        run = Run(edit.mode.key, edit.name.ifBlank { edit.mode.title }, segs).apply {
            startedAt = now
            lastTick = now
        }
        summary = null
        screen = Screen.Running
        ContextCompat.startForegroundService(app, Intent(app, TimerService::class.java))
        // Départ : bip + voix + vibration.
        enterSegment(0, now)
        handler.post(loop)
    }

    private fun enterSegment(i: Int, at: Long, announce: Boolean = true) {
        val r = run ?: return
        // Clearing the cues here lets every countdown cue fire again each time a segment is
        // entered, including re-entry through `prev`.
        r.idx = i; r.startedAt = at; r.pauseElapsed = 0.0; r.cues.clear()
        val s = r.cur
        if (announce) {
            if (s.kind == Kind.WORK) { sounds.workBeep(); sounds.buzz(250) }
            else { sounds.restBeep(); sounds.buzz(120, 80, 120) }
            sounds.speak(s.note)
        }
        changes.value++
        tick.value++
    }

    // ---- Boucle d'horloge (un seul Handler) : toutes les 50 ms ----

    private val loop = object : Runnable {
        override fun run() {
            tick()
            // Once the run has finished or is null, the loop stops rescheduling itself.
            if (run?.finished == false) handler.postDelayed(this, 50)
        }
    }

    private fun tick() {
        val r = run ?: return
        if (r.finished) return
        val now = SystemClock.elapsedRealtime()
        if (!r.paused) {
            // Only unpaused intervals between ticks are added. Since `lastTick` moves on every
            // tick, paused spans are skipped.
            r.active += now - r.lastTick
            // Avance segment par segment selon le temps écoulé (anti-retard).
            var seg = r.cur
            var el = (now - r.startedAt) / 1000.0
            while (el >= seg.dur) {
                // If the last segment has run out, the run ends here, before the next cues are
                // checked.
                if (r.idx + 1 >= r.segs.size) { finish(natural = true); return }
                // The next segment starts at the planned end, not at now, so lateness carries
                // forward. Example: with `startedAt` 10000 and `dur` 30.0, `endMs` is 40000. If
                // `now` is 43000, the next segment already has 3 s elapsed and is entered
                // silently, because 3000 ≥ 1500.
                val endMs = r.startedAt + (seg.dur * 1000).roundToLong()
                // Rattrapage silencieux si on est arrivés en retard.
                enterSegment(r.idx + 1, endMs, announce = now - endMs < 1500)
                seg = r.cur
                el = (now - r.startedAt) / 1000.0
            }
            cues(r, seg, el)
        }
        r.lastTick = now
        tick.value = now
    }

    private inline fun cue(r: Run, key: String, fn: () -> Unit) {
        if (r.cues.add(key)) fn()
    }

    private fun cues(r: Run, seg: Seg, el: Double) {
        // Open-ended segments get no countdown cues.
        if (seg.dur.isInfinite()) return
        // Example: with `dur` 30 and `el` 27.2, `remain` is ceil(2.8) = 3, which gives key "c3".
        // The set rejects the same key on later ticks.
        val remain = ceil(seg.dur - el).toInt()
        if (remain in 1..3) cue(r, "c$remain") { sounds.tickBeep(); sounds.buzz(40) }
        if (seg.dur >= 30 && remain == 10) cue(r, "10") { sounds.speak("10 secondes") }
        if (seg.dur >= 180 && remain == 60) cue(r, "60") { sounds.speak("Plus qu’une minute") }
        if (seg.dur >= 120 && seg.kind == Kind.WORK && el >= seg.dur / 2)
            cue(r, "half") { sounds.speak("Mi-parcours") }
    }

    fun pause() {
        val r = run ?: return
        if (r.paused || r.finished) return
        val now = SystemClock.elapsedRealtime()
        // This records the elapsed segment time, which `resume` uses to rebuild `startedAt`.
        r.pauseElapsed = r.segElapsed(now)
        r.active += now - r.lastTick
        r.paused = true
        sounds.stopSpeaking()
        changes.value++; tick.value++
    }

    fun resume() {
        val r = run ?: return
        if (!r.paused || r.finished) return
        val now = SystemClock.elapsedRealtime()
        // Example: with `pauseElapsed` 12.5 and `now` 100000, `startedAt` becomes 87500, so the
        // segment continues from 12.5 s.
        r.startedAt = now - (r.pauseElapsed * 1000).roundToLong()
        r.lastTick = now
        r.paused = false
        changes.value++; tick.value++
    }

    fun toggle() {
        val r = run ?: return
        if (r.paused) resume() else pause()
    }

    private fun goTo(i: Int) {
        val r = run ?: return
        val now = SystemClock.elapsedRealtime()
        if (!r.paused) r.active += now - r.lastTick
        // Resetting `lastTick` stops the next tick from counting this interval a second time.
        r.lastTick = now
        enterSegment(i, now)
    }

    fun next() {
        val r = run ?: return
        if (r.finished) return
        if (r.idx + 1 >= r.segs.size) finish() else goTo(r.idx + 1)
    }

    fun prev() {
        val r = run ?: return
        if (r.finished) return
        // Within the first 2 s of a segment, this goes back one segment. After that it restarts
        // the current one. The first segment always restarts.
        val target = if (r.segElapsed() > 2.0 || r.idx == 0) r.idx else r.idx - 1
        goTo(target)
    }

    fun repPlus() { run?.let { it.reps += 1; sounds.tapBeep(); sounds.buzz(30) } }
    fun repMinus() { run?.let { if (it.reps > 0) it.reps -= 1 } }
    fun lap() {
        val r = run ?: return
        if (r.paused) return
        r.laps.add(r.segElapsed()); sounds.tapBeep(); sounds.buzz(30)
    }

    // ---- Fin : résumé + journal + effets ----

    fun finish(natural: Boolean = false) {
        val r = run ?: return
        if (r.finished) return
        val now = SystemClock.elapsedRealtime()
        if (!r.paused) r.active += now - r.lastTick
        // For a stopwatch segment, elapsed seconds are capped at the segment duration and
        // truncated. For example, 95.7 becomes 95.
        if (r.cur.stopwatch) r.result = minOf(r.segElapsed(now), r.cur.dur).toLong()
        r.finished = true
        handler.removeCallbacks(loop)
        // Célébration : bip + vibrations + voix.
        sounds.finishBeep(); sounds.buzz(200, 100, 200, 100, 400)
        sounds.speak("Terminé ! Bravo !")

        // Active milliseconds are rounded to whole seconds. For example, 61500 becomes 62.
        val activeSec = (r.active / 1000.0).roundToLong()
        Store.addSession(Session(
            System.currentTimeMillis(), r.mode, r.name,
            activeSec,
            if (r.mode == "amrap") r.reps else null,
            r.result
        ))

        val stats = mutableListOf(fmt(activeSec) to "Durée active")
        if (r.mode == "amrap") {
            stats.add(r.reps.toString() to "Rounds")
            // Example: with 600 active seconds and 7 rounds, 85.71 rounds to 86 per round.
            if (r.reps > 0) stats.add(fmt((activeSec.toDouble() / r.reps).roundToLong()) to "Moyenne / round")
        }
        r.result?.let { stats.add(fmt(it) to "Temps final") }
        if (r.mode !in listOf("amrap", "fortime", "countdown")) {
            // This counts the work segments reached so far, including the current one even if it
            // was cut short.
            val efforts = r.segs.filterIndexed { i, s -> s.kind == Kind.WORK && i <= r.idx }
            stats.add(efforts.size.toString() to "Intervalles d’effort")
        }
        summary = Summary(r.name, stats, r.laps.toList())
        screen = Screen.Done
        changes.value++
        // Arrête le service après un court délai.
        handler.postDelayed({ stopService() }, if (natural) 4000 else 2500)
    }

    fun quit() {
        run?.finished = true
        handler.removeCallbacks(loop)
        sounds.stopSpeaking()
        run = null
        screen = Screen.Home
        stopService()
    }

    private fun stopService() {
        // A run started during the delay keeps the service alive, because the delayed stop then
        // does nothing.
        if (run == null || run?.finished == true)
            app.stopService(Intent(app, TimerService::class.java))
    }

    /** Temps restant de l'étape en millisecondes, null si la durée n'est pas finie. */
    fun remainingMs(r: Run): Long? {
        val s = r.cur
        if (s.dur.isInfinite() || s.dur.isNaN()) return null
        // The remaining seconds are converted to milliseconds and rounded. For example, `dur` 45
        // with 12.3 s elapsed gives 32700.
        return ((s.dur - r.segElapsed()) * 1000).roundToLong()
    }
}
