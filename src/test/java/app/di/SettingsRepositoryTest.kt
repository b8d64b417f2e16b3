package app.di

import android.content.Context
import androidx.datastore.preferences.core.edit
import androidx.test.core.app.ApplicationProvider
import app.theme.ThemeMode
import app.theme.ThemePreferences
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The shell's theme follows the stored theme mode; an unknown name reads as SYSTEM. */
@RunWith(RobolectricTestRunner::class)
class SettingsRepositoryTest {
    @Test
    fun themeModeFollowsTheStoredName() = runBlocking {
        val context = ApplicationProvider.getApplicationContext<Context>()
        val scope = CoroutineScope(Dispatchers.Default)
        val key = ThemePreferences().themeModeKey
        try {
            val settings = SettingsRepository(context, scope)
            context.settingsDataStore.edit { it[key] = "DARK" }
            assertEquals(ThemeMode.DARK, withTimeout(30_000) { settings.themeMode.first { it == ThemeMode.DARK } })
            context.settingsDataStore.edit { it[key] = "SEPIA" }
            assertEquals(ThemeMode.SYSTEM, withTimeout(30_000) { settings.themeMode.first { it == ThemeMode.SYSTEM } })
        } finally {
            scope.cancel()
        }
    }
}
