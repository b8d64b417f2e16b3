/*
 * Stateless helpers for the network layer. They downscale and JPEG-encode a picked image, check
 * for a cached update APK, and recognise and rehost media URLs against the auth origin from build
 * config. They also turn HTTP error responses into AppError values. Each function works only from
 * its arguments and build config.
 */
package app.network

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import java.io.ByteArrayOutputStream
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import okhttp3.Response
import org.ixnoro.app.BuildConfig

object NetworkUtils {
    fun readImageBytes(
        context: Context,
        uri: Uri,
    ): ByteArray? {
        val resolver = context.contentResolver
        // The first pass only reads the image header through inJustDecodeBounds, so no pixel
        // memory is spent just to learn the size.
        val bounds = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        // The stream is opened twice because the bounds pass consumes it. A missing stream or a
        // non-positive size returns null.
        val boundsStream = resolver.openInputStream(uri) ?: return null
        boundsStream.use { stream ->
            BitmapFactory.decodeStream(stream, null, bounds)
        }
        if (bounds.outWidth <= 0 || bounds.outHeight <= 0) return null

        var sample = 1
        val maxDimension = 2_048
        var width = bounds.outWidth
        var height = bounds.outHeight
        // Halve the sample size until both halved sides fit under the limit.
        while (width / 2 >= maxDimension || height / 2 >= maxDimension) {
            // For example, 5000x3000 ends with sample 2 and a 2500x1500 estimate, because 1250 is
            // below 2048.
            sample *= 2
            width /= 2
            height /= 2
        }
        val options = BitmapFactory.Options().apply { inSampleSize = sample }
        val bitmap = resolver.openInputStream(uri)?.use { stream ->
            BitmapFactory.decodeStream(stream, null, options)
        } ?: return null

        // inSampleSize only divides by powers of two, so the decoded bitmap can still exceed 2048.
        // For 2500x1500 the ratio is 2048/2500 = 0.8192, which gives 2048x1228.
        val largest = maxOf(bitmap.width, bitmap.height)
        val scaled = if (largest > maxDimension) {
            val ratio = maxDimension.toFloat() / largest
            Bitmap.createScaledBitmap(
                bitmap,
                (bitmap.width * ratio).toInt().coerceAtLeast(1),
                (bitmap.height * ratio).toInt().coerceAtLeast(1),
                true,
            )
        } else {
            bitmap
        }
        val output = ByteArrayOutputStream()
        scaled.compress(Bitmap.CompressFormat.JPEG, 85, output)
        // The original is recycled only when scaling produced a new object, so the same bitmap is
        // never recycled twice.
        if (scaled !== bitmap) bitmap.recycle()
        scaled.recycle()
        return output.toByteArray()
    }

    fun isUpdateDownloaded(
        context: Context,
        versionCode: Int,
    ): Boolean {
        val directory = context.cacheDir.resolve("updates").apply { mkdirs() }
        // The file name depends only on versionCode. A zero-length file counts as not downloaded.
        val file = directory.resolve("ixnoro-$versionCode.apk")
        return file.exists() && file.length() > 0L
    }

    fun isMediaUrl(url: String): Boolean {
        val parsed = url.toHttpUrlOrNull() ?: return false
        // Only host and port must match the auth URL, and the path must be exactly /media. Scheme
        // and query are ignored, and a URL that fails to parse yields false.
        val origin = "${BuildConfig.ACTIONS_URL}/api/auth".toHttpUrlOrNull() ?: return false
        return parsed.host == origin.host && parsed.port == origin.port && parsed.encodedPath == "/media"
    }

    fun normalizeMediaUrl(url: String): String {
        val parsed = url.toHttpUrlOrNull() ?: return url
        // Only /media URLs are rewritten, taking scheme, host and port from the auth origin while
        // keeping path and query. Any other input is returned unchanged.
        if (parsed.encodedPath != "/media") return url
        val origin = "${BuildConfig.ACTIONS_URL}/api/auth".toHttpUrlOrNull() ?: return url
        return parsed.newBuilder().scheme(origin.scheme).host(origin.host).port(origin.port).build().toString()
    }

    fun mapErrorResponse(response: Response, body: String?, parse: AuthResponseMapper): AppError {
        val code = response.code
        if (code == 429) {
            // Retry-After is read as a whole number with X-Retry-After as fallback. A non-numeric
            // value, such as an HTTP date, gives null.
            val retryAfter = response.header("Retry-After")?.toLongOrNull()
                ?: response.header("X-Retry-After")?.toLongOrNull()
            return AppError.RateLimited(retryAfter)
        }
        if (code in 400..499) {
            // parse must be a mode-0 mapper, the only mode that returns a Pair. A body that fails
            // to decode becomes (null, null).
            val pair = parse(body) as Pair<*, *>
            val errorCode = pair.first as String?
            val errorMessage = pair.second as String?
            if (code == 401 && (errorCode == null || errorCode == "UNAUTHORIZED")) {
                // A 401 without a code, or with UNAUTHORIZED, means an expired session. A 401 with
                // any other code falls through to the message table.
                return AppError.SessionExpired("Votre session a expir\u00e9. Veuillez vous reconnecter.", null)
            }
            // Known codes get fixed French messages. Unknown codes use the server message, or a
            // generic one if that is null.
            val message = when (errorCode) {
                "INVALID_EMAIL" -> "Adresse email invalide."
                "USER_ALREADY_EXISTS" -> "Un compte existe d\u00e9j\u00e0 avec cet email."
                "PASSWORD_TOO_LONG" -> "Le mot de passe est trop long."
                "PASSWORD_TOO_SHORT" -> "Le mot de passe est trop court (8 caract\u00e8res minimum)."
                "EMAIL_NOT_VERIFIED" -> "Votre adresse email n'est pas encore v\u00e9rifi\u00e9e."
                "FAILED_TO_CREATE_SESSION" -> "L'ouverture de session a \u00e9chou\u00e9. R\u00e9essayez plus tard."
                "USER_NOT_FOUND" -> "Aucun compte n'existe avec cet email."
                "INVALID_EMAIL_OR_PASSWORD" -> "Email ou mot de passe incorrect."
                "USER_ALREADY_EXISTS_USE_ANOTHER_EMAIL" -> "Un compte existe d\u00e9j\u00e0 avec cet email."
                "FAILED_TO_CREATE_USER" -> "La cr\u00e9ation du compte a \u00e9chou\u00e9. R\u00e9essayez plus tard."
                else -> errorMessage ?: "Une erreur est survenue. R\u00e9essayez plus tard."
            }
            return AppError.Api(errorCode, message)
        }
        // Any status outside 4xx, for example 500, becomes Unexpected.
        return AppError.Unexpected()
    }
}
