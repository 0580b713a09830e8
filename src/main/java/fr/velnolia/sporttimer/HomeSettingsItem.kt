/*
 * Renders the settings block of the home list: a titled card filled from the given settings, a
 * note that alerts keep running in the background, and a tappable line that opens the feedback
 * page.
 */
package fr.velnolia.sporttimer

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.LocalUriHandler
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

@Composable
internal fun LazyItemScope.HomeSettingsItem(settings: Settings) {
    SectionTitle("Réglages")
    Card {
        // Builds a HomeSettingsContent for these settings and calls its invoke, so that content is
        // placed inside the card.
        with(HomeSettingsContent(settings)) { invoke() }
    }
    Text(
        "Bips, voix et vibrations continuent quand vous quittez l’appli ou verrouillez l’écran. Le compte à rebours s’affiche dans la notification, avec Pause et Suivant.",
        Modifier.padding(start = 4.dp, top = 10.dp, end = 4.dp),
        color = muted,
        fontSize = 13.sp,
        lineHeight = 18.sp,
    )
    // The handler is read here during composition because a CompositionLocal cannot be read inside
    // the click lambda.
    val handler = LocalUriHandler.current
    Text(
        "💬 Donner mon avis · Infos sur l’appli",
        Modifier
            .padding(top = 6.dp)
            .clip(RoundedCornerShape(8.dp))
            .clickable {
                // Passes the platform and Journal.version as query parameters to the feedback
                // page.
                handler.openUri("https://app.example/?depuis=android&version=${Journal.version}#avis")
            }
            .padding(4.dp),
        color = muted,
        fontSize = 13.sp,
    )
}
