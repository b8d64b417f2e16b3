/*
 * Pairs a width and a height SizeSpec; ZERO sets both to DefaultSizeSpec.
 */
package geometry

data class Size2(
    val width: SizeSpec,
    val height: SizeSpec
) {
    override fun toString() =
        "Size(width=$width, height=$height)"

    companion object {
        val ZERO = Size2(DefaultSizeSpec, DefaultSizeSpec)
    }
}
