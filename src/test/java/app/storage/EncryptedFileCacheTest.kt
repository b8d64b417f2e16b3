/*
 * Saves an onboarding state through one EncryptedFileCache and waits for the scope's child jobs to
 * finish writing. It then checks that the file on disk does not hold the field name in plain text,
 * and reads the state back through a second cache. Finally it clears the cache and checks that a
 * third cache finds nothing. AndroidKeyStoreStandIn.install runs before any cache is built.
 */
package app.storage

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import app.data.model.OnboardingStateDto
import java.io.File
import keystore.AndroidKeyStoreStandIn
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The offline cache keeps the account's data encrypted across restarts, and sign-out clears it. */
@RunWith(RobolectricTestRunner::class)
class EncryptedFileCacheTest {
    @Test
    fun savedStateIsReadBackByANewCacheAndClearedOnSignOut() = runBlocking {
        AndroidKeyStoreStandIn.install()
        val context = ApplicationProvider.getApplicationContext<Context>()
        val job = SupervisorJob()
        val cache = EncryptedFileCache(context, CoroutineScope(job + Dispatchers.IO))
        val state = OnboardingStateDto(ficheSubmitted = true, hasCriteria = true)
        cache.saveOnboardingState(state)
        // The save runs in the background on the given scope; joining the job's children waits for
        // that write before the file is read.
        job.children.forEach { it.join() }

        val file = File(context.filesDir, "cache/me.json")
        // ISO_8859_1 maps every byte to one char, so any ciphertext decodes without loss for the
        // search.
        assertFalse(String(file.readBytes(), Charsets.ISO_8859_1).contains("ficheSubmitted"))
        val restarted = EncryptedFileCache(context, CoroutineScope(job + Dispatchers.IO))
        // A new cache reads the file written by the first, so equality shows the state survives a
        // restart.
        assertEquals(state, restarted.flush().onboardingState)

        restarted.clearOfflineCache()
        assertNull(EncryptedFileCache(context, CoroutineScope(job + Dispatchers.IO)).flush().onboardingState)
    }
}
