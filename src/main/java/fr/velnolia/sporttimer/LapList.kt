package fr.velnolia.sporttimer

import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.sp

/** Temps de passage : numéro, temps depuis le passage précédent, temps cumulé. */
@Composable
fun LapList(laps: List<Double>, modifier: Modifier = Modifier) {
    val rows = laps.mapIndexed { i, t -> Triple(i + 1, t - (laps.getOrNull(i - 1) ?: 0.0), t) }
    LazyColumn(modifier) {
        items(rows.size, key = LapListKey({ it.first }, rows), contentType = LapListContentType(LapListNoContentType, rows)) {
            LapListRow(rows, 16.sp)(this, it)
        }
    }
}
