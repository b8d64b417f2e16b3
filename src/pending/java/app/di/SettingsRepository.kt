package app.di

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.preferencesDataStore
import app.chat.CombinedFlow
import app.theme.ThemeMode
import app.theme.ThemePreferences
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn

val Context.settingsDataStore: DataStore<Preferences> by preferencesDataStore(name = "settings")

/**
 * The app's settings kept in preferences, read by the shell: the theme mode (SYSTEM until one is
 * stored), through the theme-mode reader of [CombinedFlow] kind 2.
 */
class SettingsRepository(context: Context, scope: CoroutineScope) {
    val themeMode: StateFlow<ThemeMode> =
        CombinedFlow(2, context.settingsDataStore.data, ThemePreferences())
            .map { it as ThemeMode }
            .stateIn(scope, SharingStarted.Eagerly, ThemeMode.SYSTEM)
}
