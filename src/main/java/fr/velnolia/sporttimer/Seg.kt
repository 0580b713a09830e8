package fr.velnolia.sporttimer

/** One segment of the timer. */
data class Seg(
    val kind: Kind,
    val dur: Double,
    val label: String? = null,
    val color: Long? = null,
    val say: String? = null,         // text announced for this segment
    val round: Int = 0, val rounds: Int = 0,
    val set: Int = 0, val sets: Int = 0,
    val step: Int = 0, val steps: Int = 0,
    val countUp: Boolean = false,
    val reps: Boolean = false,
    val laps: Boolean = false
) { val title: String get() = label ?: kind.label }
