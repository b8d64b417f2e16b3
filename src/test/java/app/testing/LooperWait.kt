package app.testing

import android.os.Looper
import androidx.compose.ui.test.junit4.ComposeTestRule
import java.time.Duration
import org.robolectric.Shadows.shadowOf

/**
 * Waits until [condition] holds while the main looper's clock moves: work that resumes on the
 * main looper (a screen's loads, the session's waits) runs only as that clock is told to move.
 */
fun ComposeTestRule.waitUntilLooperMoves(timeoutMillis: Long, condition: () -> Boolean) = waitUntil(timeoutMillis) {
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))
    condition()
}
