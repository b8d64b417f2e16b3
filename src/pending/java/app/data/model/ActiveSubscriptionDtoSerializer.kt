/*
 * Serializes ActiveSubscriptionDto as a structure of a required subscription, a required plan and
 * an optional remaining value, handing the two nested objects to SubscriptionDtoSerializer and
 * PlanDtoSerializer. deserialize marks each decoded index in a bit mask and, after the structure
 * ends, requires bits 0 and 1. serialize always writes both objects and writes remaining only when
 * it is non-zero or defaults are requested.
 */
package app.data.model

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder.Companion.DECODE_DONE
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.throwMissingFieldException

@OptIn(InternalSerializationApi::class)
object ActiveSubscriptionDtoSerializer : GeneratedSerializer<ActiveSubscriptionDto> {
    override val descriptor: SerialDescriptor =
        PluginGeneratedSerialDescriptor("org.ixnoro.app.data.model.ActiveSubscriptionDto", ActiveSubscriptionDtoSerializer, 3).apply {
            addElement("subscription", isOptional = false)
            addElement("plan", isOptional = false)
            addElement("remaining", isOptional = true)
        }

    override fun childSerializers(): Array<KSerializer<*>> =
        arrayOf(SubscriptionDtoSerializer, PlanDtoSerializer, Double.serializer())

    override fun deserialize(decoder: Decoder): ActiveSubscriptionDto {
        val input = decoder.beginStructure(descriptor)
        var index = 0
        var subscription: SubscriptionDto? = null
        var plan: PlanDto? = null
        var remaining = 0.0
        while (true) {
            when (val field = input.decodeElementIndex(descriptor)) {
                DECODE_DONE -> break
                0 -> { subscription = input.decodeSerializableElement(descriptor, 0, SubscriptionDtoSerializer, subscription); index = index or (1 shl 0) }
                1 -> { plan = input.decodeSerializableElement(descriptor, 1, PlanDtoSerializer, plan); index = index or (1 shl 1) }
                2 -> { remaining = input.decodeDoubleElement(descriptor, 2); index = index or (1 shl 2) }
                else -> throw UnknownFieldException(field)
            }
        }
        input.endStructure(descriptor)
        // Mask 3 covers bits 0 and 1. For example, input with only subscription and remaining
        // gives index 0b101; since 3 and 0b101 is 1, the exception reports the missing plan.
        if (3 != (3 and index)) throwMissingFieldException(index, 3, descriptor)
        // The non-null assertions cannot fail once the mask check has passed.
        return ActiveSubscriptionDto(
            subscription = subscription!!,
            plan = plan!!,
            remaining = remaining,
        )
    }

    override fun serialize(encoder: Encoder, value: ActiveSubscriptionDto) {
        val output = encoder.beginStructure(descriptor)
        output.encodeSerializableElement(descriptor, 0, SubscriptionDtoSerializer, value.subscription)
        output.encodeSerializableElement(descriptor, 1, PlanDtoSerializer, value.plan)
        if (output.shouldEncodeElementDefault(descriptor, 2) || value.remaining.compareTo(0.0) != 0) {
            output.encodeDoubleElement(descriptor, 2, value.remaining)
        }
        output.endStructure(descriptor)
    }
}
