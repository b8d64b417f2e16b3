/*
 * Checks the live feeds built on a ConvexClientWithAuth against an in-process deployment. Most
 * tests seed a query and collect a fixed number of emissions with take. Inside collectIndexed they
 * change the seeded value after the first emission, so the next emission shows that the feed
 * followed the update. Feeds that emit Result values let decoding and server errors be asserted
 * one emission at a time. The thread-list test instead writes through an encrypted file cache and
 * reads back with a new cache, and reset() clears the deployment before every test.
 */
package app.convex

import android.content.Context
import dev.convex.android.ConvexClientWithAuth
import dev.convex.android.ConvexDeployment
import app.data.model.PublicProfileDto
import app.data.model.ThreadSummaryDto
import app.storage.EncryptedFileCache
import keystore.AndroidKeyStoreStandIn
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import app.data.model.RequestDto2
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.collectIndexed
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.take
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import app.testing.NoSignIn

/** The live feeds of app/convex against the in-process deployment: decoded values, then an update. */
@RunWith(RobolectricTestRunner::class)
class ConvexFeedsTest {
    private val url = "https://feeds.convex.test"
    private val deployment = ConvexDeployment.at(url)
    private val noSignIn = NoSignIn
    private val client = ConvexClientWithAuth(url, noSignIn)

    @Before
    fun reset() = deployment.reset()

    @Test
    fun creditRequestsFeedDeliversReceivedAndSentThenAnUpdate() = runBlocking {
        // The seed has no sent list, yet the decoded value has an empty one, and amount 3 decodes
        // as 3.0.
        deployment.setQuery("creditRequests:mine", """{"received":[{"_id":"c1","matchId":"m1","counterpartProfileId":"p1","amount":3,"status":"PENDING"}]}""")
        val seen = mutableListOf<String>()
        withTimeout(5_000) {
            MatchRequestService(client).observeRequests().take(2).collectIndexed { index, result ->
                val requests = result.getOrThrow()
                seen += "${requests.received.map { "${it.id} ${it.amount} ${it.status}" }} ${requests.sent.map { it.id }}"
                // Changing the query inside the collector after emission 0 is what produces
                // emission 1; take(2) then ends the collection.
                if (index == 0) deployment.setQuery("creditRequests:mine", """{"received":[],"sent":[{"_id":"c2","matchId":"m2","counterpartProfileId":"p2"}]}""")
            }
        }
        assertEquals(listOf("[c1 3.0 PENDING] []", "[] [c2]"), seen)
    }

    @Test
    fun resultSinkFeedsDecodeTheTypeTheirCasePicksThenAnUpdateOrAnError() = runBlocking {
        deployment.setQuery("matchRequests:mineReceived", """[{"_id":"r1","status":"PENDING","counterpart":{"_id":"p1","publicAlias":"Awa"}}]""")
        val seen = mutableListOf<Any?>()
        withTimeout(5_000) {
            // The subscription sends into the callbackFlow's producer scope. take(3) ends the
            // collection after the initial value, the update and the error.
            callbackFlow<Result<Any?>> { matchReceivedSubscription(this, client) }.take(3).collectIndexed { index, result ->
                seen.add(
                    result.getOrNull()?.let { (it as List<*>).map { r -> r as RequestDto2; "${r.id} ${r.status} ${r.counterpart?.publicAlias}" } }
                        ?: result.exceptionOrNull()?.message,
                )
                // A request without a counterpart decodes with a null counterpart, which shows up
                // as "null" in the trace.
                if (index == 0) deployment.setQuery("matchRequests:mineReceived", """[{"_id":"r1","status":"ACCEPTED"}]""")
                // An error raised on the live query reaches the collector as a failed Result, as
                // the third entry in seen.
                if (index == 1) deployment.raise("matchRequests:mineReceived", "UNAUTHENTICATED", "Session expirée.")
            }
        }
        assertEquals(listOf(listOf("r1 PENDING Awa"), listOf("r1 ACCEPTED null"), "Session expirée."), seen)

        // This answer is tied to the arguments, so it applies only when profileId is p2.
        deployment.setQuery("matrimonialProfiles:getPublic", """{"_id":"p2","publicAlias":"Fatou"}""", mapOf("profileId" to "p2"))
        val profile = withTimeout(5_000) {
            callbackFlow<Result<Any?>> { publicProfileSubscription(this, client, mapOf("profileId" to "p2")) }.first()
        }
        assertEquals("Fatou", (profile.getOrThrow() as PublicProfileDto).publicAlias)
    }

    @Test
    fun pendingRequestsReachTheRemindersAsPlainListsAFailureSkipped() = runBlocking {
        deployment.setQuery("disclosureRequests:inbox", """[{"_id":"d1","status":"PENDING"}]""")
        val seen = mutableListOf<List<String>>()
        withTimeout(5_000) {
            // getPendingRequests emits plain lists rather than Results, so a failure cannot appear
            // as an element.
            ConvexRepository2(client).getPendingRequests().take(2).collectIndexed { index, requests ->
                seen += requests.map { "${it.id} ${it.status}" }
                if (index == 0) {
                    // The error is raised and cleared before the new value is seeded. seen gets no
                    // entry for it, so a failure is skipped rather than emitted.
                    deployment.raise("disclosureRequests:inbox", "INTERNAL", "Erreur.")
                    deployment.clearError("disclosureRequests:inbox")
                    deployment.setQuery("disclosureRequests:inbox", """[{"_id":"d1","status":"DECLINED"},{"_id":"d2","status":"PENDING"}]""")
                }
            }
        }
        assertEquals(listOf(listOf("d1 PENDING"), listOf("d1 DECLINED", "d2 PENDING")), seen)
    }

    @Test
    fun threadListIsKeptOfflineAndReadBackAfterARestart() = runBlocking {
        // Installed before the cache is created, since the cache is encrypted.
        AndroidKeyStoreStandIn.install()
        val context: Context = RuntimeEnvironment.getApplication()
        // The cache launches its writes as children of this job, which the join below relies on.
        val job = SupervisorJob()
        val store = EncryptedFileCache(context, CoroutineScope(job + Dispatchers.IO))
        // A failed result is passed first. Only the successful list that follows is expected to be
        // readable later.
        ThreadsExporter(OfflineThreadRepository(client, store))(Result.failure(IllegalStateException()))
        ThreadsExporter(OfflineThreadRepository(client, store))(Result.success(listOf(ThreadSummaryDto("t1", lastMessagePreview = "Bonjour"))))
        // Waits for every cache write launched under job; without this, the restarted cache could
        // read before the file is written.
        job.children.forEach { it.join() }

        // A new cache over the same context models a restart with nothing held in memory.
        val restarted = OfflineThreadRepository(client, EncryptedFileCache(context, CoroutineScope(job + Dispatchers.IO)))
        assertEquals("Bonjour", restarted.findCachedById("t1")?.lastMessagePreview)
        // An id that was never written reads back as null.
        assertNull(restarted.findCachedById("t2"))
    }

    @Test
    fun profileRowsReadAsPlainMaps() = runBlocking {
        // The answer is tied to limit 1. In the expected row, age 31 reads as 31.0 and JSON null
        // becomes a null map value.
        deployment.setQuery("matrimonialProfiles:browse", """[{"_id":"p1","age":31,"verified":true,"city":null,"tags":["a"]}]""", mapOf("limit" to 1))
        val rows = withTimeout(5_000) {
            callbackFlow<Result<List<Map<String, Any?>>>> { ProfilesSubscription(client, mapOf("limit" to 1))(this) }.first()
        }
        assertEquals(listOf(mapOf("_id" to "p1", "age" to 31.0, "verified" to true, "city" to null, "tags" to listOf("a"))), rows.getOrThrow())
    }
}
