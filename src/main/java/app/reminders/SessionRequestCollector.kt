package app.reminders

import android.util.Log
import dev.convex.android.AuthState
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.first

private const val TAG = "IxnoroReminder"

class SessionRequestCollector(
    private val scheduler: ReminderScheduler,
    ) {
    // Attend une session authentifiée, puis resynchronise les rappels à chaque liste de demandes reçue.
    suspend fun collect() {
        // This suspends until the first Authenticated state. Later state changes do not stop the
        // collection below.
        scheduler.authState.filter { it is AuthState.Authenticated<*> }.first()
        Log.i(TAG, "Session authentifiée — suivi des demandes reçues pour les rappels locaux.")
        scheduler.requestsProvider().collect { scheduler.syncReminders(it) }
    }
}
