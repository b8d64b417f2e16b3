package app.convex

import app.di.UpdateCheckJob
import dev.convex.android.ConvexClientWithAuth
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.ixnoro.app.IxnoroApp

class AppRemoteGateway(
    val convex: ConvexClientWithAuth,
    val app: IxnoroApp?,
    val http: HttpClient,
    val storage: UpdateCheckJob?
) {
    /**
     * Runs FicheLookup on the IO dispatcher; any thrown exception comes back as a failed Result
     * instead of propagating.
     */
    suspend fun runIo(value: String): Result<Unit> {
        return runCatching {
            withContext(Dispatchers.IO) {
                FicheLookup(this@AppRemoteGateway, value)()
            }
        }
    }

    /**
     * Same pattern for VisitReporter, passing the action along.
     */
    suspend fun runIoWith(action: Action, value: String): Result<Unit> {
        return runCatching {
            withContext(Dispatchers.IO) {
                VisitReporter(this@AppRemoteGateway, value, action)()
            }
        }
    }
}
