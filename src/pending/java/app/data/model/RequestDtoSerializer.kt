/*
 * Hand-written kotlinx serializer that maps RequestDto2 to and from a structure serial-named
 * org.ixnoro.app.data.model.RequestDto with eight elements. The descriptor, childSerializers,
 * deserialize and serialize all rely on the same element indices 0 to 7 and their types, so
 * changing one element means changing all four. Decoding accepts elements in any order, and only
 * _id is required. Encoding always writes _id and leaves out any other element equal to its decode
 * default, unless the encoder asks for defaults.
 */
package app.data.model

import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.MissingFieldException
import kotlinx.serialization.SerializationException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer

@OptIn(InternalSerializationApi::class, ExperimentalSerializationApi::class)
object RequestDtoSerializer : GeneratedSerializer<RequestDto2> {
    /**
     * Element order here fixes the indices used in deserialize and serialize. Only _id is marked
     * required; the rest may be missing from input and then take the defaults set in deserialize.
     */
    override val descriptor: SerialDescriptor =
        buildClassSerialDescriptor("org.ixnoro.app.data.model.RequestDto") {
            element("_id", String.serializer().descriptor, isOptional = false)
            element("_creationTime", Double.serializer().descriptor, isOptional = true)
            // The status element takes its shape from the MatchRequestStatus serializer, which is
            // also the serializer used to read and write it.
            element("status", MatchRequestStatus.descriptor, isOptional = true)
            element("message", String.serializer().nullable.descriptor, isOptional = true)
            element("expiresAt", Double.serializer().descriptor, isOptional = true)
            element("decidedAt", Double.serializer().nullable.descriptor, isOptional = true)
            element("counterpart", PublicProfileDtoSerializer.nullable.descriptor, isOptional = true)
            element("sponsoredByRequester", Boolean.serializer().descriptor, isOptional = true)
        }

    /**
     * Must list one serializer per descriptor element, in the same order, because formats look
     * these up by element index.
     */
    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(
        String.serializer(),
        Double.serializer(),
        MatchRequestStatus,
        String.serializer().nullable,
        Double.serializer(),
        Double.serializer().nullable,
        PublicProfileDtoSerializer.nullable,
        Boolean.serializer(),
    )

    override fun deserialize(decoder: Decoder): RequestDto2 {
        val composite = decoder.beginStructure(descriptor)
        // _id starts as null so that its absence can be detected after the loop; the other locals
        // start at the values that serve as their defaults.
        var _id: String? = null
        var _creationTime = 0.0
        var status: RequestStatus2? = null
        var message: String? = null
        var expiresAt = 0.0
        var decidedAt: Double? = null
        var counterpart: PublicProfileDto? = null
        var sponsoredByRequester = false
        while (true) {
            // The decoder reports the index of the next element present, so fields may come in any
            // order or be skipped. DECODE_DONE ends the loop, and an index outside 0 to 7 throws
            // SerializationException.
            when (val i = composite.decodeElementIndex(descriptor)) {
                CompositeDecoder.DECODE_DONE -> break
                0 -> _id = composite.decodeStringElement(descriptor, 0)
                1 -> _creationTime = composite.decodeDoubleElement(descriptor, 1)
                // The earlier value is passed in as the old value; if a key repeats, the later
                // occurrence is what gets assigned.
                2 -> status = composite.decodeSerializableElement(descriptor, 2, MatchRequestStatus, status)
                3 -> message = composite.decodeNullableSerializableElement(descriptor, 3, String.serializer(), message)
                4 -> expiresAt = composite.decodeDoubleElement(descriptor, 4)
                5 -> decidedAt = composite.decodeNullableSerializableElement(
                    descriptor, 5,
                    Double.serializer(),
                    decidedAt,
                )
                6 -> counterpart = composite.decodeNullableSerializableElement(
                    descriptor, 6, PublicProfileDtoSerializer, counterpart,
                )
                7 -> sponsoredByRequester = composite.decodeBooleanElement(descriptor, 7)
                else -> throw SerializationException("An unknown field for index $i")
            }
        }
        // Closes the structure only after every element has been consumed, and before the result
        // is built.
        composite.endStructure(descriptor)
        // Example: input holding only _id "r1" yields creationTime 0.0, status
        // RequestStatus2.UNKNOWN, message null, expiresAt 0.0, decidedAt null, counterpart null
        // and sponsoredByRequester false. Input without _id throws MissingFieldException naming
        // _id and this descriptor's serial name.
        return RequestDto2(
            id = _id ?: throw MissingFieldException("_id", descriptor.serialName),
            creationTime = _creationTime,
            status = status ?: RequestStatus2.UNKNOWN,
            message = message,
            expiresAt = expiresAt,
            decidedAt = decidedAt,
            counterpart = counterpart,
            sponsoredByRequester = sponsoredByRequester,
        )
    }

    /**
     * Each optional element is written when the encoder wants defaults, or when its value differs
     * from the default deserialize would fill in. Either way, decoding the output restores an
     * equal value.
     */
    override fun serialize(encoder: Encoder, value: RequestDto2) {
        val composite = encoder.beginStructure(descriptor)
        // _id is always written because deserialize throws without it.
        composite.encodeStringElement(descriptor, 0, value.id)
        // Example: with defaults off, a creationTime of 0.0 is omitted and reads back as 0.0; a
        // creationTime of 5.0 is written.
        if (composite.shouldEncodeElementDefault(descriptor, 1) || value.creationTime != 0.0)
            composite.encodeDoubleElement(descriptor, 1, value.creationTime)
        if (composite.shouldEncodeElementDefault(descriptor, 2) || value.status != RequestStatus2.UNKNOWN)
            composite.encodeSerializableElement(descriptor, 2, MatchRequestStatus, value.status)
        if (composite.shouldEncodeElementDefault(descriptor, 3) || value.message != null)
            composite.encodeNullableSerializableElement(descriptor, 3, String.serializer(), value.message)
        if (composite.shouldEncodeElementDefault(descriptor, 4) || value.expiresAt != 0.0)
            composite.encodeDoubleElement(descriptor, 4, value.expiresAt)
        if (composite.shouldEncodeElementDefault(descriptor, 5) || value.decidedAt != null)
            composite.encodeNullableSerializableElement(descriptor, 5, Double.serializer(), value.decidedAt)
        if (composite.shouldEncodeElementDefault(descriptor, 6) || value.counterpart != null)
            composite.encodeNullableSerializableElement(descriptor, 6, PublicProfileDtoSerializer, value.counterpart)
        // With defaults off, only a true sponsoredByRequester is written; false is omitted and
        // reads back as false.
        if (composite.shouldEncodeElementDefault(descriptor, 7) || value.sponsoredByRequester)
            composite.encodeBooleanElement(descriptor, 7, value.sponsoredByRequester)
        composite.endStructure(descriptor)
    }
}
