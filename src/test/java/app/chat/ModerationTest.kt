/*
 * Exercises reportSubmitAction and appealSubmitAction. Each reads a reason from Compose state,
 * validates it, submits it on the given scope and writes back the submitting, error and done
 * holders. The tests share these holders and poll them with awaitUntil, because submission runs on
 * Dispatchers.Default. The report goes to the reports:submit mutation of an in-process Convex
 * deployment, while the appeal uses a lambda that records what it receives.
 */
package app.chat

import androidx.compose.runtime.mutableStateOf
import app.convex.submitReportMutation
import dev.convex.android.ConvexClientWithAuth
import dev.convex.android.ConvexDeployment
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import kotlinx.coroutines.yield
import kotlinx.serialization.json.JsonPrimitive
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import app.testing.NoSignIn

/** Reporting a message through the reports mutation, and the appeal's reason rules. */
class ModerationTest {
    private val url = "https://moderation.convex.test"
    private val deployment = ConvexDeployment.at(url)
    private val noSignIn = NoSignIn
    private val convex = ConvexClientWithAuth(url, noSignIn)
    private val scope = CoroutineScope(Dispatchers.Default)
    private val submitting = mutableStateOf(false)
    private val reason = mutableStateOf("")
    private val error = mutableStateOf<String?>(null)
    private val done = mutableStateOf(false)

    @Before
    fun reset() = deployment.reset()

    /**
     * Spins with yield until the condition holds and fails after 5 seconds. The action runs on
     * another dispatcher, so polling is how its result is observed.
     */
    private fun awaitUntil(done: () -> Boolean) = runBlocking { withTimeout(5_000) { while (!done()) yield() } }

    @Test
    fun reportAMessage() {
        val report = reportSubmitAction(scope, submitting, reason, error, { details ->
            submitReportMutation(convex, "MESSAGE", "m1", "HARASSMENT", details)
        }, done)
        // With an empty reason the error is set before report() returns and no mutation is
        // recorded, so validation happens before anything is launched.
        report()
        assertEquals("Veuillez indiquer le motif du signalement.", error.value)
        assertTrue(deployment.callsTo("reports:submit").isEmpty())

        deployment.raise("reports:submit", "RATE_LIMITED", "Trop de signalements.")
        reason.value = "  insultes  "
        // The server's message is shown as is, and the reason keeps its spaces, so the user's text
        // survives a failed submit.
        report()
        awaitUntil { error.value != null }
        assertEquals("Trop de signalements.", error.value)
        assertEquals("  insultes  ", reason.value)

        deployment.clearError("reports:submit")
        deployment.setAnswer("reports:submit", "\"r1\"")
        report()
        // On success done is set and the reason is cleared. The details recorded by the server are
        // trimmed, so only the sent value loses the surrounding spaces.
        awaitUntil { done.value && reason.value.isEmpty() }
        assertNull(error.value)
        assertEquals("", reason.value)
        assertEquals(JsonPrimitive("insultes"), deployment.callsTo("reports:submit").last()["details"])
    }

    @Test
    fun appealReasonRules() {
        val sent = mutableListOf<String>()
        val appeal = appealSubmitAction(scope, submitting, reason, error, { r -> sent += r; Result.success("a1") }, done)
        reason.value = "   "
        appeal()
        assertEquals("Expliquez pourquoi vous contestez ce retrait.", error.value)
        // 501 characters is one over the limit. The next case is 502 characters with its spaces
        // but 500 once trimmed, and it is accepted, so length is checked after trimming.
        reason.value = "x".repeat(501)
        appeal()
        assertEquals("Votre explication est trop longue (500 caractères maximum).", error.value)
        reason.value = " " + "x".repeat(500) + " "
        appeal()
        awaitUntil { done.value }
        assertEquals(listOf("x".repeat(500)), sent)
        assertFalse(submitting.value)
    }
}
