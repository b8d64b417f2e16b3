package app.chat

import android.media.MediaPlayer
import android.os.Parcelable
import androidx.activity.result.ActivityResult
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.ui.window.DialogWrapper
import androidx.compose.ui.window.PopupLayout
import androidx.lifecycle.setViewTreeLifecycleOwner

/**
 * Kind selects the cast applied to target; a mismatched pair fails with ClassCastException on
 * dispose.
 */
class DisposableAction(val kind: Int, val target: Any?) : DisposableEffectResult {

    /**
     * Always kind 7; the scope argument is not used.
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
            6 -> (target as DialogHolder).let { it.dismiss(); it.helper.disposeComposition() }
            // Target may be null; any exception from stop or release is swallowed so dispose does
            // not throw.
            7 -> (target as MediaPlayer?).let {
                runCatching { it?.stop(); it?.release() }
            }
            8 -> (target as DialogWrapper).let { it.dismiss(); it.dialogLayout.disposeComposition() }
            9 -> (target as PopupLayout).let {
                it.disposeComposition()
                it.setViewTreeLifecycleOwner(null)
                it.windowManager.removeViewImmediate(it)
            }
            10 -> (target as LauncherHolder).let { holder ->
                val entry = holder.entry
                val registryStorage = entry?.registry
                val key = entry?.key
                val pendingKeysList = registryStorage?.pendingKeys

                // A request still pending keeps its code mapping; otherwise both key and code
                // directions are removed.
                if (entry != null && pendingKeysList?.contains(key) != true) {
                    val intCode = registryStorage?.keyToCode?.remove(key)
                    if (intCode != null) {
                        registryStorage?.codeToKey?.remove(intCode)
                    }
                }
                registryStorage?.keyToCallback?.remove(key)
                
                val resultsStorage = registryStorage?.pendingResults
                val getter = resultsStorage?.get(key)
                if (resultsStorage?.containsKey(key) == true) {
                    android.util.Log.w("ActivityResultRegistry", "Dropping pending result for request $key: $getter")
                    resultsStorage.remove(key)
                }
                
                val resultCompat = registryStorage?.pendingData
                var outputResult: ActivityResult? = null
                if (resultCompat?.containsKey(key) == true) {
                    // From API 34 the typed compat getter is used; below it, a value of another
                    // type casts to null.
                    outputResult = if (android.os.Build.VERSION.SDK_INT >= 34) {
                        app.support.backnav.BackCallbackCompat.getParcelableCompat<ActivityResult>(key, resultCompat)
                    } else {
                        resultCompat.getParcelable<Parcelable>(key) as? ActivityResult
                    }
                    android.util.Log.w("ActivityResultRegistry", "Dropping pending result for request $key: $outputResult")
                    resultCompat.remove(key)
                }

                // An entry still registered for this key is rejected
                if (registryStorage?.keyToContract?.get(key) != null) {
                    throw ClassCastException()
                }

                // With a null entry every step above is a no-op, so this only reports the missing
                // launcher.
                if (entry == null) {
                    throw IllegalStateException("Launcher has not been initialized")
                }
            }
            // Any kind outside 0 to 11 is treated as a jobs holder.
            11 -> (target as ListenersHolder).listeners.forEach { it.cancel() }
            else -> (target as JobsHolder).jobs.forEach { it.cancel() }
        }
    }
}
