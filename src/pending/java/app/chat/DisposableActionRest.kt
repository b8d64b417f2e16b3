package app.chat

import android.os.Parcelable
import androidx.activity.result.ActivityResult
import androidx.compose.ui.window.DialogWrapper
import androidx.compose.ui.window.PopupLayout
import androidx.lifecycle.setViewTreeLifecycleOwner

/**
 * The steps of kinds 8 to 10 of [DisposableAction] (src/main/java/app/chat/DisposableAction.kt) as
 * the libraries run them, outside the build: the dialog's layout, the popup's window manager and
 * the result registry's key and result maps are private to Compose UI and androidx.activity, so
 * DisposableAction calls the library members that hold these steps.
 */
class DisposableActionRest(val kind: Int, val target: Any?) {
    fun dispose() {
        when (kind) {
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
        }
    }
}
