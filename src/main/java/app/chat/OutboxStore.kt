/*
 * Gives every Context one shared preferences DataStore named message-outbox, where the outbox
 * queue is persisted.
 */
package app.chat

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.preferencesDataStore

val Context.outboxDataStore: DataStore<Preferences> by preferencesDataStore(name = "message-outbox")
