package app.convex

import android.content.Context
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.util.UUID

/**
 * Sends this install's id together with a fiche id to Convex.
 */
internal class FicheLookup(private val repository: AppRemoteGateway, private val ficheId: String) {
    /**
     * Keeps one id per install. The same preferences file and key are used by VisitReporter, so
     * both calls report the same installId.
     */
    suspend operator fun invoke() {
        // installId is created once and then kept in shared preferences.
        val sharedPreferences = repository.app.getSharedPreferences("ixnoro_device", Context.MODE_PRIVATE)
        val installId = sharedPreferences.getString("device_id", null) ?: run {
            val fresh = UUID.randomUUID().toString()
            sharedPreferences.edit().putString("device_id", fresh).apply()
            fresh
        }

        // The mutation runs on the IO dispatcher, so the caller's thread is not blocked.
        withContext(Dispatchers.IO) {
            repository.convex.mutation<Unit>(
                "ficheViews:record", mapOf(
                    "installId" to installId,
                    "ficheId" to ficheId
                )
            )
        }
    }
}
