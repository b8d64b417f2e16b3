@file:Suppress("UNCHECKED_CAST")

package app.screens

import androidx.compose.runtime.internal.ComposableLambda
import app.upload.UploadTask

/**
 * Dispatch table — runs the lambda body selected by [opcode] with the captured [first] and
 * [second] values. Opcode 10 is the upload progress callback of [UploadTask]; the others wait
 * outside the build (DispatchingLambdaRest.kt).
 */
class DispatchingLambda(
    @JvmField val opcode: Int,
    @JvmField val first: Any?,
    @JvmField val second: Any?,
) : (Any?, Any?) -> Any? {

    /** The leading [flags] value is not used. */
    constructor(flags: Int, opcode: Int, first: Any?, second: Any?) : this(opcode, first, second)

    /**
     * Builds opcode 3, the IconAction branch; the unused flags value is dropped and the action is
     * stored as second, not first.
     */
    constructor(second: Function0<*>, first: ComposableLambda, flags: Int) : this(3, first, second)

    override fun invoke(p1: Any?, p2: Any?): Any? = when (opcode) {
        10 -> {
            // Upload progress callback, where p1 is the bytes sent so far and p2 the total.
            val bytesSent = p1 as Long
            val totalBytes = p2 as Long
            // A total of zero or less is skipped, which avoids division by zero and leaves
            // progress unchanged.
            if (totalBytes > 0L) {
                // For example, 50 of 200 bytes gives 0.25, and 150 of 100 is clamped to 1.0. The
                // stored state and the callback always receive the same value.
                val progress = (bytesSent.toFloat() / totalBytes).coerceIn(0.0f, 1.0f)
                (first as UploadTask).progress.value = progress
                (second as (Any?) -> Any?).invoke(progress)
            }
            Unit
        }
        // The other opcodes wait outside the build in DispatchingLambdaRest.kt: the restart
        // lambdas of composables that exist nowhere or that the compiler now writes itself.
        else -> throw UnsupportedOperationException("DispatchingLambda opcode $opcode")
    }
}
