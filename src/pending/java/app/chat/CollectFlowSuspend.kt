/*
 * Builds a snapshotFlow that reads the emoji source, and suspends while collecting it into this
 * ViewModel.
 */
package app.chat

import androidx.compose.runtime.snapshotFlow
import app.emoji.EmojiItemSource

suspend fun ThreadViewModel.collectFlow(source: EmojiItemSource) {
    app.flow.T_2.i(snapshotFlow(ThreadSnapshotReader(0, source)))
        .collect(ThreadFlowCollector(this, 0))
}
