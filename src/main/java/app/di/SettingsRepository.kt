package app.di

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.preferencesDataStore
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
 * stored; a missing or unknown stored name reads as SYSTEM).
 */
class SettingsRepository(private val context: Context, scope: CoroutineScope) {
    val themeMode: StateFlow<ThemeMode> =
        context.settingsDataStore.data
            .map { preferences ->
                val name = preferences[ThemePreferences().themeModeKey]
                ThemeMode.entries.firstOrNull { it.name == name } ?: ThemeMode.SYSTEM
            }
            .stateIn(scope, SharingStarted.Eagerly, ThemeMode.SYSTEM)

    /** Keeps [mode] as the theme; [themeMode] then reads it, and the shell redraws in it. */
    suspend fun setThemeMode(mode: ThemeMode) {
        context.settingsDataStore.edit { it[ThemePreferences().themeModeKey] = mode.name }
    }
}
