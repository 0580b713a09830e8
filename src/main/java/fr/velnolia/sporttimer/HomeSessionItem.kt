/*
 * Shows one saved session as a list row, with its mode's emoji, its name as the title, and the
 * date, active time and rounds or result as the detail.
 */
package fr.velnolia.sporttimer

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

@Composable
internal fun LazyItemScope.HomeSessionItem(items: List<Session>, index: Int) {
    val session = items[index]
    // Date reads session.date as epoch milliseconds, and the French locale gives French day and
    // month names.
    val date = SimpleDateFormat("EEE d MMM · HH:mm", Locale.FRANCE).format(Date(session.date))
    // Rounds take precedence over a recorded result.
    val tail = when {
        session.reps != null -> " · ${session.reps} rounds"
        session.result != null -> " · ${fmt(session.result)}"
        else -> ""
    }
    // If no mode matches the session's key, the row falls back to the default emoji.
    val mode = MODES.find { it.key == session.mode }
    ListRow(
        emoji = mode?.emoji ?: "⏱️",
        title = session.name,
        detail = "$date · ${fmt(session.active)}$tail",
    )
}
