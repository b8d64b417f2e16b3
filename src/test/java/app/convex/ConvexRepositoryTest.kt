/*
 * Exercises the app's Convex repositories against an in-process deployment through one shared
 * client. It covers a vault feed that decodes and then follows an update, and mutations whose
 * recorded arguments are compared as parsed JSON. It also covers error mapping through
 * ConvexErrors, and profile-view counts with the unlock call. Every test starts from reset(), so
 * callsTo lists only that test's calls.
 */
package app.convex

import app.auth.ConvexErrors
import app.data.model.DocumentType
import app.data.model.MessageVisibility
import app.storage.EncryptedFileCache
import dev.convex.android.ConvexClientWithAuth
import dev.convex.android.ConvexDeployment
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.flow.collectIndexed
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.take
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import kotlinx.serialization.json.Json
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import app.testing.NoSignIn

/** The app's Convex repositories against the in-process deployment. */
@RunWith(RobolectricTestRunner::class)
class ConvexRepositoryTest {
    private val url = "https://repositories.convex.test"
    private val deployment = ConvexDeployment.at(url)
    private val noSignIn = NoSignIn
    private val client = ConvexClientWithAuth(url, noSignIn)
    private val vault = VaultRepository(client)
    private val deck = ConvexRepository3(client)
    private val chat = ChatActions(client, EncryptedFileCache(RuntimeEnvironment.getApplication(), MainScope()))

    @Before
    fun reset() = deployment.reset()

    @Test
    fun subscriptionDeliversDecodedDtosThenAnUpdate() = runBlocking {
        // The first value has no visibility and decodes to PRIVATE, and fieldKey id_document
        // decodes as ID_DOCUMENT.
        deployment.setQuery("vault:list", """[{"_id":"v1","fieldKey":"id_document","label":"Passeport","hasFile":true}]""")
        val seen = mutableListOf<List<String>>()
        withTimeout(5_000) {
            vault.observeVaultItems().take(2).collectIndexed { index, result ->
                seen += result.getOrThrow().map { "${it.id} ${it.fieldKey} ${it.label} ${it.visibility}" }
                // In the update, the second row has no label, which decodes to null, and its key
                // phone decodes as PHONE.
                if (index == 0) deployment.setQuery("vault:list", """[{"_id":"v1","fieldKey":"id_document","label":"Passeport","visibility":"PUBLIC"},{"_id":"v2","fieldKey":"phone"}]""")
            }
        }
        assertEquals(
            listOf(
                listOf("v1 ID_DOCUMENT Passeport PRIVATE"),
                listOf("v1 ID_DOCUMENT Passeport PUBLIC", "v2 PHONE null PRIVATE"),
            ),
            seen,
        )
    }

    @Test
    fun mutationsReachTheDeploymentWithTheArgumentsTheAppBuilt() = runBlocking {
        // The answer is a JSON string, so the mutation's result is the plain id m1.
        deployment.setAnswer("messageThreads:sendMessage", "\"m1\"")
        // The blank text argument is absent from the recorded call, which holds only threadId,
        // kind LOCATION, location and visibility.
        assertEquals("m1", chat.sendLocationMessage("t1", 14.7, -17.4, "  ", MessageVisibility.STANDARD).getOrThrow())
        assertEquals(
            listOf(Json.parseToJsonElement("""{"threadId":"t1","kind":"LOCATION","location":{"lat":14.7,"lng":-17.4},"visibility":"STANDARD"}""")),
            deployment.callsTo("messageThreads:sendMessage"),
        )
        deployment.setAnswer("vault:upsert", "\"v9\"")
        // DocumentType.WHATSAPP is sent as fieldKey whatsapp, and the empty valueText is still
        // sent, unlike the location message's blank text.
        assertEquals("v9", vault.addVaultField(DocumentType.WHATSAPP, label = "WhatsApp", valueText = "").getOrThrow())
        // markRead is recorded as a matches:markPassed call with targetProfileId, and it succeeds
        // with no answer seeded.
        assertEquals(Unit, deck.markRead("p8").getOrThrow())
        assertEquals(listOf(Json.parseToJsonElement("""{"fieldKey":"whatsapp","label":"WhatsApp","valueText":""}""")), deployment.callsTo("vault:upsert"))
        assertEquals(listOf(Json.parseToJsonElement("""{"targetProfileId":"p8"}""")), deployment.callsTo("matches:markPassed"))
    }

    @Test
    fun convexErrorsBecomeTheAppsErrors() = runBlocking {
        deployment.raise("deck:toggleBookmark", "QUOTA_EXHAUSTED", "Plus de jetons.")
        val error = deck.toggleBookmark("p7").exceptionOrNull()!!
        // getErrorMessage returns the error's code, while getErrorMessageOr returns the server
        // message. For an error without Convex data it falls back to the given default.
        assertEquals("QUOTA_EXHAUSTED", ConvexErrors.getErrorMessage(error))
        assertEquals("Plus de jetons.", ConvexErrors.getErrorMessageOr("Réessayez.", error))
        // A raw payload of kind RateLimited parses to the code RATE_LIMITED.
        assertEquals("RATE_LIMITED", ConvexErrors.parseConvexError("""{"kind":"RateLimited"}""")?.first)
        assertEquals("Réessayez.", ConvexErrors.getErrorMessageOr("Réessayez.", IllegalStateException()))
        // The failing mutation was sent exactly once, so a raised error led to no second call.
        assertEquals(1, deployment.callsTo("deck:toggleBookmark").size)
    }

    @Test
    fun viewersStreamTheCountsAndRefreshRunsTheUnlock() = runBlocking {
        val viewers = ConvexRepository(client)
        // The counts decode as Doubles, so 3 arrives as 3.0.
        deployment.setQuery("profileViews:myViewsCount", """{"totalViews":5,"distinctViewers":3,"lockedViewers":2,"unlockEnabled":true,"unlockCost":4}""")
        val counts = withTimeout(5_000) { viewers.observeUpdates().first() }
        assertEquals(listOf(3.0, 2.0, 4.0), listOf(counts.distinctViewers, counts.lockedViewers, counts.unlockCost))
        // refresh() sends the unlock mutation once and returns its decoded result.
        deployment.setAnswer("profileViews:unlockViewers", """{"unlockedUpTo":1700000000000,"revealedViewers":2,"creditsSpent":4}""")
        assertEquals(2.0, viewers.refresh().getOrThrow().revealedViewers, 0.0)
        assertEquals(1, deployment.callsTo("profileViews:unlockViewers").size)
    }
}
