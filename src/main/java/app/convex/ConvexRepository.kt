package app.convex

import app.auth.PageResult
import app.data.model.MyViewsCountDto
import app.data.model.ProfileViewerDto
import app.data.model.UnlockViewersResult
import dev.convex.android.ConvexClientWithAuth
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.retryWhen
import kotlinx.coroutines.withContext

/**
 * Wraps the Convex client and surfaces a one-shot read and a long-running
 * update stream.
 */
class ConvexRepository(private val convex: ConvexClientWithAuth) {

    /**
     * Cold flow of updates. Failures are retried, remaining errors are caught,
     * and the upstream runs on the IO dispatcher.
     */
    fun observeUpdates(): Flow<MyViewsCountDto> {
        // Wrapping in flow {} restarts the upstream on every collection and retry. The empty catch
        // swallows errors left after retries, so the flow just completes.
        return flow { emitAll(ViewsCountSubscription(convex).subscription) }
            .retryWhen { cause, attempt ->
                ClientRetryCheck(4)(this, cause, attempt)
            }
            .catch { }
            .flowOn(Dispatchers.IO)
    }

    /**
     * One-shot read on the IO dispatcher; any failure is returned as a failed [Result].
     */
    suspend fun refresh(): Result<UnlockViewersResult> = runCatching {
        // Any exception from the read, including cancellation, ends up as a failed Result instead
        // of being thrown.
        withContext(Dispatchers.IO) {
            ViewersUnlocker(convex)()
        }
    }

    /** One page of the fiche's visitors (`profileViews:myViewers`, [args] holds paginationOpts), live. */
    fun visitors(args: Map<String, Any?>): Flow<PageResult<ProfileViewerDto>> =
        convex.subscribe<PageResult<ProfileViewerDto>>("profileViews:myViewers", args).map { it.getOrThrow() }
}
