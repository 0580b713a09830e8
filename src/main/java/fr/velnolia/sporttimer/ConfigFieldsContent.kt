package fr.velnolia.sporttimer

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * Card content of the config screen: one stepper row per field of the mode.
 */
class ConfigFieldsContent(

	private val def: ModeDef,
	private val state: EditState,

) {

	@Composable
	operator fun ColumnScope.invoke() {
		// The rest between sets only matters when there is more than one set
		val visible = def.fields.filter { f -> !(f == "setRest" && state.cfg["sets"] <= 1) }
		visible.forEachIndexed { i, f ->
			val field = FIELDS.getValue(f)
			Row(
				Modifier
					.fillMaxWidth()
					.padding(vertical = 12.dp),
				verticalAlignment = Alignment.CenterVertically,
				horizontalArrangement = Arrangement.Start
			) {
				Column(Modifier.weight(1f), verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
					// The mode's own label wins over the field's default.
					Text(
						def.labels[f] ?: field.label,
						color = Color.White, fontWeight = FontWeight.SemiBold
					)
					if (field.hint != null) Text(field.hint, color = muted, fontSize = 12.sp)
				}
				// The new value is clamped to [min, max], so stepping past a bound keeps the
				// bound.
				Stepper(fmtField(f, state.cfg[f])) { dir ->
					state.cfg = state.cfg.with(f,
						nextValue(state.cfg[f], dir, field.type).coerceIn(field.min, field.max))
				}
			}
			// Dividers go only between visible rows, so a hidden setRest leaves no trailing
			// divider.
			if (i < visible.lastIndex) Divider()
		}
	}
}
