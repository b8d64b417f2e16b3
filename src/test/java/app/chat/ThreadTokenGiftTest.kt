/*
 * Checks that TokenOfferJob asks through the AccountState prompt before giving tokens, and that
 * only a confirmed offer reaches credits:transfer through MatchAmountApi. The offer's callback
 * launches the transfer in the test's runBlocking scope and keeps its Job. The test can therefore
 * join that job before reading the recorded calls.
 */
package app.chat

import androidx.compose.runtime.mutableIntStateOf
import app.convex.MatchAmountApi
import app.ralretor.AccountState
import dev.convex.android.ConvexClientWithAuth
import dev.convex.android.ConvexDeployment
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.yield
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import app.testing.NoSignIn

/** Giving tokens in a chat: the offer waits for the spend prompt (the other spends and tokenSendJob: src/pending/test ThreadActionsTest). */
@RunWith(RobolectricTestRunner::class)
class ThreadTokenGiftTest {
    private val url = "https://thread.convex.test"
    private val deployment = ConvexDeployment.at(url)
    private val noSignIn = NoSignIn

    @Before
    fun setUp() = deployment.reset()

    @Test
    fun giftedTokensAreTransferredOnlyAfterTheSpendPromptSaysYes() = runBlocking {
        deployment.setAnswer("credits:transfer", "null")
        val credits = MatchAmountApi(ConvexClientWithAuth(url, noSignIn))
        val prompt = AccountState()
        val wallet = mutableIntStateOf(4)
        var sent: Job? = null
        val offer = TokenOfferJob(prompt, "Awa", { amount -> sent = launch { credits.submitAmount("m1", amount) } }, wallet)

        val refused = launch { offer.run() }
        // yield lets the launched offer run until it suspends on the prompt. The request is then
        // readable: its title names the recipient and its cost is the wallet's value, 4.
        yield()
        assertEquals("Offrir des tokens à Awa", prompt.request!!.title)
        assertEquals(4, prompt.request!!.cost)
        // A refusal clears the request and sends nothing.
        prompt.answer(false)
        refused.join()
        assertNull(prompt.request)
        assertEquals(emptyList<Any>(), deployment.callsTo("credits:transfer"))

        val confirmed = launch { offer.run() }
        yield()
        // The amount sent is the wallet's value once confirmed.
        wallet.intValue = 2
        prompt.answer(true)
        confirmed.join()
        // The transfer runs in its own launched job, so it is joined as well. The amount reaches
        // the server as the number 2.0.
        sent!!.join()
        assertEquals(
            listOf(buildJsonObject { put("matchId", JsonPrimitive("m1")); put("amount", JsonPrimitive(2.0)) }),
            deployment.callsTo("credits:transfer"),
        )
    }
}
