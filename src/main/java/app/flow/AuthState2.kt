package app.flow

import app.di.AppContainer
import dev.convex.android.AuthState
import kotlinx.coroutines.flow.StateFlow

/** The Convex session state the view models built from the container follow: its client's auth state. */
object AuthState2 {
    fun of(container: AppContainer): StateFlow<AuthState<*>> = container.avatarCache.client.authState
}
