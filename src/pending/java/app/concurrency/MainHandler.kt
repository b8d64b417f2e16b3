/*
 * Wraps the main looper's handler in a MainHandlerContext once, when the object initializes, and
 * leaves the context null if building it throws. createHandler picks an asynchronous handler:
 * through the static createAsync from API 28, through a reflected three-argument constructor below
 * that, and a plain Handler when that constructor is absent.
 */
package app.concurrency

import android.os.Build
import android.os.Handler
import android.os.Looper
import android.view.Choreographer

object MainHandler {
    /**
     * runCatching keeps a reflection failure from failing object initialization; mainContext is
     * then null.
     */
    private val mainContext = runCatching { MainHandlerContext(Looper.getMainLooper().createHandler()) }.getOrNull()

    // Builds an asynchronous handler for the looper, falling back to a plain one when the hidden constructor is missing.
    fun Looper.createHandler(): Handler =
        if (Build.VERSION.SDK_INT >= 28) {
            Handler::class.java
                .getDeclaredMethod("createAsync", Looper::class.java)
                .invoke(null, this) as Handler
        } else {
            val constructor = try {
                Handler::class.java.getDeclaredConstructor(
                    Looper::class.java,
                    Handler.Callback::class.java,
                    Boolean::class.javaPrimitiveType
                )
            } catch (e: NoSuchMethodException) {
                null
            }
            // The arguments are the looper, no callback, and true for the async flag; a plain
            // Handler(this) is synchronous.
            constructor?.newInstance(this, null, true) ?: Handler(this)
        }

    @Volatile
    private var choreographer: Choreographer? = null

    const val defaultValue = 0
}
