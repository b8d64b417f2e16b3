package app.auth

import org.ixnoro.app.BuildConfig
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
  val client: ConvexClientWithAuth by lazy {
    ConvexClientWithAuth(BuildConfig.CONVEX_URL, authProvider)
  }
}

typealias ConvexClientProvider = ConvexClientHolder
