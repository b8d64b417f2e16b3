package app.chat

import app.auth.PaginationController

class VoiceStateCollector(private val state: PaginationController, private val viewModel: ThreadViewModel) {
    /**
     * This never returns normally. It ends only by cancellation or by an exception thrown from
     * onVoiceUpdate.
     */
    suspend operator fun invoke(): Nothing {
        state.voice.updates.collect { viewModel.onVoiceUpdate(it) }
    }
}
