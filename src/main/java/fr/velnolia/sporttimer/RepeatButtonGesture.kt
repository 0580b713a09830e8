/*
 * Implements press-and-hold repeat for a button. One step runs on the first down, then a coroutine
 * launched in the given scope keeps stepping until the pointer is released or the gesture is
 * cancelled.
 */
package fr.velnolia.sporttimer

import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.foundation.gestures.waitForUpOrCancellation
import androidx.compose.runtime.State
import androidx.compose.runtime.getValue
import androidx.compose.ui.input.pointer.AwaitPointerEventScope
import kotlin.math.max
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

// Steps once on press, then repeats with a shrinking delay until release.
internal suspend inline fun AwaitPointerEventScope.repeatButtonGesture(
    scope: CoroutineScope,
    stepState: State<() -> Unit>,
) {
    // Reading through the State delegate means each call uses the latest step lambda, even if it
    // changes while the button is held.
    val step by stepState
    awaitFirstDown()
    step()
    val job = scope.launch {
        var delayMs = 420L
        delay(delayMs)
        while (isActive) {
            step()
            // Gaps run 420, 344, 282 and so on in milliseconds, multiplied by 0.82 and truncated
            // each time, with a floor of 45.
            delayMs = max(45L, (delayMs * 0.82).toLong())
            delay(delayMs)
        }
    }
    try {
        waitForUpOrCancellation()
    } finally {
        // Cancelling in finally stops the repeats even when the gesture coroutine itself is
        // cancelled.
        job.cancel()
    }
}
