/*
 * Density whose sp-to-px conversions go through converter. toPx accepts only Sp units and passes
 * the raw value to converter.b. toSp tags converter.a's result as an Sp text unit. Equality and
 * hashing cover density, fontScale and converter.
 */
package ui.unit

import c1.a_2
import c2.c_2

class ConvertingDensity(
    override val density: Float,
    override val fontScale: Float,
    val converter: a_2
) : Density {

    override fun TextUnit.toPx(): Float {
        // Any other unit type throws IllegalStateException with this message.
        check(type == TextUnitType.Sp) { "Only Sp can convert to Px" }
        return converter.b(value)
    }

    // 4294967296L is the packed unit type of Sp
    override fun Float.toSp(): TextUnit = c_2.J(4294967296L, converter.a(this))

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ConvertingDensity) return false

        // compareTo treats NaN as equal to itself and 0.0 as different from -0.0, which matches
        // how Float.hashCode behaves.
        if (density.compareTo(other.density) != 0) return false
        if (fontScale.compareTo(other.fontScale) != 0) return false
        if (converter != other.converter) return false

        return true
    }

    override fun hashCode(): Int {
        var result = density.hashCode()
        result = 31 * result + fontScale.hashCode()
        result = 31 * result + converter.hashCode()
        return result
    }

    override fun toString(): String {
        return "DensityWithConverter(density=$density, fontScale=$fontScale, converter=$converter)"
    }
}
