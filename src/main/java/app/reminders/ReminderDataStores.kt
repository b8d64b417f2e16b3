package app.reminders

import android.content.Context
import androidx.datastore.preferences.preferencesDataStore

// Magasin de préférences des rappels locaux. Un seul magasin de préférences par processus.
internal val Context.reminderDataStore by preferencesDataStore(name = "request-reminders")

/** Sentinelle « aucune tentative jamais » pour la dernière journée locale tentée. */
internal const val NEVER_LOCAL_REMINDER_DAY = -1L
