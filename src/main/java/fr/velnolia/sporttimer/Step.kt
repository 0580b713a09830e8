package fr.velnolia.sporttimer

import kotlinx.serialization.Serializable

/** One circuit step: kind is "work" or "rest", dur is in seconds. */
@Serializable
data class Step(
    val kind: String,
    val name: String,
    val dur: Int,
)
