/*
 * Holds one mutable Int field that several callers can read and update in place.
 */
package app.state

class IntBox {
    @JvmField var element: Int = 0

    public override fun toString(): String = "IntRef(element = $element)@${hashCode().toString(16)}"
}
