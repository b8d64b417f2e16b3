/*
 * Resumes a held continuation from a task's callbacks. l resumes with h() when j() is true, and
 * otherwise logs g() and resumes with null. s resumes with null without the x() check that l
 * makes.
 */
package app.chat

import android.util.Log
import kotlin.coroutines.resume
import app.tokens.c_2
import app.tokens.d_2
import app.tokens.o_2
import m7.h_2

class FcmTokenListener(
    private val continuation: h_2<String?>,
    private val kind: Int,
) : d_2<String>, c_2 {
    override fun l(task: o_2<String>) {
        val p = continuation
        if (!p.x()) return
        if (task.j()) {
            p.resume(task.h())
        } else {
            Log.w("PushRepository", "Jeton FCM indisponible", task.g())
            p.resume(null)
        }
    }

    override fun s(e: Exception) {
        continuation.resume(null)
    }
}
