/*
 * Defines the adjustable settings with their bounds and the catalogue of workout modes with their
 * default configurations. buildSegments turns a mode key and its Config into a flat, ordered list
 * of timed segments. The list runs preparation, then the mode's work and rest pattern, then an
 * optional cooldown. totalOf and the formatting functions read that list or raw seconds for
 * display. nextValue moves a setting up or down by a step that grows with the current value.
 */
package fr.velnolia.sporttimer

// Catalogue des échelles de réglage (durées en secondes ou comptages).
val FIELDS: Map<String, FieldDef> = mapOf(
    "prepare"  to FieldDef("Préparation", FieldType.TIME, 0, 300),
    "work"     to FieldDef("Effort", FieldType.TIME, 5, 3600),
    "rest"     to FieldDef("Repos", FieldType.TIME, 0, 3600),
    "rounds"   to FieldDef("Rounds", FieldType.COUNT, 1, 99),
    "sets"     to FieldDef("Séries", FieldType.COUNT, 1, 20),
    "setRest"  to FieldDef("Repos entre séries", FieldType.TIME, 0, 900),
    "interval" to FieldDef("Toutes les", FieldType.TIME, 10, 900),
    "duration" to FieldDef("Durée", FieldType.TIME, 10, 7200),
    "cap"      to FieldDef("Time cap", FieldType.TIME, 0, 7200, "0 = sans limite"),
    "roundRest" to FieldDef("Repos entre tours", FieldType.TIME, 0, 900),
    "cooldown"  to FieldDef("Retour au calme", FieldType.TIME, 0, 1800),
)

/**
 * Shared by Tabata and HIIT; a mode's editable fields are exactly the keys in its list, in that
 * order.
 */
private val INTERVAL_FIELDS = listOf("prepare", "work", "rest", "rounds", "sets", "setRest", "cooldown")

// Catalogue des modes : métadonnées, champs éditables et défauts.
val MODES: List<ModeDef> = listOf(
    ModeDef(
        key = "tabata", title = "Tabata", emoji = "🔥", color = 0xFFEF4444, sub = "20 s / 10 s · 4 × 4",
        desc = "4 séries de 4 rounds : 20 s d’effort maximal, 10 s de repos, 1 min de récupération entre les séries.",
        fields = INTERVAL_FIELDS,
        def = Config(mapOf("prepare" to 10, "work" to 20, "rest" to 10, "rounds" to 4, "sets" to 4, "setRest" to 60, "cooldown" to 0)),
    ),
    ModeDef(
        key = "hiit", title = "HIIT", emoji = "⚡", color = 0xFFF97316, sub = "Intervalles effort / repos",
        desc = "Alternez effort et repos, en rounds et en séries.",
        fields = INTERVAL_FIELDS,
        def = Config(mapOf("prepare" to 10, "work" to 20, "rest" to 10, "rounds" to 4, "sets" to 4, "setRest" to 90, "cooldown" to 0)),
    ),
    ModeDef(
        key = "emom", title = "EMOM", emoji = "⏱️", color = 0xFFEAB308, sub = "Every Minute On the Minute",
        desc = "Démarrez l’exercice au début de chaque intervalle ; le temps restant sert de repos.",
        fields = listOf("prepare", "interval", "rounds"),
        def = Config(mapOf("prepare" to 10, "interval" to 60, "rounds" to 10)),
    ),
    ModeDef(
        key = "amrap", title = "AMRAP", emoji = "🔁", color = 0xFF22C55E, sub = "Max de tours dans le temps",
        desc = "As Many Rounds As Possible : enchaînez un maximum de tours. Comptez-les d’un tap.",
        fields = listOf("prepare", "duration"),
        def = Config(mapOf("prepare" to 10, "duration" to 720)),
    ),
    ModeDef(
        key = "fortime", title = "For Time", emoji = "🏁", color = 0xFF3B82F6, sub = "Chrono avec time cap",
        desc = "Terminez le travail le plus vite possible et enregistrez vos temps de passage.",
        fields = listOf("prepare", "cap"),
        def = Config(mapOf("prepare" to 10, "cap" to 0)),
    ),
    ModeDef(
        key = "circuit", title = "Circuit", emoji = "🏋️",
        color = 0xFFA855F7,
        sub = "Vos exercices, enchaînés",
        desc = "Composez votre enchaînement : chaque exercice est annoncé à voix haute.",
        fields = listOf("prepare", "rounds", "roundRest", "cooldown"),
        def = Config(
            values = mapOf("prepare" to 10, "rounds" to 3, "roundRest" to 60, "cooldown" to 0),
            steps = listOf(
                Step("work", "Jumping jacks", 30), Step("rest", "Repos", 10),
                Step("work", "Pompes", 30), Step("rest", "Repos", 10),
                Step("work", "Squats", 30), Step("rest", "Repos", 10),
                Step("work", "Gainage", 30),
            ),
        ),
        labels = mapOf("rounds" to "Tours"), usesSteps = true,
    ),
    ModeDef(
        key = "countdown", title = "Minuteur", emoji = "⏳", color = 0xFF14B8A6, sub = "Compte à rebours simple",
        desc = "Un simple compte à rebours, avec bips sur les dernières secondes.",
        fields = listOf("duration"),
        def = Config(mapOf("duration" to 300)),
    ),
)

/**
 * first throws NoSuchElementException when no mode has this key, so buildSegments fails on an
 * unknown key before building anything.
 */
fun mode(key: String): ModeDef = MODES.first { it.key == key }

// ---------------------------------------------------------------------------
// Construction des segments
// ---------------------------------------------------------------------------
fun buildSegments(modeKey: String, c: Config): List<Seg> {
    val segs = mutableListOf<Seg>()
    val color = mode(modeKey).color
    // Every segment passes through here, so any phase whose duration is zero is silently left out
    // (for example prepare 0 or rest 0).
    fun add(s: Seg) { if (s.dur > 0) segs.add(s) }

    add(Seg(kind = Kind.PREPARE, dur = c["prepare"].toDouble(), note = "Préparez-vous"))

    when (modeKey) {
        "countdown" -> add(Seg(kind = Kind.WORK, dur = c["duration"].toDouble(), lbl = "Minuteur", col = color))

        "emom" -> for (m in 1..c["rounds"]) {
            // The "Minute" wording is used only for an interval of exactly 60 s; with 90 s the
            // third segment is labelled "Intervalle 3".
            val tag = (if (c["interval"] == 60) "Minute " else "Intervalle ") + m
            add(Seg(kind = Kind.WORK, dur = c["interval"].toDouble(), lbl = tag, col = color,
                round = m, rounds = c["rounds"],
                note = if (m == c["rounds"]) "$tag, la dernière !" else tag))
        }

        "amrap" -> add(Seg(kind = Kind.WORK, dur = c["duration"].toDouble(), lbl = "AMRAP", col = color, amrap = true,
            note = "C’est parti !"))

        "fortime" -> {
            // A cap of 0 gives an infinite duration, which still passes the dur > 0 check; totalOf
            // then returns infinity, and fmtTotal shows it as unlimited.
            val cap = if (c["cap"] > 0) c["cap"].toDouble() else Double.POSITIVE_INFINITY
            add(Seg(kind = Kind.WORK, dur = cap, lbl = "For Time", col = color, stopwatch = true, laps = true, note = "C’est parti !"))
        }

        "circuit" -> {
            // Zero-length steps are dropped before numbering, so step i+1 and steps = order.size
            // count only the steps actually played.
            val order = c.steps.filter { it.dur > 0 }
            for (r in 1..c["rounds"]) {
                order.forEachIndexed { i, s ->
                    val kind = if (s.kind == "rest") Kind.REST else Kind.WORK
                    // A blank step name falls back to the kind's label.
                    val name = s.name.trim().ifEmpty { kind.label }
                    add(Seg(kind = kind, dur = s.dur.toDouble(), lbl = name, note = name,
                        round = r, rounds = c["rounds"], step = i + 1, steps = order.size))
                }
                if (r < c["rounds"] && c["roundRest"] > 0) {
                    // When the round ends on a rest step, that rest is replaced by the
                    // between-rounds rest rather than followed by it; no round rest follows the
                    // final round.
                    if (segs.lastOrNull()?.kind == Kind.REST) segs.removeAt(segs.lastIndex) // évite deux repos d'affilée
                    add(Seg(kind = Kind.SET_REST, dur = c["roundRest"].toDouble(), lbl = "Repos entre tours",
                        round = r, rounds = c["rounds"],
                        note = "Fin du tour $r. Récupération"))
                }
            }
            // Trailing rests are stripped so the circuit ends on work, where the cooldown can
            // follow.
            while (segs.isNotEmpty() && (segs.last().kind == Kind.REST || segs.last().kind == Kind.SET_REST))
                segs.removeAt(segs.lastIndex)
        }

        else -> { // tabata, hiit
            // With the Tabata defaults, each set gives 4 work and 3 rest segments, with 3 set
            // rests between the 4 sets. That is 31 segments plus preparation, totalling 10 + 16×20
            // + 12×10 + 3×60 = 630 s.
            for (s in 1..c["sets"]) {
                for (r in 1..c["rounds"]) {
                    // Only the final round of the final set gets the "last round" note.
                    val isLast = s == c["sets"] && r == c["rounds"]
                    add(Seg(kind = Kind.WORK, dur = c["work"].toDouble(),
                        note = if (isLast) "Dernier round !" else "Round $r",
                        round = r, rounds = c["rounds"], set = s, sets = c["sets"]))
                    if (r < c["rounds"]) add(Seg(kind = Kind.REST, dur = c["rest"].toDouble(), note = "Repos", round = r, rounds = c["rounds"], set = s, sets = c["sets"]))
                }
                if (s < c["sets"]) add(Seg(kind = Kind.SET_REST, dur = c["setRest"].toDouble(), set = s, sets = c["sets"],
                    note = "Fin de la série $s. Récupération"))
            }
        }
    }

    // Sans aucun effort, la séance est vide.
    if (segs.any { it.kind == Kind.WORK }) {
        // The cooldown is appended only when some work exists; a zero cooldown is dropped by add.
        add(Seg(kind = Kind.COOLDOWN, dur = c["cooldown"].toDouble(), note = "Retour au calme"))
        return segs
    }
    // A plan with no work yields an empty list, even if a preparation segment was built.
    return emptyList()
}

/**
 * The sum is infinite for For Time without a cap.
 */
fun totalOf(segs: List<Seg>): Double = segs.sumOf { it.dur }

// ---------------------------------------------------------------------------
// Formatage
// ---------------------------------------------------------------------------
fun fmt(sec: Long): String {
    // Negative input shows as zero. For example, 3725 gives h=1, mm=2, r=5, so "1:02:05"; 95 gives
    // "01:35".
    val s = maxOf(0L, sec)
    val m = s / 60; val r = s % 60
    val h = m / 60; val mm = m % 60
    return if (h > 0) "%d:%02d:%02d".format(h, mm, r) else "%02d:%02d".format(mm, r)
}

/**
 * Count fields show the raw number, and a cap of 0 shows as none. getValue throws for a key
 * missing from FIELDS.
 */
fun fmtField(f: String, v: Int): String = when {
    FIELDS.getValue(f).type == FieldType.COUNT -> v.toString()
    f == "cap" && v == 0 -> "Aucun"
    else -> fmt(v.toLong())
}

fun fmtTotal(sec: Double): String {
    if (sec.isInfinite()) return "Illimitée"
    // Fractional seconds are truncated.
    val s = sec.toLong(); val m = s / 60; val r = s % 60
    return when {
        // At an hour or more the seconds are dropped: 3900 s gives "1 h 05". Below that, 630 s
        // gives "10 min 30" and 600 s gives "10 min".
        m >= 60 -> "%d h %02d".format(m / 60, m % 60)
        r > 0 -> "%d min %02d".format(m, r)
        else -> "$m min"
    }
}

// ---------------------------------------------------------------------------
// Pas d'incrément : 5 s sous 1 min, 15 s jusqu'à 5 min, 30 s jusqu'à 20 min, 1 min au-delà.
// ---------------------------------------------------------------------------
fun nextValue(v: Int, dir: Int, type: FieldType): Int {
    // Counts move by dir itself. Neither branch clamps to the FieldDef minimum or maximum, so
    // callers must apply the bounds.
    if (type == FieldType.COUNT) return v + dir
    // Only the sign of dir matters for times. Going down uses the step of v - 1, so boundaries
    // reverse cleanly: 60 up gives 75, 75 down gives 60, and 60 down gives 55.
    return if (dir > 0) v + stepFor(v) else v - stepFor(v - 1)
}

private fun stepFor(v: Int) = when { v < 60 -> 5; v < 300 -> 15; v < 1200 -> 30; else -> 60 }
