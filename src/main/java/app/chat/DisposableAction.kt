/*
 * Gives Compose disposable effects one result type that can tear down many kinds of resource. The
 * integer kind picks which cast and cleanup dispose runs on the untyped target. The holder classes
 * below wrap the state that each kind clears. If a kind and its target don't match, dispose throws
 * at the cast, and any kind other than 0 to 11 is treated as a JobsHolder.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.chat

import android.media.MediaPlayer
import androidx.activity.compose.ActivityResultLauncherHolder
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.ui.window.DialogWrapper
import androidx.compose.ui.window.PopupLayout

class DisposableAction(val kind: Int, val target: Any?) : DisposableEffectResult {

    /**
     * Fixes the kind at 7 for a media player; the scope is unused, and a null player makes dispose
     * do nothing.
     */
    constructor(scope: DisposableEffectScope, player: MediaPlayer?) : this(7, player)

    override fun dispose() {
        when (kind) {
            0 -> (target as AudioRecorder).stopRecording()
            1 -> (target as ActionHolder).action.invoke()
            2 -> (target as ListenerHolder).listener = null
            3 -> (target as CallbackHolder).callback = null
            4 -> (target as FlagHolder).disposed = true
            5 -> (target as SearchFieldState).clear()
            // The dialog is dismissed before the helper view's composition is disposed.
            6 -> (target as DialogHolder).let { it.dismiss(); it.helper.disposeComposition() }
            7 -> (target as MediaPlayer?).let {
                // Stop and release are wrapped separately, so a stop that throws still lets
                // release run.
                runCatching { it?.stop() }
                runCatching { it?.release() }
            }
            // Kinds 8 to 10 dispose the library's own dialog, popup and result launcher through
            // the library's members (their steps, inlined: DisposableActionRest.kt).
            8 -> (target as DialogWrapper).let { it.dismiss(); it.disposeComposition() }
            // Unlike kind 8, the composition is disposed before the popup is dismissed.
            9 -> (target as PopupLayout).let { it.disposeComposition(); it.dismiss() }
            10 -> (target as ActivityResultLauncherHolder<*>).unregister()
            // Cancels each job in the list; an empty list does nothing.
            11 -> (target as ListenersHolder).listeners.forEach { it.cancel() }
            else -> (target as JobsHolder).jobs.forEach { it.cancel() }
        }
    }
}

// The holders the kinds dispose, written from the cases above: what each one clears.
class ActionHolder(val action: () -> Unit)
class ListenerHolder(var listener: Any?)
class CallbackHolder(var callback: Any?)
class FlagHolder(var disposed: Boolean = false)
class SearchFieldState(val query: androidx.compose.runtime.MutableState<String>) { fun clear() { query.value = "" } }
class DialogHolder(val dialog: android.app.Dialog, val helper: androidx.compose.ui.platform.AbstractComposeView) { fun dismiss() = dialog.dismiss() }
class ListenersHolder(val listeners: List<kotlinx.coroutines.Job>)
class JobsHolder(val jobs: List<kotlinx.coroutines.Job>)
