package fr.velnolia.sporttimer

/** Écran affiché par App(). */
sealed interface Screen {
    data object Home : Screen
    data class Config(val edit: EditState) : Screen
    data object Running : Screen
    data object Done : Screen
}
