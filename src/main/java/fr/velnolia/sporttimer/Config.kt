/*
 * Serializable integer settings keyed by name, plus steps; missing names read as 0, and with
 * returns an updated copy.
 */
package fr.velnolia.sporttimer

import kotlinx.serialization.Serializable

@Serializable
data class Config(
    val values: Map<String, Int>,
    val steps: List<Step> = emptyList(),
) {
    operator fun get(f: String) = values[f] ?: 0
    fun with(f: String, v: Int) = copy(values = values + (f to v))
}
