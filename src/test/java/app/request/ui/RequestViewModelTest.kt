/*
 * Tests RequestViewModel over a MatchRequestService against a ConvexDeployment. Accept, decline
 * and cancel each set a busy id that is cleared when the call ends, and a server refusal ends up
 * as its message in the state. Offering tokens first goes through an AccountState prompt, and a
 * composable form sends a request for the chosen amount. Each view model runs on its own
 * Dispatchers.Default scope, so state is awaited with timeouts rather than read right away.
 */
package app.request.ui

import app.convex.MatchRequestService
import app.data.model.CreditRequestDto
import app.ralretor.AccountState
import dev.convex.android.ConvexClientWithAuth
import dev.convex.android.ConvexDeployment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import kotlinx.coroutines.launch
import kotlinx.coroutines.yield
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import app.testing.NoSignIn

/** Asking for, answering and withdrawing token requests between members through RequestViewModel. */
@RunWith(RobolectricTestRunner::class)
class RequestViewModelTest {
    private val url = "https://requests.convex.test"
    private val deployment = ConvexDeployment.at(url)
    private val noSignIn = NoSignIn

    @get:Rule
    val compose = createComposeRule()

    /**
     * Clears set answers, raised errors and recorded calls before each test.
     */
    @Before
    fun setUp() = deployment.reset()

    private fun viewModel() =
        RequestViewModel(MatchRequestService(ConvexClientWithAuth(url, noSignIn)), CoroutineScope(SupervisorJob() + Dispatchers.Default))

    @Test
    fun acceptAndDeclineReachTheServerAndClearTheirBusyIds() = runBlocking {
        deployment.setAnswer("creditRequests:accept", "null")
        deployment.setAnswer("creditRequests:decline", "null")
        val vm = viewModel()
        vm.accept("r1")
        // Decline starts only after acceptingId is null again, so the two busy ids are checked one
        // at a time.
        withTimeout(5_000) { vm.state.first { it.acceptingId == null } }
        vm.decline("r2")
        val state = withTimeout(5_000) { vm.state.first { it.decliningId == null } }
        assertEquals(null, state.decisionError)
        assertEquals(listOf(buildJsonObject { put("requestId", JsonPrimitive("r1")) }), deployment.callsTo("creditRequests:accept"))
        assertEquals(listOf(buildJsonObject { put("requestId", JsonPrimitive("r2")) }), deployment.callsTo("creditRequests:decline"))
    }

    @Test
    fun refusedAnswersShowTheServerMessage() = runBlocking {
        // raise makes the named mutation fail with that code and message; the view model shows the
        // message, not the code.
        deployment.raise("creditRequests:accept", "INSUFFICIENT_TOKENS", "Solde insuffisant.")
        deployment.raise("creditRequests:cancel", "NOT_PENDING", "Demande déjà traitée.")
        val vm = viewModel()
        vm.accept("r1")
        assertEquals("Solde insuffisant.", withTimeout(5_000) { vm.state.first { it.decisionError != null } }.decisionError)
        vm.cancel("r3")
        // Both conditions must hold, the error set and the busy id cleared, so the state read
        // comes after the cancel has ended.
        val state = withTimeout(5_000) { vm.state.first { it.cancelError != null && it.cancellingId == null } }
        assertEquals("Demande déjà traitée.", state.cancelError)
    }

    @Test
    fun offeringTokensWaitsForTheSpendPromptAndARefusalSendsNothing() = runBlocking {
        deployment.setAnswer("creditRequests:accept", "null")
        val vm = viewModel()
        val prompt = AccountState()
        val request = CreditRequestDto(id = "r1", matchId = "m1", counterpartProfileId = "p1", counterpartAlias = "Awa", amount = 3.0)
        // Invoking the continuation sets prompt.request, suspends until an answer is given, and
        // runs the lambda only on a yes, as the two rounds below show.
        val offer = OfferTokensContinuation(request, prompt) { vm.accept(it.id) }

        // launch runs on runBlocking's single thread; yield lets it reach the prompt before the
        // asserts read prompt.request.
        val refused = launch { offer() }
        yield()
        assertEquals("Offrir 3 tokens à Awa", prompt.request!!.title)
        // The cost is the request's amount, 3.0, as a whole number.
        assertEquals(3, prompt.request!!.cost)
        prompt.answer(false)
        refused.join()
        // Answering clears the prompt's request, so the second offer starts from an empty prompt.
        assertNull(prompt.request)
        assertEquals(emptyList<Any>(), deployment.callsTo("creditRequests:accept"))

        val confirmed = launch { offer() }
        yield()
        prompt.answer(true)
        confirmed.join()
        withTimeout(5_000) { vm.state.first { it.acceptingId == null } }
        assertEquals(listOf(buildJsonObject { put("requestId", JsonPrimitive("r1")) }), deployment.callsTo("creditRequests:accept"))
    }

    /** The conversation's form asks the other member for the chosen amount; a refusal shows its message. */
    @Test
    fun theFormAsksForTokensAndShowsARefusal() {
        deployment.raise("creditRequests:request", "FORBIDDEN", "Demande déjà en cours.")
        val vm = viewModel()
        // Of the form's arguments, only the match id reaches the server, together with the amount.
        compose.setContent { creditRequestForm(vm, "m1", "p2", "Awa") }
        // After one tap on "+", the send button reads 2 tokens.
        compose.onNodeWithText("+").performClick()
        compose.onNodeWithText("Demander 2 tokens").performClick()
        // Polls the semantics tree, because the mutation runs on Dispatchers.Default and not on
        // the compose thread.
        compose.waitUntil(5_000) { compose.onAllNodesWithText("Demande déjà en cours.").fetchSemanticsNodes().isNotEmpty() }
        // The amount is sent as a double, 2.0.
        assertEquals(
            listOf(buildJsonObject { put("matchId", JsonPrimitive("m1")); put("amount", JsonPrimitive(2.0)) }),
            deployment.callsTo("creditRequests:request"),
        )
    }
}
