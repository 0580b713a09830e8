package fr.velnolia.sporttimer

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/** Résumé de la séance terminée. */
@Composable
fun DoneScreen(onReplay: () -> Unit, onHome: () -> Unit) {
    val s = Engine.summary ?: return
    Column(Modifier.fillMaxSize().padding(16.dp), horizontalAlignment = Alignment.CenterHorizontally) {
        Text("🎉", fontSize = 56.sp)
        Text("Terminé !", color = Color.White, fontSize = 28.sp, fontWeight = FontWeight.Bold)
        Text(s.name, Modifier.padding(bottom = 16.dp), color = muted)
        Card {
            s.stats.forEachIndexed { i, (value, label) ->
                Row(Modifier.padding(vertical = 12.dp), verticalAlignment = Alignment.CenterVertically) {
                    Text(label, Modifier.weight(1f), color = muted)
                    Text(value, color = Color.White, fontSize = 20.sp, fontWeight = FontWeight.Bold, style = Tnum)
                }
                if (i < s.stats.lastIndex) Divider()
            }
        }
        if (s.laps.isNotEmpty()) {
            SectionTitle("Temps de passage", Modifier.fillMaxWidth())
            LapList(s.laps, Modifier.weight(1f))
        } else Spacer(Modifier.weight(1f))
        Row(Modifier.fillMaxWidth().padding(top = 16.dp), horizontalArrangement = Arrangement.spacedBy(12.dp)) {
            Button(onClick = onReplay, Modifier.weight(1f)) { Text("↻ Rejouer") }
            OutlinedButton(onClick = onHome, Modifier.weight(1f)) { Text("Accueil") }
        }
    }
}
