/*
 * Bundles the Convex client, the app, an HTTP client and an optional storage callable, and runs
 * FicheLookup or VisitReporter against itself on the IO dispatcher. Both run methods wrap the work
 * in runCatching, so any failure comes back as a failed Result instead of being thrown.
 */
package app.convex

import app.data.model.Geo
import app.di.UpdateCheckJob
import dev.convex.android.ConvexClientWithAuth
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient
import org.ixnoro.app.IxnoroApp

class AppRemoteGateway(
    val convex: ConvexClientWithAuth,
    val app: IxnoroApp,
    val httpClient: OkHttpClient,
    val storage: UpdateCheckJob?
) {
    /** The current Convex session token, or null when there is none. */
    suspend fun accessToken(): String? = storage?.invoke() as String?

    suspend fun runIo(value: String): Result<Unit> {
        return runCatching {
            // withContext moves the work onto the IO dispatcher and suspends the caller until it
            // finishes.
            withContext(Dispatchers.IO) {
                FicheLookup(this@AppRemoteGateway, value)()
            }
        }
    }

    /**
     * Same as runIo, except the optional Geo is also handed to VisitReporter.
     */
    suspend fun runIoWith(action: Geo?, value: String): Result<Unit> {
        return runCatching {
            withContext(Dispatchers.IO) {
                VisitReporter(this@AppRemoteGateway, value, action)()
            }
        }
    }
}
