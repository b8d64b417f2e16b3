/*
 * Two-argument function reference named createSegment that builds a k_2 from a Long and a nullable
 * k_2, always passing 0 as the third argument; Instance is one shared copy.
 */
package sync

import kotlin.jvm.internal.FunctionReferenceImpl
import sync.j_2
import sync.k_2

class CreateSegmentFunction(arity: Int, owner: Class<*>, name: String, signature: String, flags: Int) :
    FunctionReferenceImpl(arity, owner, name, signature, flags), (Long, k_2?) -> k_2 {

    override fun invoke(p1: Long, p2: k_2?): k_2 {
        return k_2(p1, p2, 0)
    }

    companion object {
        @JvmField
        val Instance = CreateSegmentFunction(
            2,
            j_2::class.java,
            "createSegment",
            "createSegment(JLkotlinx/coroutines/sync/SemaphoreSegment;)Lkotlinx/coroutines/sync/SemaphoreSegment;",
            1,
        )
    }
}
