package app.screens

import android.content.Context
import android.content.Intent
import app.util3.openUrl

/** Dispatch table — runs the [context]-bound action selected by [opcode]. */
class ContextActions(
    @JvmField val context: Context,
    @JvmField val opcode: Int,
) : () -> Any? {

    override fun invoke(): Any? = when (opcode) {
        0 -> {
            // FLAG_ACTIVITY_NEW_TASK is needed when the context is not an Activity.
            val intent = Intent("android.settings.APP_NOTIFICATION_SETTINGS")
                .putExtra("android.provider.extra.APP_PACKAGE", context.packageName)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            // Failures, such as no activity handling the intent, are swallowed.
            runCatching { context.startActivity(intent) }
            Unit
        }
        1 -> {
            openUrl(context, "https://portal.example/admin", true)
            Unit
        }
        // Opcodes 2 and up wait outside the build in ContextActionsRest.kt: what they call
        // (openSupport, w0.c_2.t, SessionManager.resetSession) exists nowhere in the tree, and
        // nothing in the build asks for them.
        else -> throw UnsupportedOperationException("ContextActions opcode $opcode")
    }
}
