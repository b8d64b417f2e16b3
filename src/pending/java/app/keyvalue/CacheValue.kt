/*
 * Wraps an image together with extras converted through c_2.V. Equality and hashing use both
 * fields, so two values match only when the image and the extras are both equal.
 */
package app.keyvalue

import S3.j_2
import c2.c_2

class CacheValue(
    val image: j_2,
    extras: Map<*, *>,
) {
    val extras = c_2.V(extras)

    override fun equals(other: Any?): Boolean {
        return this === other || other is CacheValue && image == other.image && extras == other.extras
    }

    override fun hashCode(): Int {
        var result = image.hashCode()
        result = 31 * result + extras.hashCode()
        return result
    }

    override fun toString(): String {
        return "Value(image=$image, extras=$extras)"
    }

}
