/*
 * Wraps a descriptor in a FieldPresenceMarker whose callback is a route-0 ReferenceInvoker, which
 * stores each element-absence check in absent, so the latest result stays readable.
 */
package app.actions

import internals.FieldPresenceMarker
import kotlinx.serialization.descriptors.SerialDescriptor

/**
 * Tracks whether the last element checked by [encoder] was absent.
 */
class AbsentFieldTracker(descriptor: SerialDescriptor) {

    var absent: Boolean = false

    val encoder: FieldPresenceMarker = FieldPresenceMarker(
        descriptor,
        ReferenceInvoker(
            2,
            this,
            AbsentFieldTracker::class.java,
            "readIfAbsent",
            "readIfAbsent(Lkotlinx/serialization/descriptors/SerialDescriptor;I)Z",
            0,
            0
        )
    )
}
