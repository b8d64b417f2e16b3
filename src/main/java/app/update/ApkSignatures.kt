package app.update

import android.content.pm.Signature
import java.security.MessageDigest

/** Certificate digests compared between a downloaded APK and the installed app. */
object ApkSignatures {
    /** SHA-256 of each signing certificate, in lowercase hex. */
    fun digests(signatures: Array<Signature>): Set<String> =
        signatures.mapTo(LinkedHashSet()) { signature ->
            MessageDigest.getInstance("SHA-256").digest(signature.toByteArray())
                .joinToString("") { "%02x".format(it) }
        }
}
