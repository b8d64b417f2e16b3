/*
 * Persists reminder state in the reminders DataStore: the pending-request snapshot list, the
 * fired-reminder registry, the last notification time, the last local reminder day and a short
 * history of shown reminders. Reads go through readState and writes through updateState. Both log
 * failures and fall back instead of throwing, except when the coroutine is cancelled. Stored JSON
 * that fails to decode comes back as an empty list. The top-level MutablePreferences extensions
 * write the same keys by their string names inside an edit, so those names must match the store's
 * keys.
 */
package app.reminders

import android.content.Context
import android.util.Log
import androidx.datastore.preferences.core.MutablePreferences
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.emptyPreferences
import androidx.datastore.preferences.core.longPreferencesKey
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.datastore.preferences.core.stringSetPreferencesKey
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.first
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.json.Json

private const val TAG = "IxnoroReminder"

class ReminderStore(
    private val appContext: Context,
    ) {
    /**
     * Ignoring unknown keys lets snapshots that were saved with extra fields still decode.
     */
    internal val json = Json { ignoreUnknownKeys = true }

    internal val pendingSnapshotsKey = stringPreferencesKey("pending_snapshots")
    internal val lastNotificationAtKey = longPreferencesKey("last_notification_at")
    internal val lastLocalReminderDayKey = longPreferencesKey("last_local_reminder_day")
    internal val localReminderHistoryKey = stringPreferencesKey("local_reminder_history")
    internal val firedRemindersKey = stringSetPreferencesKey("fired_reminders")

    suspend fun getFiredReminders(): Set<String> =
        readState()[firedRemindersKey] ?: emptySet()

    /**
     * Upstream read errors become empty preferences through catch, and anything else thrown by
     * first(), apart from cancellation, is logged and also yields empty, so callers then see every
     * default.
     */
    suspend fun readState(): Preferences {
        return try {
            appContext.reminderDataStore.data
                .catch { emit(emptyPreferences()) }
                .first()
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            Log.w(TAG, "Lecture de l'état des rappels impossible : ${e.message}", e)
            emptyPreferences()
        }
    }

    /**
     * The transform runs inside a single DataStore edit that is applied atomically; a failed write
     * is only logged, so the caller cannot tell that it was not saved.
     */
    suspend fun updateState(transform: (MutablePreferences) -> Unit) {
        try {
            appContext.reminderDataStore.edit { prefs -> transform(prefs) }
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            Log.w(TAG, "Persistance de l'état des rappels impossible : ${e.message}", e)
        }
    }

    suspend fun getPendingSnapshots(): List<AcceptRequestResultDto> {
        val raw = readState()[pendingSnapshotsKey] ?: return emptyList()
        return try {
            json.decodeFromString(ListSerializer(AcceptRequestResultDto.serializer()), raw)
        } catch (e: Throwable) {
            Log.w(TAG, "Instantané des demandes illisible — réinitialisé : ${e.message}")
            emptyList()
        }
    }

    /**
     * Returns 0 when no notification has ever been recorded.
     */
    suspend fun getLastNotificationAt(): Long = readState()[lastNotificationAtKey] ?: NEVER_NOTIFIED

    suspend fun getLastLocalReminderDay(): Long =
        readState()[lastLocalReminderDayKey] ?: NEVER_LOCAL_REMINDER_DAY

    suspend fun getLocalReminderHistory(): List<Long> {
        val raw = readState()[localReminderHistoryKey] ?: return emptyList()
        return try {
            json.decodeFromString(ListSerializer(Long.serializer()), raw)
        } catch (e: Throwable) {
            Log.w(TAG, "Historique des rappels illisible — réinitialisé : ${e.message}")
            emptyList()
        }
    }

    /**
     * The shared scope pairs a SupervisorJob with Dispatchers.IO, so one failing child does not
     * cancel the others.
     */
    companion object {
        /** Registry key of a reminder already made for this request and kind. */
        fun firedKey(requestId: String, kind: ReminderKind): String = "$requestId|${kind.key}"

        // Portée d'arrière-plan partagée (E/S).
        val ioScope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    }
}

// Ancre factice pour « aucune notification jamais ».
internal const val NEVER_NOTIFIED = 0L

/** Records reminders as made, so they are not made again. */
fun MutablePreferences.addFired(keys: Collection<String>) {
    // Uses the same key name as firedRemindersKey; new keys are unioned into the set, so a
    // duplicate is stored once.
    val key = stringSetPreferencesKey("fired_reminders")
    this[key] = (this[key] ?: emptySet()) + keys
}

/** Records the local day of the last reminder shown (one a day at most). */
fun MutablePreferences.noteNotifiedDay(epochDay: Long) {
    this[longPreferencesKey("last_local_reminder_day")] = epochDay
}

/**
 * Records a reminder shown at [nowMs]: starts the 12 h silence and adds it to the history the
 * weekly quota counts (only the last 8 are kept, as many as the quota looks at).
 */
fun MutablePreferences.noteLocalReminder(nowMs: Long) {
    // Uses the same key as lastNotificationAtKey, which getLastNotificationAt reads back.
    this[longPreferencesKey("last_notification_at")] = nowMs
    val historyKey = stringPreferencesKey("local_reminder_history")
    // A history that fails to decode becomes empty instead of failing the edit, so the list starts
    // again from this reminder alone.
    val history = this[historyKey]
        ?.let { runCatching { Json.decodeFromString(ListSerializer(Long.serializer()), it) }.getOrNull() }
        .orEmpty()
    // Example: with 8 stored times, adding nowMs gives 9, and takeLast(8) drops the oldest one.
    this[historyKey] = Json.encodeToString(ListSerializer(Long.serializer()), (history + nowMs).takeLast(8))
}
