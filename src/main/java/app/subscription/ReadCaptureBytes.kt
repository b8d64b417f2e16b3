package app.subscription

import android.content.Context
import android.net.Uri

/** The picked capture's bytes; null when the content can't be opened. */
fun Uri.readCaptureBytes(context: Context): ByteArray? =
    context.contentResolver.openInputStream(this)?.use { it.readBytes() }
