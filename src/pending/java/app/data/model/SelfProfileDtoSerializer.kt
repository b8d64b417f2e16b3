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
 * Serializes SelfProfileDto as twelve indexed elements. The index must agree across
 * childSerializers, the descriptor, the when branches and serialize, so a field added in one place
 * needs all four changed.
 */
public object SelfProfileDtoSerializer : GeneratedSerializer<SelfProfileDto> {
    /**
     * Serializers are listed in index order 0 to 11. Role and AccountStatusSerializer are used
     * as-is at 3 and 5, while phone, whatsapp, verifiedAt, phoneVerifiedAt and gender are wrapped
     * as nullable.
     */
    override fun childSerializers(): Array<KSerializer<*>> {
        val serializer = String.serializer().nullable
        val serializer2 = String.serializer().nullable
        val serializer3 = Double.serializer().nullable
        val serializer4 = Double.serializer().nullable
        val serializer5 = GenderSerializer.nullable
        return arrayOf(
            String.serializer(), 
            Double.serializer(), 
            String.serializer(), 
            Role, 
            Double.serializer(), 
            AccountStatusSerializer, 
            String.serializer(), 
            serializer, 
            serializer2, 
            serializer3, 
            serializer4, 
            serializer5
        )
    }

    /**
     * Only _id is non-optional. The key _creationTime maps to the creationTime property, and the
     * remaining ten may be absent from input.
     */
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("org.ixnoro.app.data.model.SelfProfileDto", this, 12).apply {
        addElement("_id", false)
        addElement("_creationTime", true)
        addElement("authUserId", true)
        addElement("role", true)
        addElement("roleLevel", true)
        addElement("status", true)
        addElement("displayName", true)
        addElement("phone", true)
        addElement("whatsapp", true)
        addElement("verifiedAt", true)
        addElement("phoneVerifiedAt", true)
        addElement("gender", true)
    }

    override fun deserialize(decoder: Decoder): SelfProfileDto {
        val descriptor: SerialDescriptor = SelfProfileDtoSerializer.descriptor
        // beginStructure opens the object, and endStructure must close it after the loop.
        val compositeInput: CompositeDecoder = decoder.beginStructure(descriptor)
        
        // one bit per element read, so the constructor can fill in defaults for the rest
        var seenFields = 0
        var id: String? = null
        // creationTime and roleLevel start at 0.0 here, but serialize treats 10.0 as roleLevel's
        // default. An unread roleLevel is therefore marked by its clear bit 0x10, not by this
        // local's value.
        var creationTime = 0.0
        var authUserId: String? = null
        var role: ProfileRole? = null
        var roleLevel = 0.0
        var status: ProfileStatus? = null
        var displayName: String? = null
        var phone: String? = null
        var whatsapp: String? = null
        var verifiedAt: Double? = null
        var phoneVerifiedAt: Double? = null
        var gender: Gender? = null

        var index: Int
        while (true) {
            // The loop reads elements in decoder order until -1 comes back. A repeated key
            // overwrites the earlier value and sets the same bit again.
            index = compositeInput.decodeElementIndex(descriptor)
            when (index) {
                -1 -> break
                0 -> {
                    id = compositeInput.decodeStringElement(descriptor, 0)
                    seenFields = seenFields or 1
                }
                1 -> {
                    creationTime = compositeInput.decodeDoubleElement(descriptor, 1)
                    seenFields = seenFields or 2
                }
                2 -> {
                    authUserId = compositeInput.decodeStringElement(descriptor, 2)
                    seenFields = seenFields or 4
                }
                3 -> {
                    // role is decoded through the non-nullable path with Role as its serializer,
                    // and the same holds for status with AccountStatusSerializer.
                    role = compositeInput.decodeSerializableElement(descriptor, 3, Role, role)
                    seenFields = seenFields or 8
                }
                4 -> {
                    roleLevel = compositeInput.decodeDoubleElement(descriptor, 4)
                    seenFields = seenFields or 0x10
                }
                5 -> {
                    status = compositeInput.decodeSerializableElement(descriptor, 5, AccountStatusSerializer, status)
                    seenFields = seenFields or 0x20
                }
                6 -> {
                    // displayName is read as a plain string, while phone and whatsapp below go
                    // through the nullable path and accept an explicit null.
                    displayName = compositeInput.decodeStringElement(descriptor, 6)
                    seenFields = seenFields or 0x40
                }
                7 -> {
                    phone = compositeInput.decodeNullableSerializableElement(descriptor, 7, String.serializer(), phone)
                    seenFields = seenFields or 0x80
                }
                8 -> {
                    whatsapp = compositeInput.decodeNullableSerializableElement(descriptor, 8, String.serializer(), whatsapp)
                    seenFields = seenFields or 0x100
                }
                9 -> {
                    // verifiedAt and phoneVerifiedAt are nullable doubles, so a missing value and
                    // an explicit null both leave them null.
                    verifiedAt = compositeInput.decodeNullableSerializableElement(descriptor, 9, Double.serializer(), verifiedAt)
                    seenFields = seenFields or 0x200
                }
                10 -> {
                    phoneVerifiedAt = compositeInput.decodeNullableSerializableElement(descriptor, 10, Double.serializer(), phoneVerifiedAt)
                    seenFields = seenFields or 0x400
                }
                11 -> {
                    // gender passes its current value as the previous value through the nullable
                    // path.
                    gender = compositeInput.decodeNullableSerializableElement(descriptor, 11, GenderSerializer, gender)
                    seenFields = seenFields or 0x800
                }
                else -> throw UnknownFieldException(index)
            }
        }
        
        compositeInput.endStructure(descriptor)
        // Input with _id, role and displayName gives seenFields = 1 or 8 or 0x40 = 0x49, so the
        // constructor sees the other nine elements as unread.
        return SelfProfileDto(seenFields, id, creationTime, authUserId, role, roleLevel, status, displayName, phone, whatsapp, verifiedAt, phoneVerifiedAt, gender)
    }

    override fun serialize(encoder: Encoder, value: SelfProfileDto) {
        val descriptor: SerialDescriptor = SelfProfileDtoSerializer.descriptor
        val compositeOutput: CompositeEncoder = encoder.beginStructure(descriptor)
        // _id is written every time because it has no default.
        compositeOutput.encodeStringElement(descriptor, 0, value.id)
        // Each optional element is written when the format forces defaults, or when it differs
        // from the default compared here. A creationTime of 0.0 is omitted.
        if (compositeOutput.shouldEncodeElementDefault(descriptor, 1) || !value.creationTime.equals(0.0)) {
            compositeOutput.encodeDoubleElement(descriptor, 1, value.creationTime)
        }
        if (compositeOutput.shouldEncodeElementDefault(descriptor, 2) || value.authUserId != "") {
            compositeOutput.encodeStringElement(descriptor, 2, value.authUserId)
        }
        // role and status are each omitted when equal to their UNKNOWN value.
        if (compositeOutput.shouldEncodeElementDefault(descriptor, 3) || value.role != ProfileRole.UNKNOWN) {
            compositeOutput.encodeSerializableElement(descriptor, 3, Role, value.role)
        }
        // roleLevel's default is 10.0, not 0.0. A level of 10.0 is left out, while 0.0 or 3.0 is
        // written.
        if (compositeOutput.shouldEncodeElementDefault(descriptor, 4) || !value.roleLevel.equals(10.0)) {
            compositeOutput.encodeDoubleElement(descriptor, 4, value.roleLevel)
        }
        if (compositeOutput.shouldEncodeElementDefault(descriptor, 5) || value.status != ProfileStatus.UNKNOWN) {
            compositeOutput.encodeSerializableElement(descriptor, 5, AccountStatusSerializer, value.status)
        }
        // displayName and authUserId are omitted when equal to their string default.
        if (compositeOutput.shouldEncodeElementDefault(descriptor, 6) || value.displayName != "") {
            compositeOutput.encodeStringElement(descriptor, 6, value.displayName)
        }
        // A null phone, whatsapp, verifiedAt, phoneVerifiedAt or gender is written only when
        // defaults are forced, and then as an explicit null.
        if (compositeOutput.shouldEncodeElementDefault(descriptor, 7) || value.phone != null) {
            compositeOutput.encodeNullableSerializableElement(descriptor, 7, String.serializer(), value.phone)
        }
        if (compositeOutput.shouldEncodeElementDefault(descriptor, 8) || value.whatsapp != null) {
            compositeOutput.encodeNullableSerializableElement(descriptor, 8, String.serializer(), value.whatsapp)
        }
        if (compositeOutput.shouldEncodeElementDefault(descriptor, 9) || value.verifiedAt != null) {
            compositeOutput.encodeNullableSerializableElement(descriptor, 9, Double.serializer(), value.verifiedAt)
        }
        if (compositeOutput.shouldEncodeElementDefault(descriptor, 10) || value.phoneVerifiedAt != null) {
            compositeOutput.encodeNullableSerializableElement(descriptor, 10, Double.serializer(), value.phoneVerifiedAt)
        }
        if (compositeOutput.shouldEncodeElementDefault(descriptor, 11) || value.gender != null) {
            compositeOutput.encodeNullableSerializableElement(descriptor, 11, GenderSerializer, value.gender)
        }
        // This closes the structure opened by beginStructure, after the last element write.
        compositeOutput.endStructure(descriptor)
    }
}
