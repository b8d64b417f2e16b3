/*
 * Wraps one of several deferred operations in an Action whose kind number selects what invoke does
 * with the stored target and value. Kinds 0 and 1 run side effects on a context or a callback,
 * while kind 2 and every other kind build serial descriptors.
 */
package app.match.ui

import android.content.Context
import app.actions.DispatchLambda
import app.connection.buildKindSerialDescriptor
import app.data.model.ProfileViewerDto
import app.functions.Action
import app.serial.DescriptorTarget
import app.serial.EnumValues
import app.serial.PluginEnumDescriptor
import app.serial.RoleKind
import kotlinx.serialization.descriptors.SerialDescriptor

class DeferredAction(
    val kind: Int,
    val target: Any?,
    val value: Any?,
) : Action {
    /**
     * This constructor always yields kind 3, which invoke sends to the buildKindSerialDescriptor
     * branch.
     */
    constructor(value: String, target: DescriptorTarget) : this(3, target, value)

    override fun invoke(): Any? =
        when (kind) {
            // Kind 0's body is shareOnWhatsApp (app/match/ui/ShareOnWhatsApp.kt).
            0 -> shareOnWhatsApp(target as Context, value as String)
            1 -> {
                (target as (String) -> Any?).invoke((value as ProfileViewerDto).fiche.title)
                Unit
            }
            2 -> {
                val values = (target as EnumValues).values
                // The descriptor is sized to the enum's value count, and each value name is added
                // in order as a non-optional element.
                PluginEnumDescriptor(value as String, values.size).apply {
                    values.forEach {
                        addElement(it.name, false)
                    }
                }
            }
            else -> buildKindSerialDescriptor(
                value as String,
                RoleKind,
                emptyArray<SerialDescriptor>(),
                DispatchLambda(28, target as DescriptorTarget),
            )
        }
}
