package fr.velnolia.sporttimer

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.awaitEachGesture
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.selection.toggleable
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

// Briques d'interface partagées par les écrans.

private val panel = Color(0xFF1E293B)
private val control = Color.White.copy(alpha = 0.12f)

/** Carte arrondie qui empile son contenu. */
@Composable
fun Card(content: @Composable ColumnScope.() -> Unit) {
    Column(
        Modifier.fillMaxWidth().clip(RoundedCornerShape(16.dp)).background(panel)
            .padding(horizontal = 16.dp, vertical = 4.dp),
        content = content,
    )
}

@Composable
fun SectionTitle(text: String, modifier: Modifier = Modifier) {
    Text(
        text, modifier.padding(start = 4.dp, top = 20.dp, bottom = 8.dp),
        color = muted, fontSize = 13.sp, fontWeight = FontWeight.Bold,
    )
}

@Composable
fun Divider() {
    HorizontalDivider(color = Color.White.copy(alpha = 0.08f))
}

/** Interrupteur sur toute la ligne ; la dernière ligne d'une carte n'a pas de séparateur. */
@Composable
fun SettingRow(label: String, checked: Boolean, last: Boolean = false, onChange: (Boolean) -> Unit) {
    Row(
        Modifier.fillMaxWidth().toggleable(checked, role = Role.Switch, onValueChange = onChange)
            .padding(vertical = 8.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Text(label, Modifier.weight(1f), color = Color.White)
        Switch(checked, onCheckedChange = null)
    }
    if (!last) Divider()
}

/** Ligne de liste : emoji, titre, détail, et des boutons à droite. */
@Composable
fun ListRow(
    emoji: String,
    title: String,
    detail: String,
    onClick: (() -> Unit)? = null,
    trailing: @Composable RowScope.() -> Unit = {},
) {
    Row(
        Modifier.fillMaxWidth().padding(bottom = 8.dp).clip(RoundedCornerShape(14.dp)).background(panel)
            .then(if (onClick != null) Modifier.clickable(onClick = onClick) else Modifier)
            .padding(12.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Text(emoji, fontSize = 24.sp)
        Spacer(Modifier.width(12.dp))
        Column(Modifier.weight(1f)) {
            Text(title, color = Color.White, fontWeight = FontWeight.SemiBold)
            Text(detail, color = muted, fontSize = 13.sp)
        }
        trailing()
    }
}

/** Bouton rond à icône ; size en dp. */
@Composable
fun RoundIcon(icon: ImageVector, desc: String, size: Int = 40, bg: Color = control, onClick: () -> Unit) {
    Box(
        Modifier.size(size.dp).clip(CircleShape).background(bg).clickable(onClick = onClick),
        contentAlignment = Alignment.Center,
    ) {
        Icon(icon, desc, Modifier.size((size * 0.55f).dp), tint = Color.White)
    }
}

/** Carte d'un mode sur l'accueil. */
@Composable
fun ModeCard(def: ModeDef, modifier: Modifier, onClick: () -> Unit) {
    Column(modifier.clip(RoundedCornerShape(16.dp)).background(panel).clickable(onClick = onClick).padding(14.dp)) {
        Text(def.emoji, fontSize = 26.sp)
        Text(def.title, color = Color(def.color), fontSize = 17.sp, fontWeight = FontWeight.Bold)
        Text(def.sub, color = muted, fontSize = 12.sp, lineHeight = 16.sp)
    }
}

/** Valeur entre − et + ; onStep reçoit -1 ou 1, répété tant que le bouton reste appuyé. */
@Composable
fun Stepper(value: String, onStep: (Int) -> Unit) {
    Row(verticalAlignment = Alignment.CenterVertically) {
        StepButton("−") { onStep(-1) }
        Text(
            value, Modifier.widthIn(min = 76.dp), color = Color.White, fontSize = 18.sp,
            fontWeight = FontWeight.SemiBold, textAlign = TextAlign.Center, style = Tnum,
        )
        StepButton("+") { onStep(1) }
    }
}

@Composable
private fun StepButton(label: String, onStep: () -> Unit) {
    val step = rememberUpdatedState(onStep)
    val scope = rememberCoroutineScope()
    Box(
        Modifier.size(40.dp).clip(CircleShape).background(control)
            .pointerInput(Unit) { awaitEachGesture { repeatButtonGesture(scope, step) } },
        contentAlignment = Alignment.Center,
    ) {
        Text(label, color = Color.White, fontSize = 22.sp)
    }
}
