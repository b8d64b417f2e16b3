package app.auth

import app.BuildConfig
import dev.convex.android.ConvexClientWithAuth

/**
 * Construction paresseuse et garde du singleton [ConvexClientWithAuth], branché
 * sur le [ConvexAuthProvider].
 */
class ConvexClientHolder(authProvider: ConvexAuthProvider) {
  /**
   * Built on the first getClient call. Lazy's default synchronization yields a single client
   * across threads.
   */
  private val client: ConvexClientWithAuth by lazy {
    ConvexClientWithAuth(BuildConfig.CONVEX_URL, authProvider)
  }

  fun getClient(): ConvexClientWithAuth = client
}
