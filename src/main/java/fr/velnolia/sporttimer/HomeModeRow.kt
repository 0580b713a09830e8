/*
 * Renders one row of mode cards from a grid that is already split into rows. Each card reports its
 * own mode through onMode when tapped.
 */
package fr.velnolia.sporttimer

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

@Composable
internal fun LazyItemScope.HomeModeRow(items: List<List<ModeDef>>, onMode: (ModeDef) -> Unit, index: Int) {
    // index selects a row of the outer list, not a single mode, and an index past its end throws.
    val row = items[index]
    Row(
        Modifier.fillMaxWidth().padding(bottom = 12.dp),
        horizontalArrangement = Arrangement.spacedBy(12.dp),
        verticalAlignment = Alignment.Top,
    ) {
        // Each card gets weight 1, so two cards split the row width evenly.
        row.forEach { def ->
            ModeCard(def, Modifier.weight(1f), onClick = HomeModeClick(onMode, def))
        }
        // Keep a lone card at half width.
        if (row.size == 1) Spacer(Modifier.weight(1f))
    }
}
