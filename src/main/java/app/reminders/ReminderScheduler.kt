/*
 * Keeps WorkManager reminder jobs in step with the received requests that are still pending.
 * syncReminders turns each pending request into a snapshot and compares the list with the last
 * stored one. For requests that dropped out, it cancels their jobs and clears their fired marks.
 * It then stores the new list and enqueues one delayed job for each reminder kind that has not
 * fired and is still eligible. Each sync compares against the list the previous sync stored, and
 * the companion builds the named, tagged work requests and can wipe every reminder at once.
 */
package app.reminders

import android.content.Context
import android.util.Log
import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequest
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkManager
import androidx.work.workDataOf
import app.data.model.RequestDto2
import app.data.model.RequestStatus2
import dev.convex.android.AuthState
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.serialization.builtins.ListSerializer
import org.ixnoro.app.reminders.RequestReminderWorker

private const val TAG = "IxnoroReminder"

// Synchronise les rappels WorkManager avec les demandes reçues encore en attente.
class ReminderScheduler(
    private val app: Context,
    val scope: CoroutineScope,
    val authState: Flow<AuthState<*>>,
    val requestsProvider: () -> Flow<List<RequestDto2>>,
) {

    private val store = ReminderStore(app)

    suspend fun syncReminders(list: List<RequestDto2>) {
        val now = System.currentTimeMillis()
        val workManager = WorkManager.getInstance(app)

        // A creation time of zero or less falls back to now, and a negative expiry is clamped to
        // 0, so every snapshot has usable timestamps; for example, creationTime 0 becomes the
        // current millis.
        val current: List<AcceptRequestResultDto> = list
            .filter { it.status == RequestStatus2.PENDING }
            .map { request ->
                AcceptRequestResultDto(
                    id = request.id,
                    creationTime = request.creationTime.toLong().takeIf { it > 0L } ?: now,
                    expiresAt = request.expiresAt.toLong().coerceAtLeast(0L),
                )
            }
        val currentIds = current.mapTo(LinkedHashSet()) { it.id }

        // Requests that are in the stored snapshot but absent now are no longer pending; a
        // snapshot that cannot be read comes back empty, so that run cancels nothing.
        val previous = store.getPendingSnapshots()
        val staleSnapshots = previous.filter { it.id !in currentIds }
        for (stale in staleSnapshots) {
            // Annulation au mieux : un échec est ignoré.
            runCatching { workManager.cancelAllWorkByTag("nuvela-request-reminder-${stale.id}") }
            // Clearing the fired mark of every kind for the stale request lets its reminders be
            // made again if it turns up as pending later.
            store.updateState { prefs ->
                prefs[store.firedRemindersKey] = (prefs[store.firedRemindersKey] ?: emptySet()) -
                    ReminderKind.entries.map { ReminderStore.firedKey(stale.id, it) }.toSet()
            }
            Log.i(TAG, "Rappels ANNULÉS pour la demande ${stale.id} (elle n'est plus en attente).")
        }

        // The list is saved before scheduling, so the next sync compares against it whatever
        // happens to the enqueues below.
        store.updateState { prefs ->
            prefs[store.pendingSnapshotsKey] =
                store.json.encodeToString(ListSerializer(AcceptRequestResultDto.serializer()), current)
        }

        // The registry is read once, after stale marks are removed; a kind already recorded as
        // fired is never scheduled again.
        val fired = store.getFiredReminders()
        var scheduled = 0
        for (snapshot in current) {
            for (offset in ReminderKind.entries) {
                val key = ReminderStore.firedKey(snapshot.id, offset)
                if (key in fired) continue
                if (!RequestReminders.isEligibleForKind(snapshot, offset, now)) continue
                // Every kind measures its delay from the same now: a due instant 3,600,000 ms
                // ahead gives a one-hour delay, and a due instant already past gives 0, so the job
                // runs without waiting.
                val delay = (RequestReminders.dueInstant(snapshot, offset) - now).coerceAtLeast(0L)

                try {
                    val workName = uniqueName(snapshot.id, offset)
                    val request = buildReminderRequest(snapshot.id, offset, delay)
                    // Because REPLACE is used with a per-request, per-kind name, repeated syncs
                    // leave a single job per kind, with its delay recomputed toward the same due
                    // instant.
                    workManager.enqueueUniqueWork(workName, ExistingWorkPolicy.REPLACE, listOf(request))
                    // The count includes jobs that only replaced an existing one, which the log
                    // reports as scheduled or confirmed.
                    scheduled++
                } catch (throwable: Throwable) {
                    Log.w(TAG, "Planification impossible (${snapshot.id}/${offset.key}) : ${throwable.message}")
                }
            }
        }

        Log.i(
            TAG,
            "Synchronisation des rappels : ${current.size} demande(s) reçue(s) en attente, " +
                "$scheduled rappel(s) planifié(s) ou confirmé(s), ${staleSnapshots.size} annulation(s).",
        )
    }

    companion object {
        fun uniqueName(requestId: String): String = "ixnoro-request-reminder-$requestId"

        fun uniqueName(requestId: String, offset: ReminderKind): String =
            "ixnoro-reminder-$requestId-${offset.key}"
    
        /**
         * syncReminders cancels stale requests through the per-request tag, and cancelReminders
         * cancels everything through the shared tag; finished work info is kept for at least 90
         * minutes.
         */
        fun buildReminderRequest(requestId: String, kind: ReminderKind, delayMillis: Long): OneTimeWorkRequest =
            OneTimeWorkRequestBuilder<RequestReminderWorker>()
                .setInputData(workDataOf("requestId" to requestId, "kind" to kind.key, "force" to false))
                .setInitialDelay(delayMillis, TimeUnit.MILLISECONDS)
                .keepResultsForAtLeast(90L, TimeUnit.MINUTES)
                .addTag("nuvela-request-reminder")
                .addTag("nuvela-request-reminder-$requestId")
                .build()

        suspend fun cancelReminders(context: Context) {
            // runCatching catches every Throwable, so failures other than cancellation are logged
            // instead of reaching the caller.
            runCatching {
                WorkManager.getInstance(context).cancelAllWorkByTag("nuvela-request-reminder")
                val store = ReminderStore(context)
                // Clearing the fired registry lets reminders be sent again after they are rescheduled.
                store.updateState { it.remove(store.firedRemindersKey) }
                Log.i("NuvelaReminder", "Tous les rappels locaux ont été annulés (déconnexion).")
            }.onFailure { error ->
                if (error is CancellationException) throw error
                Log.w(
                    "NuvelaReminder",
                    "Annulation des rappels locaux impossible : ${error.message}",
                    error
                )
            }
        }
    }
}
