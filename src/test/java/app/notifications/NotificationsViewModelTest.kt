/*
 * Drives NotificationsViewModel against a ConvexDeployment whose query answers are set ahead. The
 * view model exposes a paging controller only after the auth flow turns true, and mark-read and
 * mark-all are then checked through the calls the deployment recorded. Each view model built is
 * kept in created so tearDown can hand them to resetMainAfter.
 */
package app.notifications

import app.testing.resetMainAfter

import app.convex.NotificationApi
import dev.convex.android.ConvexClientWithAuth
import dev.convex.android.ConvexDeployment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.test.setMain
import kotlinx.coroutines.withTimeout
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import app.testing.NoSignIn

/** The notifications inbox (list, mark one read, mark all read), through NotificationsViewModel. */
@OptIn(ExperimentalCoroutinesApi::class)
@RunWith(RobolectricTestRunner::class)
class NotificationsViewModelTest {
    private val url = "https://notifications.convex.test"
    private val deployment = ConvexDeployment.at(url)
    private val noSignIn = NoSignIn

    @Before
    fun setUp() {
        deployment.reset()
        // The Unconfined main dispatcher runs view-model coroutines at once on the caller's
        // thread, so state changes show without a test scheduler.
        Dispatchers.setMain(Dispatchers.Unconfined)
    }

    @After
    fun tearDown() {
        resetMainAfter(created)
    }

    /**
     * Although declared after tearDown, it is initialized when the class is constructed, before
     * any test method runs.
     */
    private val created = mutableListOf<NotificationsViewModel>()

    @Test
    fun inboxListsAPageAndMarksReadOneOrAll() = runBlocking {
        deployment.setQuery(
            "notifications:list",
            """{"page":[{"_id":"n1","title":"Nouvelle demande"},{"_id":"n2","title":"Message"}],"isDone":true,"continueCursor":"c1"}""",
        )
        val authState = MutableStateFlow(false)
        val vm = NotificationsViewModel(NotificationApi(ConvexClientWithAuth(url, noSignIn)), authState).also { created += it }
        // While authState is false, no controller exists: the value is null, not an empty list.
        assertEquals(null, vm.notifications.value)
        authState.value = true
        val controller = withTimeout(5_000) { vm.notifications.filterNotNull().first() }
        // Waits for doneFlow to turn true before reading the results, so the first page has been
        // taken in.
        withTimeout(5_000) { controller.doneFlow.first { it } }
        assertEquals(listOf("n1", "n2"), controller.resultsFlow.value.map { it.id })

        markRead(vm, "n1")
        assertEquals(listOf(buildJsonObject { put("notificationId", JsonPrimitive("n1")) }), deployment.callsTo("notifications:markRead"))

        vm.markAllSeen()
        // markAllSeen is not awaited, so the test waits for the busy flag to fall back to false
        // before counting the recorded calls.
        withTimeout(5_000) { vm.isMarkingAllSeen.first { !it } }
        assertEquals(1, deployment.callsTo("notifications:markAllRead").size)
    }
}
