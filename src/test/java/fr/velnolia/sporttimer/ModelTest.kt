/*
 * Unit-tests the pure functions that turn a mode key and its config into timed segments, along
 * with the value stepping and time formatting helpers. None of these tests needs the Android
 * runtime. Segments are built from a mode's defaults merged with each test's overrides.
 */
package fr.velnolia.sporttimer

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

/** The rules of Model.kt that the screens and Engine rest on. */
class ModelTest {
    /**
     * Map addition lets the given values replace the mode defaults key by key.
     */
    private fun segs(key: String, values: Map<String, Int>, steps: List<Step> = emptyList()) =
        buildSegments(key, Config(mode(key).def.values + values, steps))

    @Test
    fun tabataDefaultsGiveFourSetsOfFourRounds() {
        val segs = buildSegments("tabata", mode("tabata").def)
        assertEquals(Kind.PREPARE, segs.first().kind)
        // One preparation, then four sets of four rounds: 16 work segments, 3 rests inside each
        // set for 12 in all, and 3 set rests between the 4 sets.
        assertEquals(listOf(1, 16, 12, 3), listOf(Kind.PREPARE, Kind.WORK, Kind.REST, Kind.SET_REST).map { k -> segs.count { it.kind == k } })
        assertEquals("Dernier round !", segs.last().note)
        assertEquals("10 min 30", fmtTotal(totalOf(segs)))
    }

    @Test
    fun forTimeWithoutCapRunsWithoutEnd() {
        val seg = segs("fortime", mapOf("prepare" to 0, "cap" to 0)).single()
        // A cap of 0 means the session has no end: a single stopwatch segment with laps and an
        // infinite duration.
        assertTrue(seg.stopwatch && seg.laps && seg.dur.isInfinite())
        assertEquals("Illimitée", fmtTotal(seg.dur))
        assertEquals(300.0, segs("fortime", mapOf("cap" to 300)).last().dur, 0.0)
    }

    @Test
    fun circuitSkipsEmptyStepsNamesBlankOnesAndEndsOnWork() {
        val steps = listOf(Step("work", " ", 20), Step("rest", "Pause", 0), Step("rest", "", 10))
        // The 0 s step is skipped, so only two steps count. The trailing rest never appears,
        // because each round ends on its work before the 30 s round rest. The blank work name
        // falls back to Effort.
        val segs = segs("circuit", mapOf("prepare" to 0, "rounds" to 2, "roundRest" to 30), steps)
        assertEquals(listOf("Effort", "Repos entre tours", "Effort"), segs.map { it.title })
        assertEquals(listOf(1, 0, 1), segs.map { it.step })
        assertEquals(2, segs.first().steps)
        // With no work step the circuit yields no segments at all, not even the preparation.
        assertEquals(emptyList<Seg>(), segs("circuit", mapOf("prepare" to 10), listOf(Step("rest", "", 10))))
    }

    @Test
    fun emomNamesMinutesOnlyForSixtySeconds() {
        // With the default 60 s interval each round is titled as a minute. A 45 s interval
        // switches to interval numbering.
        assertEquals("Minute 1", segs("emom", mapOf("prepare" to 0)).first().title)
        val segs = segs("emom", mapOf("interval" to 45, "rounds" to 2))
        assertEquals(listOf("Préparation", "Intervalle 1", "Intervalle 2"), segs.map { it.title })
        assertEquals("Intervalle 2, la dernière !", segs.last().note)
    }

    @Test
    fun stepsAndFormats() {
        // The step depends on the value: 55 up gives 60, 60 up jumps to 75, 75 down returns to 60,
        // and 60 down gives 55.
        assertEquals(listOf(60, 75, 60, 55), listOf(nextValue(55, 1, FieldType.TIME), nextValue(60, 1, FieldType.TIME),
            nextValue(75, -1, FieldType.TIME), nextValue(60, -1, FieldType.TIME)))
        assertEquals(330, nextValue(300, 1, FieldType.TIME))
        assertEquals(5, nextValue(4, 1, FieldType.COUNT))
        // Hours appear only when needed, and negative seconds print as zero.
        assertEquals(listOf("02:05", "1:02:05", "00:00"), listOf(fmt(125), fmt(3725), fmt(-3)))
        // For cap, 0 prints as none. Other time fields use mm:ss, and counts stay plain numbers.
        assertEquals(listOf("Aucun", "01:00", "4"), listOf(fmtField("cap", 0), fmtField("cap", 60), fmtField("sets", 4)))
        assertEquals(listOf("1 min 30", "2 min", "1 h 02"), listOf(fmtTotal(90.0), fmtTotal(120.0), fmtTotal(3725.0)))
    }
}
