// Stand-in for the authentication hook of the Convex Android client (dev.convex:android-
// convexmobile, not served here): what the app implements to hand the client its ID token.
package dev.convex.android

import android.content.Context

interface AuthProvider<T> {
    /** Signs in; [onIdToken] is called with every later token (null when the session ends). */
    suspend fun login(context: Context, onIdToken: ((String?) -> Unit)?): Result<T>

    /** Signs in from what is already stored, without user interaction. */
    suspend fun loginFromCache(onIdToken: ((String?) -> Unit)?): Result<T>

    suspend fun logout(context: Context): Result<Void?>

    /** The ID token the client sends to the deployment. */
    fun extractIdToken(authResult: T): String
}
