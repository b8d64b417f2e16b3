/*
 * Pairs a string key with extras converted through c_2.V. Equality and hashing combine both, so
 * two keys that differ only in extras are distinct.
 */
package app.keyvalue

import c2.c_2

class CacheKey(val key: String, extras: Map<*, *>) {
    val extras = c_2.V(extras)

    override fun equals(other: Any?): Boolean {
        return this === other || other is CacheKey && key == other.key && extras == other.extras
    }

    override fun hashCode(): Int {
        var result = key.hashCode()
        result = 31 * result + extras.hashCode()
        return result
    }

    override fun toString(): String {
        return "Key(key=$key, extras=$extras)"
    }
}
