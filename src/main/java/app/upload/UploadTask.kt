/*
 * Posts the body to the upload URL on the IO dispatcher, reporting sent and total bytes through a
 * wrapping body, and returns the storageId from the JSON reply, throwing IOException on a failed
 * status or a missing id.
 */
package app.upload

import app.network.UploadRequestBody
import app.screens.DispatchingLambda
import app.network.UploadRequestFactory
import java.io.IOException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.withContext
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import okhttp3.Request
import okhttp3.RequestBody

/** Envoi de [body] à l'URL d'upload [url] ; [await] retourne l'identifiant de stockage reçu. */
class UploadTask(
    private val factory: UploadRequestFactory,
    private val url: String,
    private val body: RequestBody,
) {
    /** The share of the body sent so far, from 0 to 1. */
    val progress = MutableStateFlow(0f)

    /**
     * execute() blocks until the reply arrives, so the whole call runs on Dispatchers.IO.
     */
    suspend fun await(onProgress: (Float) -> Unit): String = withContext(Dispatchers.IO) {
        val onSent = DispatchingLambda(10, this@UploadTask, onProgress)
        val progressBody = UploadRequestBody(body) { written, total -> onSent(written, total) }
        val request = Request.Builder().url(url).post(progressBody).build()
        // use closes the response even when a check below throws.
        factory.client.newCall(request).execute().use { response ->
            val text = response.body?.string().orEmpty()
            if (!response.isSuccessful) throw IOException("Échec de l'envoi (HTTP ${response.code}).")
            // A reply that isn't a JSON object fails in the parser rather than with the
            // IOException below.
            Json.parseToJsonElement(text).jsonObject["storageId"]?.jsonPrimitive?.content
                ?: throw IOException("Réponse d'envoi sans identifiant.")
        }
    }
}
