package fr.velnolia.sporttimer

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle

// Couleurs partagées par les écrans.
val bg = Color(0xFF0F172A)
val muted = Color(0xFF94A3B8)
val accent = Color(0xFF3B82F6)

/** Chiffres à chasse fixe, pour que les temps ne bougent pas. */
val Tnum = TextStyle(fontFeatureSettings = "tnum")
