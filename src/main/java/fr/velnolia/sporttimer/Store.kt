/*
 * Holds app settings, favorites and session history as Compose-observable state, loaded once from
 * private SharedPreferences as JSON and written back after every change. init must run before any
 * other call, because every read and write uses prefs. Each mutator first replaces the whole
 * value, then persists it with apply, which writes asynchronously. Per-mode last configs are read
 * straight from prefs and are not kept in observable state.
 */
package fr.velnolia.sporttimer

import android.content.Context
import android.content.SharedPreferences
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json

// Les écrans lisent ces états ; toute écriture passe par les méthodes de
// Store, qui mettent à jour l'état puis le persistent.
object Store {
    private lateinit var prefs: SharedPreferences
    private val json = Json { ignoreUnknownKeys = true }

    var settings by mutableStateOf(Settings()); private set
    var favorites by mutableStateOf<List<Favorite>>(emptyList()); private set
    var sessions by mutableStateOf<List<Session>>(emptyList()); private set

    fun init(context: Context) {
        // Later calls return early, so state that is already loaded is never reset.
        if (::prefs.isInitialized) return
        prefs = context.getSharedPreferences("sport-timer", Context.MODE_PRIVATE)
        settings = read<Settings>("settings") ?: Settings()
        favorites = read<List<Favorite>>("favorites") ?: emptyList()
        sessions = read<List<Session>>("sessions") ?: emptyList()
    }

    private inline fun <reified T> read(key: String): T? {
        val s = prefs.getString(key, null) ?: return null
        // A missing key or undecodable JSON yields null, so init falls back to defaults.
        return runCatching { json.decodeFromString<T?>(s) }.getOrNull()
    }

    private inline fun <reified T> write(key: String, value: T) {
        prefs.edit().putString(key, json.encodeToString(value)).apply()
    }

    fun updateSettings(s: Settings) {
        settings = s
        write("settings", s)
    }

    fun saveFavorite(name: String, mode: String, cfg: Config) {
        // Favorites are matched on name and mode together; a match keeps its id, and only its cfg
        // is replaced.
        val existing = favorites.firstOrNull { it.name == name && it.mode == mode }
        favorites = if (existing != null)
            favorites.map { if (it.id == existing.id) it.copy(cfg = cfg) else it }
        else {
            // New favorites go first, with the current time in milliseconds as their id.
            listOf(Favorite(System.currentTimeMillis(), name, mode, cfg)) +
                favorites
        }
        write("favorites", favorites)
    }

    fun deleteFavorite(id: Long) {
        favorites = favorites.filterNot { it.id == id }
        write("favorites", favorites)
    }

    fun addSession(s: Session) {
        // The list is newest first and capped at 50: with 50 stored, adding one drops the oldest.
        sessions = (listOf(s) + sessions).take(50)
        write("sessions", sessions)
    }

    fun clearSessions() {
        sessions = emptyList()
        write("sessions", sessions)
    }

    // Dernière config utilisée par mode.
    fun lastConfig(mode: String): Config? =
        prefs.getString("last2_$mode", null)?.let {
            runCatching { json.decodeFromString<Config?>(it) }.getOrNull()
        }

    fun saveLastConfig(mode: String, cfg: Config) {
        // Each mode has its own key, for example "last2_run" for mode "run".
        prefs.edit().putString("last2_$mode", json.encodeToString(cfg)).apply()
    }
}
