package fr.velnolia.sporttimer

import kotlinx.serialization.Serializable

/** One finished session. */
@Serializable
data class Session(
    val date: Long,
    val mode: String,
    val name: String,
    val active: Long,
    val reps: Int? = null,
    val result: Long? = null
)
