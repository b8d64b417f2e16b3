package app.convex

import app.data.model.EntitlementDto
import app.storage.EncryptedFileCache
import dev.convex.android.ConvexClientWithAuth
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.retryWhen
import kotlinx.coroutines.withContext
import kotlinx.serialization.Serializable

/** The entitlement record the status feed answers (the match screen reads it as EntitlementDto). */
typealias ResponseEnvelope = EntitlementDto

/** What the offline store keeps of it, and when it was saved. */
@Serializable
data class EncryptedSnapshot(val dynamic: ResponseEnvelope? = null, val savedAt: Long = 0)

/**
 * Bridges remote subscriptions with local caches and live updates.
 */
class SyncRepository(private val convex: ConvexClientWithAuth, private val offlineStore: EncryptedFileCache) {
    suspend fun loadRecords(): ResponseEnvelope? = offlineStore.read().dynamic

    fun observeRecords(): Flow<Result<ResponseEnvelope>> = flow {
        // 0. Emit offline data first
        val localData = offlineStore.read()
        // Cached data is emitted before the network answers, so collectors see something offline.
        if (localData.dynamic != null) {
            emit(Result.success(localData.dynamic))
        }

        // 1. Listen to network subscriptions
        val myStatusFlow = convex.subscribe<ResponseEnvelope>("devices:myStatus")

        // Up to three retries one second apart, four attempts in all. After that, the catch emits
        // the failure and the flow ends.
        myStatusFlow
            .retryWhen { _, attempt ->
                if (attempt >= 3) return@retryWhen false
                delay(1_000)
                true
            }
            .catch { e ->
                emit(Result.failure(e))
            }
            .flowOn(Dispatchers.IO)
            .collect { result ->
                // 2. Update cache & emit
                result.onSuccess { eligibilityStatus ->
                    val freshSnapshot = EncryptedSnapshot(
                        dynamic = eligibilityStatus,
                        savedAt = System.currentTimeMillis()
                    )
                    // The cache is written before the emit, so a later loadRecords returns this
                    // value.
                    offlineStore.write(freshSnapshot)
                    
                    emit(Result.success(eligibilityStatus))
                }.onFailure { error ->
                    emit(Result.failure(error))
                }
            }
    }

    /** Live entitlements of the signed-in member (`entitlements:mine`). */
    fun observe(): Flow<Result<EntitlementDto?>> = flow { emitAll(convex.entitlementsSubscriber()) }

    /** Reads the entitlements once more (after a purchase) and keeps them for offline use. */
    suspend fun sync(): Result<EntitlementDto?> = runCatching {
        val entitlement = withContext(Dispatchers.IO) { convex.query<EntitlementDto?>("entitlements:mine") }
        offlineStore.write(EncryptedSnapshot(dynamic = entitlement, savedAt = System.currentTimeMillis()))
        entitlement
    }
}
