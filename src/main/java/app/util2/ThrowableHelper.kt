package app.util2

import java.lang.reflect.Method

/** Reflective lookup of [Throwable] methods that may be missing on older runtimes. */
object ThrowableHelper {
    /**
     * Null when the runtime has no public addSuppressed(Throwable); callers must check before
     * invoking it.
     */
    val addSuppressedMethod: Method? =
        Throwable::class.java.methods.firstOrNull {
            it.name == "addSuppressed" &&
                it.parameterTypes.size == 1 &&
                it.parameterTypes[0] == Throwable::class.java
        }

    init {
        // getSuppressed is looked up as well, but the result is not kept.
        Throwable::class.java.methods.firstOrNull { it.name == "getSuppressed" }
    }
}
