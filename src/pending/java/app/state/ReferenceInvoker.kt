/*
 * Two-argument callable reference whose branch is picked by mode. Mode 0 casts the arguments to a
 * composer and a changed-flags number, then calls render on o cast to ComposableBody. Any other
 * mode reads packedValue from a RequestDetailContent and hands an ArchiveJob to y_2.A, together
 * with the coroutine scope of o cast to ArchiveState. Both branches return Unit.
 */
package app.state

import U.o_2
import archive.ArchiveJob
import archive.ArchiveState
import kotlin.coroutines.Continuation
import kotlin.jvm.internal.a_2
import m7.y_2
import ui.unit.RequestDetailContent

internal class ReferenceInvoker(
    _arity: Int,
    owner: Any?,
    ownerClass: Class<*>,
    name: String,
    signature: String,
    flags: Int,
    private val mode: Int
) : a_2(_arity, flags, ownerClass, owner, name, signature),
    (Any?, Any?) -> Any? {
    override fun invoke(
        p1: Any?,
        p2: Any?
    ): Any? =
        when (mode) {
            0 -> {
                val composer = p1 as o_2
                // A non-Number second argument throws ClassCastException here.
                val changed = (p2 as Number).toInt()
                (o as ComposableBody).render(changed, composer)
                Unit
            }
            else -> {
                val value = (p1 as RequestDetailContent).packedValue
                // suspend reference: the second argument is the continuation
                p2 as Continuation<*>
                val state = o as ArchiveState
                y_2.A(state.scopeOwner.coroutineScope(), null, ArchiveJob(state, value, null), 3)
                Unit
            }
        }
}
