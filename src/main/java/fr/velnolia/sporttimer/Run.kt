/*
 * Tracks a session in progress over a fixed segment list. It records the current index, the start
 * time in milliseconds from elapsedRealtime, and a frozen elapsed value while paused. Elapsed and
 * planned times are derived from these fields. Laps and reps are Compose state, so the UI updates
 * when they change.
 */
package fr.velnolia.sporttimer

import android.os.SystemClock
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.setValue
import kotlin.math.min

// ---------------------------------------------------------------------------
// Séance en cours ; reps et laps sont observés par Compose.
// ---------------------------------------------------------------------------
class Run(val mode: String, val name: String, val segs: List<Seg>) {
    // Temps planifié au début de chaque segment
    val before = DoubleArray(segs.size).also { arr ->
        var acc = 0.0
        // Prefix sums: durations 10, 20 and 10 give offsets 0, 10 and 30.
        segs.forEachIndexed { i, s -> arr[i] = acc; acc += s.dur }
    }
    val total: Double = totalOf(segs)
    val laps = mutableStateListOf<Double>()                // temps de passage (For Time)
    var reps by mutableIntStateOf(0)                        // AMRAP
    val cues = mutableSetOf<String>()
    var idx = 0
    var startedAt = 0L
    var pauseElapsed = 0.0
    var paused = false
    var active = 0L
    var lastTick = 0L
    var finished = false
    var result: Long? = null

    /**
     * Throws when idx is outside segs, including when segs is empty.
     */
    val cur: Seg get() = segs[idx]

    /**
     * While paused, the stored value is returned, so the clock stands still.
     */
    fun segElapsed(now: Long = SystemClock.elapsedRealtime()) =
        if (paused) pauseElapsed else (now - startedAt) / 1000.0

    /**
     * Clamped so that overrunning a segment never counts beyond its planned length.
     */
    fun planTime() = before[idx] + min(segElapsed(), cur.dur)

    // Texte d'info affiché sous le compte : progression dans le circuit / EMOM.
    fun infoText(seg: Seg = cur): String = buildList {
        // Only the parts that are set are shown, for example "Exercice 2/7 · Tour 1/3" in a
        // circuit.
        if (seg.step > 0) add("Exercice ${seg.step}/${seg.steps}")
        if (seg.round > 0) add(if (mode == "emom") "${seg.round}/${seg.rounds}"
        else (if (mode == "circuit") "Tour" else "Round") + " ${seg.round}/${seg.rounds}")
        if (seg.sets > 1) add("Série ${seg.set}/${seg.sets}")
    }.joinToString(" · ")

    /**
     * The duration is omitted when it is infinite.
     */
    fun nextText(): String = segs.getOrNull(idx + 1)?.let {
        "Ensuite : " + it.title + (it.dur.takeIf { d -> d.isFinite() }?.let { d -> " · " + fmt(d.toLong()) } ?: "")
    } ?: "Dernier intervalle"
}
