/*
 * Function object of no arguments that returns true on every call; Instance is one shared copy
 * with arity 0.
 */
package animation

import kotlin.jvm.internal.Lambda

class AlwaysTrueLambda(arity: Int) : Lambda<Boolean>(arity), () -> Boolean {
    override fun invoke(): Boolean  = true

    companion object {
        @JvmField
        val Instance = AlwaysTrueLambda(0)
    }
}
