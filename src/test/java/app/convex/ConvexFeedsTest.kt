package app.convex

import android.content.Context
import dev.convex.android.AuthProvider
import dev.convex.android.ConvexClientWithAuth
import dev.convex.android.ConvexDeployment
import kotlinx.coroutines.flow.collectIndexed
import kotlinx.coroutines.flow.take
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The live feeds of app/convex against the in-process deployment: decoded values, then an update. */
@RunWith(RobolectricTestRunner::class)
class ConvexFeedsTest {
    private val url = "https://feeds.convex.test"
    private val deployment = ConvexDeployment.at(url)
    private val noSignIn = object : AuthProvider<String> {
        override suspend fun login(context: Context, onIdToken: ((String?) -> Unit)?) = Result.failure<String>(IllegalStateException())
        override suspend fun loginFromCache(onIdToken: ((String?) -> Unit)?) = Result.failure<String>(IllegalStateException())
        override suspend fun logout(context: Context) = Result.success<Void?>(null)
        override fun extractIdToken(authResult: String) = authResult
    }
    private val client = ConvexClientWithAuth(url, noSignIn)

    @Before
    fun reset() = deployment.reset()

    @Test
    fun creditRequestsFeedDeliversReceivedAndSentThenAnUpdate() = runBlocking {
        deployment.setQuery("creditRequests:mine", """{"received":[{"_id":"c1","matchId":"m1","counterpartProfileId":"p1","amount":3,"status":"PENDING"}]}""")
        val seen = mutableListOf<String>()
        withTimeout(5_000) {
            MatchRequestService(client).observeRequests().take(2).collectIndexed { index, result ->
                val requests = result.getOrThrow()
                seen += "${requests.received.map { "${it.id} ${it.amount} ${it.status}" }} ${requests.sent.map { it.id }}"
                if (index == 0) deployment.setQuery("creditRequests:mine", """{"received":[],"sent":[{"_id":"c2","matchId":"m2","counterpartProfileId":"p2"}]}""")
            }
        }
        assertEquals(listOf("[c1 3.0 PENDING] []", "[] [c2]"), seen)
    }
}
