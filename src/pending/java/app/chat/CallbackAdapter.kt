/*
 * Adapts one single-argument callback to several argument types: the kind fixed at construction
 * decides how each incoming value is cast and wrapped before being passed on.
 */
package app.chat

import app.actions.DispatchLambda
import app.criteria.FilterFieldUpdate
import app.criteria.IntegerFieldUpdate
import app.data.model.CreditRequestDto
import app.data.model.PolygamyArrangement
import app.ui.IconLambda

class CallbackAdapter (
    private val callback: (Any?) -> Unit,
    private val kind: Int
) : (Any?) -> Unit {
    override fun invoke(p1: Any?) {
        // Each branch casts p1 without checking, so a value of the wrong type for the kind throws
        // ClassCastException; negative kinds and kinds above 6 fall to the last branch.
        when (kind) {
            // the low 32 bits of the packed offset hold its y coordinate
            0 -> callback(Float.fromBits(((p1 as C0.t_2).Q(0L) and 0xffffffffL).toInt()))
            1 -> callback((p1 as CreditRequestDto).id)
            2 -> callback((p1 as CreditRequestDto).id)
            3 -> callback(IconLambda(20, p1 as Boolean))
            4 -> callback(IntegerFieldUpdate(p1 as Int, 1))
            5 -> callback(DispatchLambda(5, p1 as Boolean))
            6 -> callback(IntegerFieldUpdate(p1 as Int, 0))
            else -> callback(FilterFieldUpdate(p1 as PolygamyArrangement, 0))
        }
    }
}
