/*
 * Runs session startup as a suspend function. It loads an initial string under a 3000 ms limit and
 * passes it to SessionBootstrap.prepare. It then starts a job sharing the same PendingResult and
 * collects the backend auth state. The collector gets a flag holding whether the user was already
 * authenticated before collection began.
 */
package app.navigation

import android.content.Context
import app.di.AppContainer
import coroutines.CoroutineHelpers
import coroutines.Scope
import dev.convex.android.AuthState
import holders.Flag

class SessionCheckCoroutine(
    private val session: AppContainer,
    private val context: Context
) {
    suspend operator fun invoke(scope: Scope) {
        val initialized = PendingResult()
        val initialValue = CoroutineHelpers.withTimeoutLimit(3000L, InitialValueLoader(2, null)) as String?
        SessionBootstrap.prepare(session, context, initialValue, initialized)
        CoroutineHelpers.startJob(scope, null, StateHolder(initialized, session, context, null), 3)
        val authState = session.backend().client().authState
        // Remembers whether the user was signed in before the first emission is collected.
        val hasAuth = authState.value is AuthState.Authenticated
        val authFlag = Flag(1)
        authFlag.value = hasAuth
        // collect suspends here, so this is the last step, and anything placed after it would wait
        // until the flow stops emitting.
        authState.collect(
            MultiplexCollector(
                authFlag,
                session,
                context,
                initialized,
                0
            )
        )
    }
}
