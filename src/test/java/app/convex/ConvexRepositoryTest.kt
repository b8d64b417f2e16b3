package app.convex

import android.content.Context
import app.auth.ConvexErrors
import dev.convex.android.AuthProvider
import dev.convex.android.ConvexClientWithAuth
import dev.convex.android.ConvexDeployment
import kotlinx.coroutines.flow.collectIndexed
import kotlinx.coroutines.flow.take
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test

/** The app's Convex repositories against the in-process deployment. */
class ConvexRepositoryTest {
    private val url = "https://repositories.convex.test"
    private val deployment = ConvexDeployment.at(url)
    private val noSignIn = object : AuthProvider<String> {
        override suspend fun login(context: Context, onIdToken: ((String?) -> Unit)?) = Result.failure<String>(IllegalStateException())
        override suspend fun loginFromCache(onIdToken: ((String?) -> Unit)?) = Result.failure<String>(IllegalStateException())
        override suspend fun logout(context: Context) = Result.success<Void?>(null)
        override fun extractIdToken(authResult: String) = authResult
    }
    private val repository = ConvexRepository3(ConvexClientWithAuth(url, noSignIn))

    @Before
    fun reset() = deployment.reset()

    @Test
    fun subscriptionDeliversDecodedValuesThenUpdates() = runBlocking {
        deployment.setQuery("deck:bookmarks", """["p1"]""")
        val seen = mutableListOf<Set<String>>()
        withTimeout(5_000) {
            repository.observeThreads().take(2).collectIndexed { index, result ->
                seen += result.getOrThrow()
                if (index == 0) deployment.setQuery("deck:bookmarks", """["p1","p2"]""")
            }
        }
        assertEquals(listOf(setOf("p1"), setOf("p1", "p2")), seen)
    }

    @Test
    fun mutationReachesTheDeploymentWithTheAppsArguments() = runBlocking {
        deployment.setAnswer("deck:toggleBookmark", "true")
        assertEquals(true, repository.toggleBookmark("p7").getOrThrow())
        assertEquals(Unit, repository.markRead("p8").getOrThrow())
        assertEquals(listOf(buildJsonObject { put("targetProfileId", JsonPrimitive("p7")) }), deployment.callsTo("deck:toggleBookmark"))
        assertEquals(listOf(buildJsonObject { put("targetProfileId", JsonPrimitive("p8")) }), deployment.callsTo("matches:markPassed"))
    }

    @Test
    fun convexErrorsBecomeTheAppsErrors() = runBlocking {
        deployment.raise("deck:toggleBookmark", "QUOTA_EXHAUSTED", "Plus de jetons.")
        val error = repository.toggleBookmark("p7").exceptionOrNull()!!
        assertEquals("QUOTA_EXHAUSTED", ConvexErrors.getErrorMessage(error))
        assertEquals("Plus de jetons.", ConvexErrors.getErrorMessageOr("Réessayez.", error))
        assertEquals("RATE_LIMITED", ConvexErrors.parseConvexError("""{"kind":"RateLimited"}""")?.first)
        assertEquals("Réessayez.", ConvexErrors.getErrorMessageOr("Réessayez.", IllegalStateException()))
        assertTrue(deployment.callsTo("deck:toggleBookmark").size == 1)
    }
}
