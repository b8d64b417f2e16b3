/*
 * Runs the reminder worker's doWork directly on requests written straight into ReminderStore, and
 * drives the scheduler against a real WorkManager. The first test depends on its order: the
 * "unanswered" run records a shown reminder, that record is what throttles the "expiry" run that
 * follows, and the final run with a high attempt count gives up. The second test syncs a list and
 * then an empty one, checking that the unique work names are enqueued and then cancelled.
 */
package org.ixnoro.app.reminders

import android.Manifest
import android.app.Application
import android.app.NotificationManager
import android.content.Context
import androidx.test.core.app.ApplicationProvider
import androidx.work.Configuration
import androidx.work.Data
import androidx.work.ListenableWorker.Result
import app.reminders.AcceptRequestResultDto
import app.reminders.ReminderScheduler
import app.reminders.ReminderStore
import app.data.model.RequestDto2
import app.data.model.RequestStatus2
import androidx.work.WorkInfo
import androidx.work.WorkManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.builtins.ListSerializer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** A reminder is shown once, then held back by the anti-harassment rules, then given up. */
@RunWith(RobolectricTestRunner::class)
class RequestReminderWorkerTest {
    private val context: Context = ApplicationProvider.getApplicationContext()

    /**
     * Every worker gets requestId "r1"; the asserts below show that it still handles r2 from the
     * stored list.
     */
    private fun worker(kind: String, attempt: Int = 0) = RequestReminderWorker(
        context,
        WorkerParams.of(Data.Builder().putString("kind", kind).putString("requestId", "r1").build(), attempt),
    )

    @Test
    fun remindsOnceThenThrottlesThenGivesUp() = runBlocking {
        shadowOf(context as Application).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        val store = ReminderStore(context)
        val now = System.currentTimeMillis()
        val day = 86_400_000L
        // Both requests were created two days ago; r1 expires in five days, r2 in twelve hours (12
        // × 3,600,000 ms), so only r2 falls within a day of expiry.
        val pending = listOf(
            AcceptRequestResultDto("r1", now - 2 * day, now + 5 * day),
            AcceptRequestResultDto("r2", now - 2 * day, now + 12 * 3_600_000L),
        )
        // The pending list is written as JSON under the same key the worker reads, which stands in
        // for a scheduler run.
        store.updateState {
            it[store.pendingSnapshotsKey] =
                store.json.encodeToString(ListSerializer(AcceptRequestResultDto.serializer()), pending)
        }
        val notifications = shadowOf(context.getSystemService(NotificationManager::class.java))

        // A kind the worker does not know ends in failure, with no notification and nothing
        // recorded.
        assertEquals(Result.failure(), worker("inconnu").doWork())

        // Both requests have waited two days: one notification for the two.
        assertEquals(Result.success(), worker("unanswered").doWork())
        assertEquals(1, notifications.allNotifications.size)
        // Fired reminders are recorded as "id|kind", one entry per request, even though the two
        // share one notification.
        assertEquals(setOf("r1|unanswered", "r2|unanswered"), store.getFiredReminders())
        assertEquals(1, store.getLocalReminderHistory().size)

        // r2 expires within a day, but a reminder was just shown: retried later, nothing shown.
        assertEquals(Result.retry(), worker("expiry").doWork())
        assertEquals(1, notifications.allNotifications.size)

        // After eight refused attempts the expiry reminder is given up and recorded as made.
        assertEquals(Result.success(), worker("expiry", attempt = 8).doWork())
        assertEquals(1, notifications.allNotifications.size)
        assertTrue("r2|expiry" in store.getFiredReminders())
        // r1 expires in five days, so no expiry reminder is due for it.
        assertTrue("r1|expiry" !in store.getFiredReminders())
    }

    @Test
    fun schedulesPendingRequestsAndCancelsAnsweredOnes() = runBlocking {
        // Robolectric runs no manifest providers, so WorkManager's startup initializer does not run.
        runCatching { WorkManager.initialize(context, Configuration.Builder().build()) }
        val workManager = WorkManager.getInstance(context)
        val scheduler = ReminderScheduler(context, CoroutineScope(coroutineContext), emptyFlow(), { emptyFlow() })
        // RequestDto2 takes its times as Double milliseconds, so now and day are Doubles.
        val now = System.currentTimeMillis().toDouble()
        val day = 86_400_000.0
        // single() needs exactly one WorkInfo per unique name; a cancelled work is still listed,
        // which lets the cancelled checks below use it.
        fun state(name: String) = workManager.getWorkInfosForUniqueWork(name).get().single().state

        scheduler.syncReminders(
            listOf(
                RequestDto2("a1", now - 2 * day, RequestStatus2.PENDING, expiresAt = now + 5 * day),
                RequestDto2("a2", now, RequestStatus2.ACCEPTED, expiresAt = now + 5 * day),
            ),
        )
        // The work names follow "ixnoro-reminder-<id>-<kind>"; a1 is PENDING, so both of its kinds
        // are enqueued.
        assertEquals(WorkInfo.State.ENQUEUED, state("ixnoro-reminder-a1-unanswered"))
        assertEquals(WorkInfo.State.ENQUEUED, state("ixnoro-reminder-a1-expiry"))
        assertTrue(workManager.getWorkInfosForUniqueWork("ixnoro-reminder-a2-unanswered").get().isEmpty())
        // Only the pending request is kept as a snapshot; a2, which is ACCEPTED, gets no work and
        // no snapshot.
        assertEquals(listOf("a1"), ReminderStore(context).getPendingSnapshots().map { it.id })

        // Answered since: its reminders are cancelled.
        scheduler.syncReminders(emptyList())
        assertEquals(WorkInfo.State.CANCELLED, state("ixnoro-reminder-a1-unanswered"))
        assertEquals(WorkInfo.State.CANCELLED, state("ixnoro-reminder-a1-expiry"))
    }
}
