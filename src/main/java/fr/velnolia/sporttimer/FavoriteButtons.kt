/*
 * Renders a favorite row's two trailing 36-sized round icons: close removes the favorite from
 * Store by id via FavoriteDelete, and play calls onFavorite with start set to true via
 * FavoriteStart.
 */
package fr.velnolia.sporttimer

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.PlayArrow
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/**
 * Trailing buttons of a favorite row: delete and start.
 */
class FavoriteButtons(
	private val f: Favorite,
	private val onFavorite: (Favorite, start: Boolean) -> Unit,

) {

	@Composable
	operator fun RowScope.invoke() {
		RoundIcon(Icons.Filled.Close, "Supprimer", size = 36, onClick = FavoriteDelete(f))
		// Fixed 8 dp gap keeps the two icons apart inside the row.
		Spacer(Modifier.width(8.dp))
		RoundIcon(
			Icons.Filled.PlayArrow, "Démarrer", size = 36, bg = accent,
			onClick = FavoriteStart(onFavorite, f)
		)
	}

}
