/*
 * Draws one lap row in a lazy list as three white text columns. The first value of the triple
 * follows "Tour", the second is centred and the third is right-aligned. The two time columns pass
 * through fmt and use the Tnum style. Text size comes from the caller, so every row built by one
 * instance shares it.
 */
package fr.velnolia.sporttimer

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp

internal class LapListRow(
    private val items: List<Triple<Int, Double, Double>>,
    private val textSize: TextUnit,
) : @Composable (LazyItemScope, Int) -> Unit {
    @Composable
    override fun invoke(scope: LazyItemScope, index: Int) {
        // toLong below drops any fraction before fmt, so a split of 1234.9 is passed as 1234.
        val (n, split, cumul) = items[index]
        // Each Text gets weight 1f, so the three columns share the width equally, and TextAlign
        // places each value within its own third.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 4.dp, vertical = 6.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top,
        ) {
            Text(
                text = "Tour $n",
                modifier = Modifier.weight(1f),
                color = Color.White,
                fontSize = textSize,
            )
            Text(
                text = fmt(split.toLong()),
                modifier = Modifier.weight(1f),
                color = Color.White,
                fontSize = textSize,
                textAlign = TextAlign.Center,
                style = Tnum,
            )
            Text(
                text = fmt(cumul.toLong()),
                modifier = Modifier.weight(1f),
                color = Color.White,
                fontSize = textSize,
                textAlign = TextAlign.End,
                style = Tnum,
            )
        }
    }
}
