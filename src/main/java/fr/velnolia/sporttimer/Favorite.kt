/*
 * Serializable record holding an id, a name, a mode string and a Config.
 */
package fr.velnolia.sporttimer

import kotlinx.serialization.Serializable

@Serializable
data class Favorite(
    val id: Long,
    val name: String,
    val mode: String,
    val cfg: Config,
)
