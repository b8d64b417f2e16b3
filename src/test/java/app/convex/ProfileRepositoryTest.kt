/*
 * Tests ProfileRepository over an in-process deployment and an encrypted file cache whose scope is
 * cancelled after each test. One test checks which fields ensureMine receives for unknown or blank
 * input. The other checks that the live own-profile feed decodes, and that the repository then
 * saves it to the cache in the background.
 */
package app.convex

import androidx.test.core.app.ApplicationProvider
import app.data.model.Gender
import app.storage.EncryptedFileCache
import dev.convex.android.ConvexClientWithAuth
import dev.convex.android.ConvexDeployment
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import kotlinx.serialization.json.JsonPrimitive
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import app.testing.NoSignIn

/** The account calls of ProfileRepository and its own-profile stream, against the deployment stand-in. */
@RunWith(RobolectricTestRunner::class)
class ProfileRepositoryTest {
    private val url = "https://profile.convex.test"
    /**
     * Reset when the test instance is built; JUnit makes a new instance per test, so each test
     * starts with no recorded calls.
     */
    private val deployment = ConvexDeployment.at(url).also { it.reset() }
    private val scope = CoroutineScope(SupervisorJob())
    private val noSignIn = NoSignIn
    private val cache = EncryptedFileCache(ApplicationProvider.getApplicationContext(), scope)
    private val repo = ProfileRepository(ConvexClientWithAuth(url, noSignIn), cache)

    @After
    fun stop() = scope.cancel()

    @Test
    fun genderAndPhoneLeaveOutUnknownAndBlank() = runBlocking {
        deployment.setAnswer("userProfiles:ensureMine", """{"created":true}""")
        // UNKNOWN gender and a blank phone are both left out, so the first recorded call has empty
        // arguments, and created from the answer becomes the true result.
        assertTrue(repo.submitGenderAndPhone(Gender.UNKNOWN, " ").getOrThrow())
        // This call's result is not checked; only its recorded arguments are.
        repo.submitGenderAndPhone(Gender.FEMME, "+22790123456")
        val sent = deployment.callsTo("userProfiles:ensureMine")
        assertTrue(sent[0].isEmpty())
        assertEquals(JsonPrimitive("FEMME"), sent[1]["gender"])
        assertEquals(JsonPrimitive("+22790123456"), sent[1]["phoneE164"])
    }

    @Test
    fun liveProfileIsCached() = runBlocking {
        deployment.setQuery("userProfiles:me", """{"_id":"p1","displayName":"Awa"}""")
        val live = withTimeout(5_000) { repo.mineFlow().first() }
        assertEquals("Awa", live.getOrThrow()!!.displayName)
        // The live profile is saved in the background; the next start reads it from the cache first.
        val cached = withTimeout(5_000) { var p = repo.loadOfflineValueA(); while (p == null) { delay(20); p = repo.loadOfflineValueA() }; p }
        assertEquals("p1", cached.id)
    }
}
