// PluginGeneratedSerialDescriptor is internal to kotlinx.serialization
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
@file:OptIn(InternalSerializationApi::class)

package app.data.model

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.CompositeEncoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

/**
 * Serializes MyGrantDto as ten indexed elements. The index ties together four places:
 * childSerializers, the addElement order in descriptor, the when branches in deserialize and the
 * encode calls in serialize. Adding or moving a field means changing all four in step.
 */
public object MyGrantDtoSerializer : GeneratedSerializer<MyGrantDto> {
    /**
     * Returns one serializer per element in index order 0 to 9. The nullable wrappers mark
     * fieldKey, label, kind, caption and revokedAt as able to hold null, while status and
     * grantedAt are not.
     */
    override fun childSerializers(): Array<KSerializer<*>> {
        val serializer6 = VaultFieldKey.nullable
        val serializer6b = String.serializer().nullable
        val serializer7 = GalleryMediaKindSerializer.nullable
        val serializer8 = String.serializer().nullable
        val serializer9b = Double.serializer().nullable
        return arrayOf(
            String.serializer(), 
            String.serializer(), 
            String.serializer(), 
            serializer6, 
            serializer6b, 
            serializer7, 
            serializer8, 
            DisclosureGrantStatusSerializer, 
            Double.serializer(), 
            serializer9b
        )
    }

    /**
     * Only element 0 (_id) is marked non-optional. The other nine may be missing from input, and
     * seenFields then leaves their bits clear.
     */
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("org.ixnoro.app.data.model.MyGrantDto", this, 10).apply {
        addElement("_id", false)
        addElement("matchId", true)
        addElement("vaultItemId", true)
        addElement("fieldKey", true)
        addElement("label", true)
        addElement("kind", true)
        addElement("caption", true)
        addElement("status", true)
        addElement("grantedAt", true)
        addElement("revokedAt", true)
    }

    override fun deserialize(decoder: Decoder): MyGrantDto {
        val descriptor: SerialDescriptor = MyGrantDtoSerializer.descriptor
        // beginStructure opens the object, and endStructure below must close it after the loop has
        // ended.
        val compositeInput: CompositeDecoder = decoder.beginStructure(descriptor)
        
        // one bit per element read, so the constructor can fill in defaults for the rest
        var seenFields = 0
        var id: String? = null
        var matchId: String? = null
        var vaultItemId: String? = null
        var fieldKey: DocumentType? = null
        var label: String? = null
        var kind: GalleryMediaKind? = null
        var caption: String? = null
        var status: GrantStatus? = null
        var grantedAt = 0.0
        var revokedAt: Double? = null

        var index: Int
        // Elements arrive in whatever order the decoder yields them. The loop runs until
        // decodeElementIndex returns -1, and a key read twice overwrites the earlier value and
        // sets the same bit again.
        while (true) {
            index = compositeInput.decodeElementIndex(descriptor)
            when (index) {
                -1 -> break
                0 -> {
                    id = compositeInput.decodeStringElement(descriptor, 0)
                    seenFields = seenFields or 1
                }
                1 -> {
                    matchId = compositeInput.decodeStringElement(descriptor, 1)
                    seenFields = seenFields or 2
                }
                2 -> {
                    vaultItemId = compositeInput.decodeStringElement(descriptor, 2)
                    seenFields = seenFields or 4
                }
                3 -> {
                    // fieldKey, label, kind, caption and revokedAt pass their current value as the
                    // previous value and go through the nullable path, so an explicit null is
                    // accepted.
                    fieldKey = compositeInput.decodeNullableSerializableElement(descriptor, 3, VaultFieldKey, fieldKey)
                    seenFields = seenFields or 8
                }
                4 -> {
                    label = compositeInput.decodeNullableSerializableElement(descriptor, 4, String.serializer(), label)
                    seenFields = seenFields or 0x10
                }
                5 -> {
                    kind = compositeInput.decodeNullableSerializableElement(descriptor, 5, GalleryMediaKindSerializer, kind)
                    seenFields = seenFields or 0x20
                }
                6 -> {
                    caption = compositeInput.decodeNullableSerializableElement(descriptor, 6, String.serializer(), caption)
                    seenFields = seenFields or 0x40
                }
                7 -> {
                    // status goes through the non-nullable path, unlike the other object-typed
                    // fields around it.
                    status = compositeInput.decodeSerializableElement(descriptor, 7, DisclosureGrantStatusSerializer, status)
                    seenFields = seenFields or 0x80
                }
                8 -> {
                    grantedAt = compositeInput.decodeDoubleElement(descriptor, 8)
                    seenFields = seenFields or 0x100
                }
                9 -> {
                    revokedAt = compositeInput.decodeNullableSerializableElement(descriptor, 9, Double.serializer(), revokedAt)
                    seenFields = seenFields or 0x200
                }
                else -> throw UnknownFieldException(index)
            }
        }
        
        compositeInput.endStructure(descriptor)
        // For input holding only _id and status, seenFields ends as 1 or 0x80 = 0x81, which tells
        // the constructor that the other eight elements were not read.
        return MyGrantDto(seenFields, id, matchId, vaultItemId, fieldKey, label, kind, caption, status, grantedAt, revokedAt)
    }

    override fun serialize(encoder: Encoder, value: MyGrantDto) {
        val descriptor: SerialDescriptor = MyGrantDtoSerializer.descriptor
        val compositeOutput: CompositeEncoder = encoder.beginStructure(descriptor)
        // _id is written every time because it has no default to compare against.
        compositeOutput.encodeStringElement(descriptor, 0, value.id)
        // Each optional element is written only if the format asks for defaults through
        // shouldEncodeElementDefault, or if the value differs from the default compared here. With
        // defaults off, a matchId equal to its default is left out of the output.
        if (compositeOutput.shouldEncodeElementDefault(descriptor, 1) || value.matchId != "") {
            compositeOutput.encodeStringElement(descriptor, 1, value.matchId)
        }
        if (compositeOutput.shouldEncodeElementDefault(descriptor, 2) || value.vaultItemId != "") {
            compositeOutput.encodeStringElement(descriptor, 2, value.vaultItemId)
        }
        // A null fieldKey, label, kind or caption is omitted unless defaults are forced. When they
        // are forced, the null is written explicitly through the nullable encoder.
        if (compositeOutput.shouldEncodeElementDefault(descriptor, 3) || value.fieldKey != null) {
            compositeOutput.encodeNullableSerializableElement(descriptor, 3, VaultFieldKey, value.fieldKey)
        }
        if (compositeOutput.shouldEncodeElementDefault(descriptor, 4) || value.label != null) {
            compositeOutput.encodeNullableSerializableElement(descriptor, 4, String.serializer(), value.label)
        }
        if (compositeOutput.shouldEncodeElementDefault(descriptor, 5) || value.kind != null) {
            compositeOutput.encodeNullableSerializableElement(descriptor, 5, GalleryMediaKindSerializer, value.kind)
        }
        if (compositeOutput.shouldEncodeElementDefault(descriptor, 6) || value.caption != null) {
            compositeOutput.encodeNullableSerializableElement(descriptor, 6, String.serializer(), value.caption)
        }
        // status is compared with GrantStatus.UNKNOWN, so with defaults off an UNKNOWN grant is
        // written without a status key.
        if (compositeOutput.shouldEncodeElementDefault(descriptor, 7) || value.status != GrantStatus.UNKNOWN) {
            compositeOutput.encodeSerializableElement(descriptor, 7, DisclosureGrantStatusSerializer, value.status)
        }
        // A grantedAt of 0.0 is dropped, while any other value, such as 1.5, is written.
        if (compositeOutput.shouldEncodeElementDefault(descriptor, 8) || !value.grantedAt.equals(0.0)) {
            compositeOutput.encodeDoubleElement(descriptor, 8, value.grantedAt)
        }
        if (compositeOutput.shouldEncodeElementDefault(descriptor, 9) || value.revokedAt != null) {
            compositeOutput.encodeNullableSerializableElement(descriptor, 9, Double.serializer(), value.revokedAt)
        }
        // This closes the structure opened by beginStructure, so it must come after the last
        // element write.
        compositeOutput.endStructure(descriptor)
    }
}
