/*
 * A suspending job that casts the auth provider to ConvexAuthProvider and returns its token
 * manager's current token, called with false.
 */
package app.di

import app.auth.ConvexAuthProvider

class UpdateCheckJob(
    private val component: AppContainer
) : suspend () -> Any? {
    override suspend fun invoke(): Any? {
        val authProvider = component.authProvider.value as ConvexAuthProvider
        return authProvider.tokenManager.currentToken(false)
    }
}
