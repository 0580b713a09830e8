/*
 * Hosts the app's single activity, which initialises Engine, sets a dark Material theme with white
 * content and shows App. App picks a screen composable from Engine.screen and turns the button and
 * back callbacks into Engine calls or direct assignments to Engine.screen. Every start, whether
 * from config, quick launch or replay, goes through startWithPermission. The screen is kept on
 * only while Running is shown.
 */
package fr.velnolia.sporttimer

import android.Manifest
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.BackHandler
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.compose.setContent
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.LocalContentColor
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.darkColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.DisposableEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalView
import androidx.core.content.ContextCompat

class MainActivity : ComponentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Engine.init runs before setContent, so it comes before App first reads Engine.screen.
        Engine.init(this)
        setContent {
            MaterialTheme(colorScheme = darkColorScheme(primary = accent, onPrimary = Color.White, background = bg)) {
                CompositionLocalProvider(LocalContentColor provides Color.White) { App() }
            }
        }
    }
}

@Composable
fun App() {
    val context = LocalContext.current
    val screen = Engine.screen

    // Garde l'ecran allume pendant le minuteur (UI foreground).
    val view = LocalView.current
    val running = screen is Screen.Running
    // Keyed on running, so each change disposes the old effect, which clears the flag, before the
    // new value is set; leaving composition also clears it.
    DisposableEffect(running) {
        view.keepScreenOn = running
        onDispose { view.keepScreenOn = false }
    }

    // Demande la permission notifications sur Android 13+, puis lance.
    val permLauncher = rememberLauncherForActivityResult(ActivityResultContracts.RequestPermission()) { }
    // The permission result callback is empty, so Engine.start runs at once whether the request is
    // granted, denied or still showing.
    fun startWithPermission(edit: EditState) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU &&
            ContextCompat.checkSelfPermission(context, Manifest.permission.POST_NOTIFICATIONS)
            != PackageManager.PERMISSION_GRANTED
        ) {
            permLauncher.launch(Manifest.permission.POST_NOTIFICATIONS)
        }
        Engine.start(edit)
    }

    Box(Modifier.fillMaxSize().background(bg), contentAlignment = Alignment.TopStart) {
        when (screen) {
            // The quick-launch path opens the config first, then starts from whatever Config edit
            // state the engine now holds; if Engine.screen is not a Config after openConfig, the
            // cast gives null and nothing starts.
            Screen.Home -> HomeScreen(
                onOpenConfig = { Engine.openConfig(it) },
                onQuickLaunch = { f, run ->
                    Engine.openConfig(mode(f.mode), f.cfg, f.name)
                    if (run) (Engine.screen as? Screen.Config)?.let { startWithPermission(it.edit) }
                },
            )
            is Screen.Config -> {
                // retour systeme depuis la config = revenir a l'accueil
                BackHandler { Engine.screen = Screen.Home }
                ConfigScreen(
                    edit = screen.edit,
                    onHome = { Engine.screen = Screen.Home },
                    onStart = { startWithPermission(screen.edit) },
                )
            }
            Screen.Running -> RunScreen()
            Screen.Done -> {
                // retour systeme = revenir a l'accueil SANS relancer (pas de nouvelle seance)
                BackHandler { Engine.screen = Screen.Home }
                // Replay reuses Engine.lastEdit, and does nothing when it is null.
                DoneScreen(
                    onReplay = { Engine.lastEdit?.let { startWithPermission(it) } },
                    onHome = { Engine.screen = Screen.Home },
                )
            }
        }
    }
}
