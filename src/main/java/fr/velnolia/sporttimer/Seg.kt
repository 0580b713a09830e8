package fr.velnolia.sporttimer

/** One segment of the timer. */
data class Seg(
    val kind: Kind,
    val dur: Double,
    val lbl: String? = null,
    val col: Long? = null,
    val note: String? = null,        // text announced for this segment
    val round: Int = 0, val rounds: Int = 0,
    val set: Int = 0, val sets: Int = 0,
    val step: Int = 0, val steps: Int = 0,
    val stopwatch: Boolean = false,
    val amrap: Boolean = false,
    val laps: Boolean = false
) { val title: String get() = lbl ?: kind.label }
