package app.navigation

import app.chat.CollectorWrapper
import app.di.AppContainer
import kotlinx.coroutines.flow.first

internal class AuthStateWatcher(private val container: AppContainer) {
    suspend fun run() {
        // Wait for the first matching auth state before following session updates.
        FlowWrapper(container.authRepository.convexClient.authState, 1).first()
        // sessionRef is handed to the collector, so every session emission below sees the same
        // reference.
        val sessionRef = kotlin.jvm.internal.w_2()
        // Suspends here for as long as the sessions flow keeps emitting.
        container.sessionRepository.sessions.collect(CollectorWrapper(5, sessionRef, container))
    }
}
