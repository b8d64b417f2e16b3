package app.convex

import app.util3.AppUtils
import dev.convex.android.ConvexClientWithAuth

/** Returns true once the client is authenticated, waiting at most [timeoutMillis]. */
suspend fun ConvexClientWithAuth.awaitAuthenticated(timeoutMillis: Long): Boolean =
    AppUtils.awaitAuthenticated(this, timeoutMillis)
