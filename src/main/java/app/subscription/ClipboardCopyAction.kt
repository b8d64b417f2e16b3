/*
 * Copies text to the system clipboard and sets copiedState to true. The two kinds differ only in
 * the clip label.
 */
package app.subscription

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import androidx.compose.runtime.MutableState

class ClipboardCopyAction(
  val context: Context,
  val text: String,
  val copiedState: MutableState<Boolean>,
  val kind: Int,
) : () -> Unit {

  override fun invoke() {
    when (kind) {
      0 -> {
        val clipboard = context.getSystemService(ClipboardManager::class.java)
        clipboard?.setPrimaryClip(ClipData.newPlainText("Alliora", text))
        // The flag is set even when no ClipboardManager was returned and nothing was copied.
        copiedState.value = true
      }

      else -> {
        val clipboard = context.getSystemService(ClipboardManager::class.java)
        clipboard?.setPrimaryClip(ClipData.newPlainText("Lien de partage Alliora", text))
        copiedState.value = true
      }
    }
  }
}
