/*
 * Tests TeaserViewModel's carousel load through a ConvexWrapper. A set answer fills the profiles,
 * a raised error ends loaded with an empty list, and a query with no answer ends loaded and empty
 * after six seconds of virtual time. The first two tests use the Unconfined main dispatcher from
 * setUp and wait with real timeouts. The last test replaces main with a StandardTestDispatcher so
 * it can move the clock.
 */
package app.teaser

import app.testing.resetMainAfter

import androidx.lifecycle.viewModelScope
import app.convex.ConvexWrapper
import dev.convex.android.ConvexClientWithAuth
import dev.convex.android.ConvexDeployment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.test.StandardTestDispatcher
import kotlinx.coroutines.test.runTest
import kotlinx.coroutines.test.setMain
import kotlinx.coroutines.withTimeout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import app.testing.NoSignIn

/** The welcome carousel's profiles, through TeaserViewModel. */
@OptIn(ExperimentalCoroutinesApi::class)
@RunWith(RobolectricTestRunner::class)
class TeaserViewModelTest {
    private val url = "https://teaser.convex.test"
    private val deployment = ConvexDeployment.at(url)
    private val noSignIn = NoSignIn

    @Before
    fun setUp() {
        deployment.reset()
        Dispatchers.setMain(Dispatchers.Unconfined)
    }

    @After
    fun tearDown() = resetMainAfter(created)

    /**
     * Initialized when the class is constructed, before any test or tearDown runs.
     */
    private val created = mutableListOf<TeaserViewModel>()

    private fun viewModel() = TeaserViewModel(ConvexWrapper(ConvexClientWithAuth(url, noSignIn))).also { created += it }

    @Test
    fun seededCarouselFillsTheState() = runBlocking {
        deployment.setQuery(
            "teaser:publicCarousel",
            """[{"publicAlias":"Amina","ageYears":29,"verifiedBadge":true},{"publicAlias":"Karim","ageYears":34}]""",
        )
        val vm = viewModel()
        // The scope is cancelled in finally, so the query stops even when the timeout fails.
        val state = try { withTimeout(5_000) { vm.uiState.first { it.loaded } } } finally { vm.viewModelScope.cancel() }
        assertEquals(listOf("Amina", "Karim"), state.profiles.map { it.publicAlias })
        // Only the first profile carries verifiedBadge in the JSON.
        assertTrue(state.profiles[0].verifiedBadge)
    }

    @Test
    fun failedCarouselEndsLoadedWithNoProfiles() = runBlocking {
        deployment.raise("teaser:publicCarousel", "UNAVAILABLE", "Indisponible")
        val vm = viewModel()
        val state = try { withTimeout(5_000) { vm.uiState.first { it.loaded } } } finally { vm.viewModelScope.cancel() }
        assertEquals(emptyList<Any>(), state.profiles)
    }

    @Test
    fun silentCarouselEndsLoadedAfterSixSeconds() {
        val main = StandardTestDispatcher()
        // Replaces setUp's main dispatcher for this test, so the view model's scope runs on the
        // test scheduler.
        Dispatchers.setMain(main)
        runTest(main) {
            val vm = viewModel()
            // 5,999 ms is one short of six seconds, so the load has not ended yet.
            testScheduler.advanceTimeBy(5_999)
            assertFalse(vm.uiState.value.loaded)
            // Two more milliseconds bring the clock to 6,001 ms, past six seconds.
            testScheduler.advanceTimeBy(2)
            // The whole state is compared, so loaded must be true, the profiles empty and no other
            // field changed.
            assertEquals(UiState(true, emptyList()), vm.uiState.value)
            vm.viewModelScope.cancel()
        }
    }
}
