package app.storage

import android.content.Context
import android.os.SystemClock
import app.convex.EncryptedSnapshot
import app.data.model.MatrimonialProfileDto
import app.data.model.OnboardingStateDto
import app.data.model.SearchPreferencesDto
import app.data.model.ThreadSummaryDto
import androidx.security.crypto.EncryptedFile
import androidx.security.crypto.MasterKey
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.json.Json
import java.io.File
import java.io.IOException
import java.nio.charset.StandardCharsets
import java.security.GeneralSecurityException

class EncryptedFileCache(
    private val app: Context,
    val scope: CoroutineScope,
) {
    /**
     * Created on first access, so a missing directory is made before any read or write here.
     */
    private val cacheDir by lazy { File(app.filesDir, "cache").also { it.mkdirs() } }
    /**
     * Elapsed realtime is monotonic, so changes to the wall clock cannot shift write timing.
     */
    private val clock: () -> Long = SystemClock::elapsedRealtime
    private val json: Json = Json { ignoreUnknownKeys = true; encodeDefaults = true }
    private val writes = AccessTracker()
    private val pendingLock = Any()
    private val pending = HashMap<String, String>()

    private var profile: UserProfile? = null
    private val fileLock = Any()

    // Null disables reading and writing of encrypted files.
    private val masterKey: MasterKey? by lazy {
        runCatching {
            MasterKey.Builder(app).setKeyScheme(MasterKey.KeyScheme.AES256_GCM).build()
        }.getOrNull()
    }

    private fun openEncryptedFile(file: File, masterKey: MasterKey): EncryptedFile =
        EncryptedFile.Builder(
            app.applicationContext,
            file,
            masterKey,
            EncryptedFile.FileEncryptionScheme.AES256_GCM_HKDF_4KB,
        ).build()

    internal fun readFile(name: String): String? {
        val key = masterKey ?: return null
        val file = File(cacheDir, name)
        return if (file.exists()) {
            try {
                openEncryptedFile(file, key).openFileInput().use { input ->
                    input.readBytes()
                }.toString(StandardCharsets.UTF_8)
            } catch (_: Exception) {
                // A file that cannot be read or decrypted is deleted and treated as absent, so
                // later loads fall back to defaults.
                file.delete()
                null
            }
        } else {
            null
        }
    }

    @Throws(IOException::class, GeneralSecurityException::class)
    private fun writeEncrypted(name: String, content: String) {
        val key = masterKey ?: return
        // Written to a temporary file first, then moved over the target. The temporary file keeps
        // the target's name (in a subfolder): EncryptedFile binds each file to its name.
        val tempFile = File(File(cacheDir, "tmp").apply { mkdirs() }, name).apply { delete() }
        openEncryptedFile(tempFile, key).openFileOutput().use { writer ->
            writer.write(content.toByteArray(StandardCharsets.UTF_8))
        }

        val target = File(cacheDir, name)
        target.delete()
        tempFile.renameTo(target)
    }

    fun threadFileName(jid: String): String =
        "thread-${jid.filter { it.isLetterOrDigit() || it == '_' || it == '-' }}.json"

    fun loadProfile(): UserProfile =
        profile ?: run {
            val loaded = readFile("me.json")?.let { runCatching { json.decodeFromString(UserProfile.serializer(), it) }.getOrNull() }
                ?: UserProfile()
            profile = loaded
            loaded
        }

    private fun commit(name: String) {
        // Only one caller can take a payload; a second commit for the same name gets null and does
        // nothing.
        val payload: String? = synchronized(pendingLock) { pending.remove(name) }
        if (payload != null) {
            // A failed write is dropped, yet the name is still recorded as written.
            runCatching { writeEncrypted(name, payload) }
            synchronized(pendingLock) {
                val now = clock()
                // Lock order is pendingLock, then writes.
                synchronized(writes) {
                    writes.scheduled.remove(name)
                    writes.lastWritten[name] = now
                }
            }
        }
    }

    suspend fun scheduleWrite(name: String, content: String) = scheduleWrite(name) { content }

    /** [content] is computed under the lock that stages it, so writes that build on each other run one after another. */
    private suspend fun scheduleWrite(name: String, content: () -> String) {
        // The content is stored and the decision made under one lock, so a delayed commit writes
        // the latest content.
        val verdict = synchronized(pendingLock) {
            pending[name] = content()
            writes.schedule(clock(), name)
        }
        when (verdict) {
            WriteDecision.PERSIST_NOW -> commit(name)
            is WriteDecision.FLUSH_IN -> {
                delay(verdict.ms)
                commit(name)
            }
            // The content is already in pending; the delayed commit scheduled earlier will write
            // it.
            WriteDecision.ALREADY_SCHEDULED -> Unit
        }
    }

    fun saveInBackground(block: (UserProfile) -> UserProfile) {
        scope.launch(Dispatchers.IO) {
            // The profile is updated and its content staged under one lock, so concurrent saves
            // and clearing the cache happen one after another.
            scheduleWrite("me.json") {
                val updated = block(loadProfile())
                // The in-memory profile changes before the file write.
                profile = updated
                json.encodeToString(UserProfile.serializer(), updated)
            }
        }
    }

    suspend fun flush(): UserProfile {
        withContext(Dispatchers.IO) {
            // Keys are copied under the lock, so commit can take the lock again for each name.
            synchronized(pendingLock) { pending.keys.toList() }.forEach(::commit)
        }
        return loadProfile()
    }

    fun saveOnboardingState(state: OnboardingStateDto) = saveInBackground { it.copy(onboardingState = state) }

    /** Profil matrimonial de l'utilisateur (`matrimonialProfiles:mine`), gardé dans `me.json`. */
    fun write(mine: MatrimonialProfileDto?) = saveInBackground { it.copy(mine = mine) }

    fun saveSearchPreferences(preferences: SearchPreferencesDto) = saveInBackground { it.copy(searchPreferences = preferences) }

    /** Liste des discussions gardée hors ligne, `null` si rien n'est gardé. */
    fun readThreads(): List<ThreadSummaryDto>? =
        readFile("threads.json")?.let { runCatching { json.decodeFromString(ListSerializer(ThreadSummaryDto.serializer()), it) }.getOrNull() }

    /** Droits gardés hors ligne pour SyncRepository (vide si rien n'est gardé). */
    fun read(): EncryptedSnapshot =
        readFile("entitlements.json")?.let { runCatching { json.decodeFromString(EncryptedSnapshot.serializer(), it) }.getOrNull() } ?: EncryptedSnapshot()

    suspend fun write(snapshot: EncryptedSnapshot) = scheduleWrite("entitlements.json", json.encodeToString(EncryptedSnapshot.serializer(), snapshot))

    /** Efface tout le cache hors ligne (déconnexion) : fichiers, écritures en attente et profil en mémoire. */
    fun clearOfflineCache() {
        synchronized(pendingLock) {
            pending.clear()
            profile = null
            cacheDir.listFiles()?.forEach { it.deleteRecursively() }
        }
    }
}
