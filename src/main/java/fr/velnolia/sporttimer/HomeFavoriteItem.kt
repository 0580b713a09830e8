/*
 * Renders one saved favorite as a list row, showing its mode's emoji and title and the formatted
 * total of the segments built from its mode and config.
 */
package fr.velnolia.sporttimer

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

internal class HomeFavoriteItem(
    private val items: List<Favorite>,
    private val onFavorite: (Favorite, Boolean) -> Unit,
) : @Composable (LazyItemScope, Int) -> Unit {
    @Composable
    override fun invoke(scope: LazyItemScope, index: Int) {
        val f = items[index]
        val d = mode(f.mode)
        // The click handler is remembered per onFavorite and favorite, so a new one is built only
        // when either changes.
        ListRow(
            emoji = d.emoji,
            title = f.name,
            detail = "${d.title} · ${fmtTotal(totalOf(buildSegments(f.mode, f.cfg)))}",
            onClick = remember(onFavorite, f) { FavoriteOpen(onFavorite, f) },
            trailing = { with(FavoriteButtons(f, onFavorite)) { invoke() } },
        )
    }
}
