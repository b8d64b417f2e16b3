/*
 * Implements kotlinx.serialization's SerialDescriptor from a DescriptorBuilder, copying its
 * element names, descriptors, annotations and optional flags into index-aligned arrays, so each
 * per-index getter is an array read. A name-to-index map built in init serves getElementIndex.
 * Equality compares the serial name, type parameters, count and each element's serial name and
 * kind, and the hash is computed on first use.
 */
package app.serial

import app.descriptors.DescriptorMarker
import app.descriptors.SerializationHelper
import app.input.ComposeUtils
import app.tokens.TokenRequestScreen
import kotlinx.serialization.descriptors.SerialDescriptor

@PublishedApi
internal class GeneratedSerialDescriptor(
    override val serialName: String,
    override val kind: TokenRequestScreen,
    override val elementsCount: Int,
    list: List<SerialDescriptor>,
    builder: DescriptorBuilder,
) : SerialDescriptor,
    DescriptorMarker {

    override val annotations: List<Annotation> = builder.annotations
    /**
     * Kept as a set for elementNames; ordered and index lookups use elementNameArray and
     * elementIndices instead.
     */
    private val elementNameSet = HashSet<String>().apply { addAll(builder.elementNames) }

    @PublishedApi
    internal val elementNameArray: Array<String> =
        builder.elementNames.toTypedArray()

    @PublishedApi
    internal val elementDescriptors: Array<SerialDescriptor> =
        SerializationHelper.toDescriptorArray(builder.elementDescriptors)

    @PublishedApi
    internal val elementAnnotations: Array<List<Annotation>> =
        builder.elementAnnotations.toTypedArray()

    @PublishedApi
    internal val elementOptional: BooleanArray =
        builder.elementOptionality.toBooleanArray()

    @PublishedApi
    internal val elementIndices: Map<String, Int>

    @PublishedApi
    internal val typeParametersDescriptors: Array<SerialDescriptor> =
        SerializationHelper.toDescriptorArray(list)

    /**
     * Computed on the first hashCode call and then reused; it is given this descriptor and its
     * type parameters.
     */
    private val hashCodeLazy = ComposeUtils.synchronizedLazy {
        SerializationHelper.hashCodeImpl(
            this,
            typeParametersDescriptors
        )
    }

    /**
     * Runs after the property initializers above it, so elementNameArray is already filled when
     * the index map is built.
     */
    init {
        val list = ArrayList<Pair<String, Int>>()
        for (i in elementNameArray.indices) {
            list.add(elementNameArray[i] to i)
        }
        // toMap keeps the last pair for a repeated key, so names ["a", "b", "a"] map "a" to 2.
        elementIndices = list.toMap()
    }

    override val elementNames: Set<String> get() = elementNameSet

    override fun equals(other: Any?): Boolean = when {
        this === other -> true
        other !is GeneratedSerialDescriptor -> false
        serialName != other.serialName -> false
        !typeParametersDescriptors.contentEquals(other.typeParametersDescriptors) -> false
        elementsCount != other.elementsCount -> false
        else -> {
            // Elements are compared by descriptor serial name and kind only, so descriptors whose
            // element names or annotations differ still count as equal.
            for (i in 0..<elementsCount) {
                if (
                    this.elementDescriptors[i].serialName != other.getElementDescriptor(i).serialName
                    || this.elementDescriptors[i].kind != other.getElementDescriptor(i).kind
                ) return false
            }
            true
        }
    }

    override fun hashCode(): Int = hashCodeLazy.value

    override fun toString(): String =
        SerializationHelper.descriptorToString(this)

    override fun getElementAnnotations(index: Int): List<Annotation> =
        elementAnnotations[index]

    override fun getElementDescriptor(index: Int): SerialDescriptor =
        elementDescriptors[index]

    override fun isElementOptional(index: Int): Boolean =
        elementOptional[index]

    // -3 when no element carries this name
    override fun getElementIndex(name: String): Int = elementIndices[name] ?: -3

    override fun getElementName(index: Int): String = elementNameArray[index]
}
