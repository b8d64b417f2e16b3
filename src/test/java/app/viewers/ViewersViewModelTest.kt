/*
 * Tests ViewersViewModel against a scripted deployment. Answers to the profileViews:myViewsCount
 * query stream into uiState.counts, and countsRepository.refresh runs the
 * profileViews:unlockViewers mutation. The unlock path first asks AccountState for a confirmation.
 * CountsCollector and UnlockSuspendLambda are driven directly through invokeSuspend on the test's
 * own scope, which tearDown cancels.
 */
package app.viewers

import android.os.Looper
import app.ralretor.AccountState
import app.auth.ConvexErrors
import app.convex.ConvexRepository
import app.convex.SyncRepository
import app.storage.EncryptedFileCache
import androidx.test.core.app.ApplicationProvider
import dev.convex.android.AuthState
import kotlinx.coroutines.flow.MutableStateFlow
import dev.convex.android.ConvexClientWithAuth
import dev.convex.android.ConvexDeployment
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import app.testing.NoSignIn

/** Profile viewers' counts streamed into ViewersViewModel, and the unlock mutation. */
@RunWith(RobolectricTestRunner::class)
class ViewersViewModelTest {
    private val url = "https://viewers-vm.convex.test"
    private val deployment = ConvexDeployment.at(url)
    /**
     * The cache and the launched collectors run on this scope, so cancelling it in tearDown stops
     * them.
     */
    private val scope = CoroutineScope(SupervisorJob())
    private val noSignIn = NoSignIn
    private val client = ConvexClientWithAuth(url, noSignIn)
    /**
     * The auth state is a fixed Unauthenticated flow, so nothing here depends on a sign-in.
     */
    private val viewModel = ViewersViewModel(
        ConvexRepository(client),
        SyncRepository(client, EncryptedFileCache(ApplicationProvider.getApplicationContext(), scope)),
        MutableStateFlow(AuthState.Unauthenticated),
    )

    @Before
    fun reset() = deployment.reset()

    @After
    fun tearDown() = scope.cancel()

    @Test
    fun countsReachTheStateAndUnlockRunsTheMutation() = runBlocking {
        deployment.setQuery("profileViews:myViewsCount", """{"totalViews":7,"distinctViewers":4,"lockedViewers":3,"truncated":true,"unlockEnabled":true,"unlockCost":2}""")
        // The collector keeps running after the first value, which is how the second answer below
        // reaches uiState.
        scope.launch { CountsCollector(viewModel).invokeSuspend() }
        val counts = withTimeout(5_000) { viewModel.uiState.map { it.counts }.filterNotNull().first() }
        // Counts arrive as Double, so the integers in the answer are compared as 7.0, 4.0, 3.0 and
        // 2.0.
        assertEquals(listOf(7.0, 4.0, 3.0, 2.0), listOf(counts.totalViews, counts.distinctViewers, counts.lockedViewers, counts.unlockCost))
        assertEquals(true, counts.truncated && counts.unlockEnabled)

        deployment.setQuery("profileViews:myViewsCount", """{"totalViews":8,"distinctViewers":5,"lockedViewers":0}""")
        // The new answer replaces the old one on the live query. Waiting on totalViews 8.0 skips
        // the first value still held in uiState.
        val updated = withTimeout(5_000) { viewModel.uiState.map { it.counts }.filterNotNull().first { it.totalViews == 8.0 } }
        assertEquals(0.0, updated.lockedViewers, 0.0)

        deployment.setAnswer("profileViews:unlockViewers", """{"unlockedUpTo":1700000000000,"revealedViewers":3,"creditsSpent":2}""")
        assertEquals(3.0, viewModel.countsRepository.refresh().getOrThrow().revealedViewers, 0.0)
        deployment.raise("profileViews:unlockViewers", "QUOTA_EXHAUSTED", "Pas assez de tokens.")
        val error = viewModel.countsRepository.refresh().exceptionOrNull()!!
        assertEquals("QUOTA_EXHAUSTED", ConvexErrors.getErrorMessage(error))
        // Both refresh calls reached the mutation, the one that failed included.
        assertEquals(2, deployment.callsTo("profileViews:unlockViewers").size)
    }

    @Test
    fun unlockAsksForTheTokensFirst(): Unit = runBlocking {
        // The unlock asks through this object; request is set while it waits for answer.
        val account = AccountState()
        deployment.setAnswer("profileViews:unlockViewers", """{"unlockedUpTo":1,"revealedViewers":3,"creditsSpent":2}""")
        // "Plus tard": nothing is debited and nothing changes.
        val declined = scope.launch { UnlockSuspendLambda(account, 1, 2, viewModel).invokeSuspend() }
        withTimeout(5_000) { while (account.request == null) delay(10) }
        assertEquals("Voir le visiteur de votre fiche", account.request!!.title)
        account.answer(false)
        declined.join()
        // Declining leaves unlocking false and ends the coroutine without the mutation.
        assertEquals(false, viewModel.uiState.value.unlocking)

        val accepted = scope.launch { UnlockSuspendLambda(account, 3, 2, viewModel).invokeSuspend() }
        withTimeout(5_000) { while (account.request == null) delay(10) }
        // With 3, the title names the count; the second argument, 2, comes back as the asked cost.
        assertEquals(listOf("Voir les 3 visiteurs de votre fiche", "2"), listOf(account.request!!.title, account.request!!.cost.toString()))
        account.answer(true)
        accepted.join()
        // unlocking is already true when the coroutine ends, before the mutation call has been
        // recorded.
        assertEquals(true, viewModel.uiState.value.unlocking)
        withTimeout(5_000) {
            // Each check idles the main looper so work posted there can run and reach the
            // mutation.
            while (deployment.callsTo("profileViews:unlockViewers").isEmpty()) { shadowOf(Looper.getMainLooper()).idle(); delay(20) }
        }
    }
}
