/*
 * Writes the map's entries into the outbox DataStore; any exception from the edit is caught and
 * dropped.
 */
package app.chat

import androidx.datastore.preferences.core.edit

internal suspend fun MessageOutbox.saveCache(map: Map<*, *>) {
    runCatching {
        app.outboxDataStore.edit { prefs -> writeEntries(prefs, map) }
    }
}
