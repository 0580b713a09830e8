package fr.velnolia.sporttimer

import kotlinx.serialization.Serializable

/** Réglages de l'accueil : bips, voix et vibrations. */
@Serializable
data class Settings(
    val sound: Boolean = true,
    val voice: Boolean = true,
    val vibrate: Boolean = true,
)
