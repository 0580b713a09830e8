package fr.velnolia.sporttimer

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/** Réglage d'un mode avant le départ ; les modifications vont dans edit.cfg. */
@Composable
fun ConfigScreen(edit: EditState, onHome: () -> Unit, onStart: () -> Unit) {
    val m = edit.mode
    Column(
        Modifier.fillMaxSize().verticalScroll(rememberScrollState()).padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp),
    ) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            RoundIcon(Icons.AutoMirrored.Filled.ArrowBack, "Accueil", onClick = onHome)
            Spacer(Modifier.width(12.dp))
            Text("${m.emoji} ${m.title}", color = Color(m.color), fontSize = 24.sp, fontWeight = FontWeight.Bold)
        }
        Text(m.desc, color = muted, fontSize = 14.sp)
        Card { with(ConfigFieldsContent(m, edit)) { invoke() } }
        if (m.usesSteps) Card { CircuitSteps(edit) }
        Text(
            "Durée totale : ${fmtTotal(totalOf(buildSegments(m.key, edit.cfg)))}",
            color = Color.White, fontWeight = FontWeight.SemiBold,
        )
        Row(verticalAlignment = Alignment.CenterVertically) {
            OutlinedTextField(
                edit.name, { edit.name = it }, Modifier.weight(1f),
                label = { Text("Nom du favori") }, singleLine = true,
            )
            Spacer(Modifier.width(8.dp))
            OutlinedButton(
                onClick = { Store.saveFavorite(edit.name, m.key, edit.cfg) },
                enabled = edit.name.isNotBlank(),
            ) { Text("☆ Enregistrer") }
        }
        Button(
            onClick = onStart, Modifier.fillMaxWidth().height(56.dp),
            colors = ButtonDefaults.buttonColors(containerColor = Color(m.color), contentColor = Color.White),
        ) { Text("▶ Démarrer", fontSize = 18.sp, fontWeight = FontWeight.Bold) }
    }
}

/** Étapes du circuit : nom, effort ou repos, durée (0 s saute l'étape), suppression, ajout. */
@Composable
private fun ColumnScope.CircuitSteps(edit: EditState) {
    fun update(i: Int, change: (Step) -> Step) {
        edit.cfg = edit.cfg.copy(steps = edit.cfg.steps.mapIndexed { j, s -> if (j == i) change(s) else s })
    }
    edit.cfg.steps.forEachIndexed { i, s ->
        Row(Modifier.padding(top = 8.dp), verticalAlignment = Alignment.CenterVertically) {
            OutlinedTextField(
                s.name, { v -> update(i) { it.copy(name = v) } }, Modifier.weight(1f),
                label = { Text("Exercice ${i + 1}") }, singleLine = true,
            )
            Spacer(Modifier.width(8.dp))
            RoundIcon(Icons.Filled.Close, "Retirer l’exercice ${i + 1}", size = 32) {
                edit.cfg = edit.cfg.copy(steps = edit.cfg.steps.filterIndexed { j, _ -> j != i })
            }
        }
        Row(Modifier.padding(bottom = 8.dp), verticalAlignment = Alignment.CenterVertically) {
            TextButton(onClick = { update(i) { it.copy(kind = if (it.kind == "rest") "work" else "rest") } }) {
                Text(if (s.kind == "rest") Kind.REST.label else Kind.WORK.label, color = Color.White)
            }
            Spacer(Modifier.weight(1f))
            Stepper(fmt(s.dur.toLong())) { d ->
                update(i) { it.copy(dur = nextValue(it.dur, d, FieldType.TIME).coerceAtLeast(0)) }
            }
        }
        Divider()
    }
    TextButton(onClick = { edit.cfg = edit.cfg.copy(steps = edit.cfg.steps + Step("work", "", 30)) }) {
        Text("+ Ajouter un exercice", color = accent)
    }
}
