package app.data.model

import app.time.SerialNamed
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

/** Its wire values; LivingArrangementSerializer reads one the app doesn't know as UNKNOWN. */
@Serializable(with = LivingArrangement.Companion::class)
enum class LivingArrangement(val code: String) : SerialNamed {
    WITH_CHILDREN("WITH_CHILDREN"),
    CHILDREN_FLEXIBLE("CHILDREN_FLEXIBLE"),
    UNKNOWN("UNKNOWN");

    override fun serialName(): String = code

    /** Hands each call to LivingArrangementSerializer when it is made, so either class may be loaded first. */
    companion object : KSerializer<LivingArrangement> {
        @Suppress("UNCHECKED_CAST")
        private val serializer: KSerializer<LivingArrangement> get() = LivingArrangementSerializer.INSTANCE as KSerializer<LivingArrangement>
        override val descriptor: SerialDescriptor get() = serializer.descriptor
        override fun serialize(encoder: Encoder, value: LivingArrangement) = serializer.serialize(encoder, value)
        override fun deserialize(decoder: Decoder): LivingArrangement = serializer.deserialize(decoder)
    }
}

/** The living arrangement, as the fiche form names it beside the children count. */
typealias ChildrenArrangement = LivingArrangement

/** The living arrangement, as the search filters name it. */
typealias ChildPolicy = LivingArrangement
