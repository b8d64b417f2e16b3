/*
 * Builds UploadTask objects for byte or file uploads. Each one pairs an UploadRequestBody with a
 * URL whose scheme, host and port are replaced by those of API_URL from build config.
 */
package app.network

import app.upload.UploadTask
import java.io.File
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.OkHttpClient
import org.ixnoro.app.BuildConfig

class UploadRequestFactory(val client: OkHttpClient) {
    fun uploadBytes(
        url: String,
        contentType: String,
        bytes: ByteArray,
    ): UploadTask {
        val normalizedUrl = normalizeBaseUrl(url)
        return UploadTask(
            this,
            normalizedUrl,
            UploadRequestBody(bytes, contentType.toMediaTypeOrNull()),
        )
    }

    fun uploadFile(
        url: String,
        file: File,
        contentType: String,
    ): UploadTask {
        val normalizedUrl = normalizeBaseUrl(url)
        return UploadTask(
            this,
            normalizedUrl,
            UploadRequestBody(file, contentType.toMediaTypeOrNull()),
        )
    }

    /**
     * Path and query are kept, so a URL ending in /u?x=1 keeps /u?x=1 and takes the configured
     * origin. If either URL fails to parse, the input comes back unchanged.
     */
    fun normalizeBaseUrl(url: String): String {
        val parsed = url.toHttpUrlOrNull() ?: return url
        val baseUrl = BuildConfig.API_URL.toHttpUrlOrNull() ?: return url
        return parsed.newBuilder()
            .scheme(baseUrl.scheme)
            .host(baseUrl.host)
            .port(baseUrl.port)
            .build()
            .toString()
    }
}
