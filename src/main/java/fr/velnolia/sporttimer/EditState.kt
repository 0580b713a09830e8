/*
 * Holds a config and name as Compose state, so reassigning either recomposes readers; the mode
 * stays fixed.
 */
package fr.velnolia.sporttimer

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue

class EditState(val mode: ModeDef, cfg: Config, name: String) {
    var cfg by mutableStateOf(cfg)
    var name by mutableStateOf(name)
}
