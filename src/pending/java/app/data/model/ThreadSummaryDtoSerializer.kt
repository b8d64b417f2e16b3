/*
 * Reads and writes ThreadSummaryDto as a ten-element structure. The wire names and their order in
 * the descriptor, and the order of childSerializers, all line up with the element indices used in
 * deserialize and serialize. Decoding fills local variables as elements arrive, in any order, and
 * marks each one in a bitmask with bit 1 shl index. It then hands the mask and all values to the
 * ThreadSummaryDto constructor. Encoding always writes "_id" and writes every other element only
 * when it differs from its default or the encoder asks for defaults.
 */
package app.data.model

import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer

@OptIn(kotlinx.serialization.InternalSerializationApi::class)
internal object ThreadSummaryDtoSerializer : kotlinx.serialization.internal.GeneratedSerializer<ThreadSummaryDto> {
    /**
     * The serializer passes itself to the descriptor. The Boolean in each addElement marks that
     * element optional, so "_id" is the only element flagged as required.
     */
    public override val descriptor: kotlinx.serialization.descriptors.SerialDescriptor =
        kotlinx.serialization.internal.PluginGeneratedSerialDescriptor("app.data.model.ThreadSummaryDto", this, 10).apply {
            addElement("_id", false)
            addElement("_creationTime", true)
            addElement("kind", true)
            addElement("status", true)
            addElement("lastMessageAt", true)
            addElement("lastMessagePreview", true)
            addElement("unreadCount", true)
            addElement("counterpart", true)
            addElement("otherOnline", true)
            addElement("otherLastSeenAt", true)
        }
    /**
     * Entries must follow the addElement order. Indices 4, 5, 7 and 9 are the nullable ones,
     * matching the nullable decode and encode calls below.
     */
    public override fun childSerializers(): kotlin.Array<kotlinx.serialization.KSerializer<*>> {
        return arrayOf(
            kotlin.String.serializer(),
            kotlin.Double.serializer(),
            ThreadKind.serializer(),
            ThreadStatus.serializer(),
            kotlin.Double.serializer().nullable,
            kotlin.String.serializer().nullable,
            kotlin.Double.serializer(),
            PublicProfileDto.serializer().nullable,
            kotlin.Boolean.serializer(),
            kotlin.Double.serializer().nullable,
        )
    }
    public override fun deserialize(decoder: kotlinx.serialization.encoding.Decoder): ThreadSummaryDto {
        
        // Each local starts at the value passed on when its element is absent. That is null for
        // id, kind, status and the nullable fields, 0.0 for the two doubles, and false for
        // otherOnline.
        var counterpart: PublicProfileDto? = null
        var id: kotlin.String? = null
        var kind: ThreadKind? = null
        var status: ThreadStatus? = null
        var lastMessageAt: kotlin.Double? = null
        var lastMessagePreview: kotlin.String? = null
        var creationTime: kotlin.Double = 0.0
        var unreadCount: kotlin.Double = 0.0
        // One bit per element index. An input holding only "_id" and "unreadCount" ends with 0x1
        // or 0x40 = 0x41, and a complete input ends with 0x3FF.
        var seen: kotlin.Int = 0
        var otherOnline: kotlin.Boolean = false
        var otherLastSeenAt: kotlin.Double? = null
        val input: kotlinx.serialization.encoding.CompositeDecoder = decoder.beginStructure(descriptor)
        var running: kotlin.Boolean = true
        while (running) {
            when (val index: kotlin.Int = input.decodeElementIndex(descriptor)) {
                kotlinx.serialization.encoding.CompositeDecoder.DECODE_DONE -> {
                    running = false
                }
                0 -> {
                    id = input.decodeStringElement(descriptor, 0)
                    seen = seen or 1
                }
                1 -> {
                    creationTime = input.decodeDoubleElement(descriptor, 1)
                    seen = seen or 2
                }
                2 -> {
                    // The current local is passed as the previous value, and on the first
                    // occurrence of the element it is still null.
                    kind = input.decodeSerializableElement(descriptor, 2, ThreadKind.serializer(), kind)
                    seen = seen or 4
                }
                3 -> {
                    status = input.decodeSerializableElement(descriptor, 3, ThreadStatus.serializer(), status)
                    seen = seen or 8
                }
                4 -> {
                    lastMessageAt = input.decodeNullableSerializableElement(descriptor, 4, kotlin.Double.serializer(), lastMessageAt)
                    seen = seen or 0x10
                }
                5 -> {
                    lastMessagePreview = input.decodeNullableSerializableElement(descriptor, 5, kotlin.String.serializer(), lastMessagePreview)
                    seen = seen or 0x20
                }
                6 -> {
                    unreadCount = input.decodeDoubleElement(descriptor, 6)
                    seen = seen or 0x40
                }
                7 -> {
                    counterpart = input.decodeNullableSerializableElement(descriptor, 7, PublicProfileDto.serializer(), counterpart)
                    seen = seen or 0x80
                }
                8 -> {
                    otherOnline = input.decodeBooleanElement(descriptor, 8)
                    seen = seen or 0x100
                }
                9 -> {
                    otherLastSeenAt = input.decodeNullableSerializableElement(descriptor, 9, kotlin.Double.serializer(), otherLastSeenAt)
                    seen = seen or 0x200
                }
                else -> {
                    // An index outside 0..9 cannot match the ten-element descriptor, so it is
                    // rejected here rather than skipped.
                    throw kotlinx.serialization.UnknownFieldException(index)
                }
            }
        }
        input.endStructure(descriptor)
        // The mask records which elements were present, which the locals alone cannot show when an
        // element arrived carrying its default value.
        return ThreadSummaryDto(
            seen0 = seen,
            id = id,
            creationTime = creationTime,
            kind = kind,
            status = status,
            lastMessageAt = lastMessageAt,
            lastMessagePreview = lastMessagePreview,
            unreadCount = unreadCount,
            counterpart = counterpart,
            otherOnline = otherOnline,
            otherLastSeenAt = otherLastSeenAt,
        )
    }
    public override fun serialize(encoder: kotlinx.serialization.encoding.Encoder, value: ThreadSummaryDto) {
        
        val output: kotlinx.serialization.encoding.CompositeEncoder = encoder.beginStructure(descriptor)
        // "_id" is the one required element, so it is written with no presence check.
        output.encodeStringElement(descriptor, 0, value.id)
        // The double checks use compareTo rather than !=. With compareTo, -0.0 ranks below 0.0 and
        // NaN above it, so both are written, while exactly 0.0 is omitted.
        if (output.shouldEncodeElementDefault(descriptor, 1) || value.creationTime.compareTo(0.0) != 0) {
            output.encodeDoubleElement(descriptor, 1, value.creationTime)
        }
        // kind and status are skipped when UNKNOWN, the value serialize treats as their default.
        if (output.shouldEncodeElementDefault(descriptor, 2) || value.kind != ThreadKind.UNKNOWN) {
            output.encodeSerializableElement(descriptor, 2, ThreadKind.serializer(), value.kind)
        }
        if (output.shouldEncodeElementDefault(descriptor, 3) || value.status != ThreadStatus.UNKNOWN) {
            output.encodeSerializableElement(descriptor, 3, ThreadStatus.serializer(), value.status)
        }
        // Nullable elements are omitted when null, so on decoding their local stays null, the same
        // result as if they had been written.
        if (output.shouldEncodeElementDefault(descriptor, 4) || value.lastMessageAt != null) {
            output.encodeNullableSerializableElement(descriptor, 4, kotlin.Double.serializer(), value.lastMessageAt)
        }
        if (output.shouldEncodeElementDefault(descriptor, 5) || value.lastMessagePreview != null) {
            output.encodeNullableSerializableElement(descriptor, 5, kotlin.String.serializer(), value.lastMessagePreview)
        }
        if (output.shouldEncodeElementDefault(descriptor, 6) || value.unreadCount.compareTo(0.0) != 0) {
            output.encodeDoubleElement(descriptor, 6, value.unreadCount)
        }
        if (output.shouldEncodeElementDefault(descriptor, 7) || value.counterpart != null) {
            output.encodeNullableSerializableElement(descriptor, 7, PublicProfileDto.serializer(), value.counterpart)
        }
        // otherOnline is written only when true, unless defaults are requested.
        if (output.shouldEncodeElementDefault(descriptor, 8) || value.otherOnline) {
            output.encodeBooleanElement(descriptor, 8, value.otherOnline)
        }
        if (output.shouldEncodeElementDefault(descriptor, 9) || value.otherLastSeenAt != null) {
            output.encodeNullableSerializableElement(descriptor, 9, kotlin.Double.serializer(), value.otherLastSeenAt)
        }
        output.endStructure(descriptor)
    }
}
