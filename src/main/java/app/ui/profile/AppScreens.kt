package app.ui.profile

import android.content.Context
import android.net.Uri
import androidx.compose.runtime.MutableState
import androidx.core.content.FileProvider
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/** Screen helpers the media callbacks call, written from them. */
object AppScreens {
    /** A file of the cache for the camera to write a photo into, as the app's FileProvider shares it; null when it can't be made. */
    @JvmStatic
    fun createCameraUri(context: Context): Uri? = runCatching {
        val dir = File(context.cacheDir, "camera").apply { mkdirs() }
        FileProvider.getUriForFile(context, context.packageName + ".fileprovider", File.createTempFile("photo-", ".jpg", dir))
    }.getOrNull()
}

/**
 * Shares the referral link once it is known: [fetch] gives the member's code (a Result), which is
 * kept in [link] and shared; [loading] is cleared when done.
 */
class ShareReferralJob(
    private val fetch: suspend () -> Any?,
    private val loading: MutableState<Boolean>,
    private val context: Context,
    private val link: MutableState<String?>,
) {
    fun launchIn(scope: CoroutineScope): Job = scope.launch {
        val code = (fetch() as? Result<*>)?.getOrNull() as? String
        if (code != null) {
            link.value = code
            shareReferralLink(context, code)
        }
        loading.value = false
    }
}
