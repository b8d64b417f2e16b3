/*
 * Downloads a URL with the app's shared HTTP client, buffering the whole body in memory while
 * reporting progress, then decides from the Content-Type or the leading bytes whether it is a PDF.
 * PDFs are written to a cache subfolder and returned as DocumentPdf(file), and anything else comes
 * back as DocumentImage(bytes). Any exception, including a non-2xx status or a missing body, ends
 * in DocumentFailed.
 */
package app.pdf

import android.content.Context
import app.network.NetworkUtils
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.util.Locale
import okhttp3.Request

/**
 * Télécharge [url] : un PDF est écrit dans le cache de l'application, tout autre contenu est renvoyé en octets.
 * Toute erreur donne [DocumentFailed].
 */
internal fun downloadDocument(url: String?, context: Context, onProgress: (Float) -> Unit): DocumentState =
    runCatching<DocumentState> {
        val normalized = NetworkUtils.normalizeMediaUrl(url.orEmpty())
        val network = context.getAppComponent().httpClient
        val request = Request.Builder().url(normalized).get().build()
        // use closes the response on every path, including the throws below, which runCatching
        // turns into DocumentFailed.
        network.newCall(request).execute().use { output ->
            if (!output.isSuccessful) {
                throw IOException("HTTP ${output.code}")
            }
            val body = output.body ?: throw IOException("Réponse vide.")
            // Keeps only type/subtype and drops parameters such as a charset, so the later
            // equality check compares a bare value like application/pdf.
            val mediaType = body.contentType()?.let { "${it.type}/${it.subtype}".lowercase(Locale.ROOT) }
            val total = body.contentLength()
            val bytes = ByteArrayOutputStream().use { stream ->
                val buffer = ByteArray(65536)
                body.byteStream().use { input ->
                    var written = 0L
                    while (true) {
                        val read = input.read(buffer)
                        if (read == -1) break
                        stream.write(buffer, 0, read)
                        written += read
                        // contentLength is -1 when the size is unknown, so progress is only
                        // reported for a known size; for example, 131072 of 262144 bytes gives
                        // 0.5.
                        if (total > 0L) {
                            onProgress((written.toFloat() / total).coerceIn(0f, 1f))
                        }
                    }
                }
                stream.toByteArray()
            }
            // Ni type "application/pdf" ni en-tête "%PDF-" : contenu traité comme image.
            if (mediaType != "application/pdf" &&
                (bytes.size < 5 ||
                    bytes[0] != '%'.code.toByte() ||
                    bytes[1] != 'P'.code.toByte() ||
                    bytes[2] != 'D'.code.toByte() ||
                    bytes[3] != 'F'.code.toByte() ||
                    bytes[4] != '-'.code.toByte())
            ) {
                DocumentImage(bytes)
            } else {
                val folder = File(context.cacheDir, "secure-doc")
                folder.mkdirs()
                // Vide le dossier avant d'y écrire le nouveau document.
                folder.listFiles()?.forEach { runCatching { it.delete() } }
                // nanoTime gives each written file a distinct name within the freshly cleared
                // folder.
                val dest = File(folder, "view-${System.nanoTime()}.pdf")
                FileOutputStream(dest).use { it.write(bytes) }
                DocumentPdf(dest)
            }
        }
    }.getOrElse { DocumentFailed() }
