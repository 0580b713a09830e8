/*
 * Shows three toggle rows; each change saves through Store.updateSettings a copy with just that
 * flag replaced.
 */
package fr.velnolia.sporttimer

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable

/**
 * Card content of the home settings: sound, voice and vibration toggles.
 */
class HomeSettingsContent(
	private val settings: Settings,

) {

	@Composable
	operator fun ColumnScope.invoke() {
		// Each copy starts from the settings this content was built with, so the other flags keep
		// those values.
		SettingRow("Bips sonores", settings.sound) { v -> Store.updateSettings(settings.copy(sound = v)) }
		SettingRow("Annonces vocales", settings.voice) { v -> Store.updateSettings(settings.copy(voice = v)) }
		SettingRow("Vibrations", settings.vibrate, last = true) { v -> Store.updateSettings(settings.copy(vibrate = v)) }
	}

}
