// Stand-in for the authentication state of the Convex Android client (dev.convex:android-
// convexmobile, not served here), as ConvexClientWithAuth.authState reports it.
package dev.convex.android

sealed class AuthState<out T> {
    /** Signed in; [userInfo] is what the [AuthProvider] returned. */
    class Authenticated<T>(val userInfo: T) : AuthState<T>()

    object Unauthenticated : AuthState<Nothing>()

    object AuthLoading : AuthState<Nothing>()
}
