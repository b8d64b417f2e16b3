package app.testing

import android.content.Context
import dev.convex.android.AuthProvider

/** The tests' auth provider for a client whose sign-in state a test sets itself: every login fails. */
object NoSignIn : AuthProvider<String> {
    override suspend fun login(context: Context, onIdToken: ((String?) -> Unit)?) = Result.failure<String>(IllegalStateException())
    override suspend fun loginFromCache(onIdToken: ((String?) -> Unit)?) = Result.failure<String>(IllegalStateException())
    override suspend fun logout(context: Context) = Result.success<Void?>(null)
    override fun extractIdToken(authResult: String) = authResult
}
