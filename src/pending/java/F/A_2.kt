/*
 * A zero-argument function object whose every call returns a fresh z_2(0, 0).
 */
package F

import kotlin.jvm.internal.Lambda

class A_2(arity: Int) : Lambda<z_2>(arity), () -> z_2 {

    override fun invoke(): z_2 {
        return z_2(0, 0)
    }
}
