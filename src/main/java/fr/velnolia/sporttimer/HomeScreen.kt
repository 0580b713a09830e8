package fr.velnolia.sporttimer

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

private val MODE_ROWS = MODES.chunked(2)

/**
 * Accueil : les modes deux par ligne, les favoris, l'historique et les réglages.
 * onQuickLaunch reçoit true pour démarrer le favori tout de suite.
 */
@Composable
fun HomeScreen(onOpenConfig: (ModeDef) -> Unit, onQuickLaunch: (Favorite, Boolean) -> Unit) {
    val favorites = Store.favorites
    val sessions = Store.sessions
    LazyColumn(Modifier.fillMaxSize(), contentPadding = PaddingValues(16.dp)) {
        item {
            Text(
                "Sport Timer", Modifier.padding(bottom = 16.dp),
                color = Color.White, fontSize = 28.sp, fontWeight = FontWeight.Bold,
            )
        }
        items(MODE_ROWS.size) { HomeModeRow(MODE_ROWS, onOpenConfig, it) }
        if (favorites.isNotEmpty()) {
            item { SectionTitle("Favoris") }
            items(
                favorites.size,
                key = HomeListKey({ "favori-${(it as Favorite).id}" }, favorites),
                contentType = HomeListContentType({ HomeFavoriteNoContentType(it as Favorite) }, favorites),
            ) { HomeFavoriteItem(favorites, onQuickLaunch)(this, it) }
        }
        if (sessions.isNotEmpty()) {
            item {
                Row(verticalAlignment = Alignment.Bottom) {
                    SectionTitle("Historique", Modifier.weight(1f))
                    TextButton(onClick = { Store.clearSessions() }) { Text("Effacer", color = muted) }
                }
            }
            items(
                sessions.size,
                key = HomeSessionsKey({ "séance-${(it as Session).date}" }, sessions),
                contentType = HomeSessionsContentType({ "séance" }, sessions),
            ) { HomeSessionItem(sessions, it) }
        }
        item { HomeSettingsItem(Store.settings) }
    }
}
