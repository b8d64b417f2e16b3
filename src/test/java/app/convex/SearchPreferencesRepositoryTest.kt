/*
 * Tests the search-preferences repository, built as ActionRepository over an in-process deployment
 * and an encrypted cache, through its interface type. Saving must forward the criteria map as the
 * arguments of upsertMine and turn a raised server error into a failed Result. Observing must
 * decode the live preferences.
 */
package app.convex

import androidx.test.core.app.ApplicationProvider
import app.storage.EncryptedFileCache
import dev.convex.android.ConvexClientWithAuth
import dev.convex.android.ConvexDeployment
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonPrimitive
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import app.testing.NoSignIn

/** The search criteria's repository (saved criteria, live preferences) against the deployment stand-in. */
@RunWith(RobolectricTestRunner::class)
class SearchPreferencesRepositoryTest {
    private val url = "https://criteria.convex.test"
    private val deployment = ConvexDeployment.at(url).also { it.reset() }
    private val scope = CoroutineScope(SupervisorJob())
    private val noSignIn = NoSignIn
    /**
     * Typed as SearchPreferencesRepository, so the tests use only that interface's save and
     * observe.
     */
    private val repo: SearchPreferencesRepository =
        ActionRepository(ConvexClientWithAuth(url, noSignIn), EncryptedFileCache(ApplicationProvider.getApplicationContext(), scope))

    @After
    fun stop() = scope.cancel()

    @Test
    fun saveSendsCriteriaAndReportsFailure() = runBlocking {
        // A list value is sent as a JSON array and a string value as a JSON string.
        assertTrue(repo.save(mapOf("soughtAgeBands" to listOf("BAND_26_35"), "soughtCity" to "Niamey")).isSuccess)
        // single() also fails the test if save sent anything other than exactly one call.
        val sent = deployment.callsTo("searchPreferences:upsertMine").single()
        assertEquals(JsonArray(listOf(JsonPrimitive("BAND_26_35"))), sent["soughtAgeBands"])
        assertEquals(JsonPrimitive("Niamey"), sent["soughtCity"])

        // Once the error is raised, save with empty criteria returns a failed Result instead of
        // throwing.
        deployment.raise("searchPreferences:upsertMine", "FORBIDDEN", "Non autorisé")
        assertTrue(repo.save(emptyMap()).isFailure)
    }

    @Test
    fun livePreferencesAreFollowed() = runBlocking {
        // Only soughtCountryIds is checked from the decoded value.
        deployment.setQuery("searchPreferences:mine", """{"_id":"s1","soughtCountryIds":["ne"]}""")
        val live = withTimeout(5_000) { repo.observe().first() }
        assertEquals(listOf("ne"), live.getOrThrow()!!.soughtCountryIds)
    }
}
