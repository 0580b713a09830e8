/*
 * Plain data holder pairing a name with labelled stats and lap values.
 */
package fr.velnolia.sporttimer

data class Summary(
    val name: String,
    val stats: List<Pair<String, String>>,
    val laps: List<Double>,
)
