/*
 * Reads and writes AttachmentMetaDto element by element through kotlinx.serialization's encoder
 * and decoder. The descriptor declares six optional elements, and their indexes 0 to 5 must line
 * up across the descriptor, childSerializers, deserialize and serialize, so all four change
 * together. Decoding stores each element in a local with a flag, then builds the object with
 * fallbacks for absent keys. Encoding skips any value equal to those fallbacks unless the format
 * asks for defaults, so an omitted element reads back as the value it had.
 */
package app.data.model

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

@OptIn(InternalSerializationApi::class)
internal object AttachmentMetaDtoSerializer : GeneratedSerializer<AttachmentMetaDto> {
    /**
     * All six elements are optional, so input may hold any subset of these keys; the order of the
     * addElement calls fixes each key's index.
     */
    override val descriptor: SerialDescriptor =
        run {
            val elementsCount = 6
            PluginGeneratedSerialDescriptor("org.ixnoro.app.data.model.AttachmentMetaDto", this, elementsCount).apply {
        addElement("mime", isOptional = true)
        addElement("sizeBytes", isOptional = true)
        addElement("fileName", isOptional = true)
        addElement("durationSec", isOptional = true)
        addElement("width", isOptional = true)
        addElement("height", isOptional = true)
    }
        }

    /**
     * One serializer per element index: mime and sizeBytes are non-null, and the last four are
     * wrapped with nullable so that explicit nulls are accepted.
     */
    override fun childSerializers(): Array<KSerializer<*>> {
        return arrayOf(
            String.serializer(),
            Double.serializer(),
            String.serializer().nullable,
            Double.serializer().nullable,
            Double.serializer().nullable,
            Double.serializer().nullable,
        )
    }

    override fun deserialize(decoder: Decoder): AttachmentMetaDto {
        val descriptor = descriptor
        val input = decoder.beginStructure(descriptor)
        var finished = false
        // Each value has a companion flag, so a key that never appeared can be told apart from one
        // that was read.
        var localMime: String? = null
        var localMimeSet = false
        var localSizeBytes = 0.0
        var localSizeBytesSet = false
        var localFileName: String? = null
        var localFileNamePresent = false
        var localDurationSec: Double? = null
        var localDurationSecPresent = false
        var localWidth: Double? = null
        var localWidthPresent = false
        var localHeight: Double? = null
        var localHeightPresent = false
        // Keys may arrive in any order; decodeElementIndex gives the index of the next key read,
        // -1 ends the loop, and an index above 5 throws UnknownFieldException.
        while (!finished) {
            when (val index = input.decodeElementIndex(descriptor)) {
                -1 -> finished = true
                0 -> {
                    localMime = input.decodeStringElement(descriptor, 0)
                    localMimeSet = true
                }
                1 -> {
                    localSizeBytes = input.decodeDoubleElement(descriptor, 1)
                    localSizeBytesSet = true
                }
                2 -> {
                    // An explicit null still sets the present flag and yields the same null as a
                    // missing key; a repeated key replaces the earlier value.
                    localFileName = input.decodeNullableSerializableElement(descriptor, 2, String.serializer(), localFileName) as String?
                    localFileNamePresent = true
                }
                3 -> {
                    localDurationSec = input.decodeNullableSerializableElement(descriptor, 3, Double.serializer(), localDurationSec) as Double?
                    localDurationSecPresent = true
                }
                4 -> {
                    localWidth = input.decodeNullableSerializableElement(descriptor, 4, Double.serializer(), localWidth) as Double?
                    localWidthPresent = true
                }
                5 -> {
                    localHeight = input.decodeNullableSerializableElement(descriptor, 5, Double.serializer(), localHeight) as Double?
                    localHeightPresent = true
                }
                else -> throw UnknownFieldException(index)
            }
        }
        // The loop must finish before endStructure, and the object is built only after the
        // structure is closed.
        input.endStructure(descriptor)
        // Absent keys fall back to the empty string for mime, 0.0 for sizeBytes and null for the
        // four nullable fields, which are the same values serialize omits.
        return AttachmentMetaDto(
            mime = if (localMimeSet) {
                localMime!!
            } else {
                ""
            },
            sizeBytes = if (localSizeBytesSet) {
                localSizeBytes
            } else {
                0.0
            },
            fileName = if (localFileNamePresent) {
                localFileName
            } else {
                null
            },
            durationSec = if (localDurationSecPresent) {
                localDurationSec
            } else {
                null
            },
            width = if (localWidthPresent) {
                localWidth
            } else {
                null
            },
            height = if (localHeightPresent) {
                localHeight
            } else {
                null
            },
        )
    }

    override fun serialize(encoder: Encoder, value: AttachmentMetaDto) {
        val descriptor = descriptor
        val output = encoder.beginStructure(descriptor)
        // shouldEncodeElementDefault lets a format that encodes defaults force the element out;
        // otherwise it is written only when it differs from its fallback. For example, mime
        // "image/png" with sizeBytes 0.0 writes only mime, and decoding that gives sizeBytes 0.0
        // again.
        if (output.shouldEncodeElementDefault(descriptor, 0) || value.mime != "") {
            output.encodeStringElement(descriptor, 0, value.mime!!)
        }
        if (output.shouldEncodeElementDefault(descriptor, 1) || value.sizeBytes != 0.0) {
            output.encodeDoubleElement(descriptor, 1, value.sizeBytes!!)
        }
        // Nullable fields are written only when non-null, or when defaults are forced, in which
        // case a null is written explicitly.
        if (output.shouldEncodeElementDefault(descriptor, 2) || value.fileName != null) {
            output.encodeNullableSerializableElement(descriptor, 2, String.serializer(), value.fileName)
        }
        if (output.shouldEncodeElementDefault(descriptor, 3) || value.durationSec != null) {
            output.encodeNullableSerializableElement(descriptor, 3, Double.serializer(), value.durationSec)
        }
        if (output.shouldEncodeElementDefault(descriptor, 4) || value.width != null) {
            output.encodeNullableSerializableElement(descriptor, 4, Double.serializer(), value.width)
        }
        if (output.shouldEncodeElementDefault(descriptor, 5) || value.height != null) {
            output.encodeNullableSerializableElement(descriptor, 5, Double.serializer(), value.height)
        }
        output.endStructure(descriptor)
    }
}
