package app.share

import android.content.Context
import kotlinx.coroutines.CoroutineScope

/**
 * Built by the container (ExtraProviderFactory 3, its shareAction field) from the application and
 * its scope; no code reads a member of it.
 */
class ShareAction(val context: Context, val scope: CoroutineScope)
