/*
 * Mutable builder over the trie root of an AppContainer. Each edit replaces root with the node
 * returned by a trie call that receives this builder. build() then freezes the current root and
 * size into an AppContainer. put and removeEntry clear operationResult, run the trie call, and
 * return whatever operationResult then holds. Keys and values are type-checked against m0_2 and
 * Z0_2 before reads and removals reach the trie.
 */
package app.state

import U.Z0_2
import U.m0_2
import java.util.AbstractMap

class PersistentHashMapBuilder(private var hashMap: AppContainer) :
    AbstractMap<Any?, Any?>() {
    var operationResult: Any? = null
    private var modCount: Int = 0

    private var root: Z.l_2 = hashMap.o
    private var ownership = b0.b_2()
    /**
     * Starts from the container's count, and only updateSize can change it from outside the class.
     */
    override var size: Int = hashMap.p
        private set

    override val keys: MutableSet<Any?>
        get() = Z.f_2(1, this)
    override val values: MutableCollection<Any?>
        get() = O6.h_2(1, this)

    override fun containsKey(key: Any?): Boolean =
        if (key !is m0_2) false
        else hasKey(key)

    override fun containsValue(value: Any?): Boolean = (if (value !is Z0_2) false
    else super.containsValue(value))

    override fun get(key: Any?): Any? =
        if (key !is m0_2) null
        else lookup(key) as Z0_2?

    override fun getOrDefault(key: Any?, defaultValue: Any?): Any? =
        if (key !is m0_2) defaultValue
        else super.getOrDefault(key, defaultValue as Z0_2?) as Z0_2?
    override val entries: MutableSet<MutableMap.MutableEntry<Any?, Any?>>
        get() = Z.f_2(0, this)

    /**
     * A null key hashes to 0, matching lookup, hasKey and both removes, so every operation reaches
     * the same slot.
     */
    override fun put(key: Any?, value: Any?): Any? {
        operationResult = null
        root = root.l(
            key?.hashCode() ?: 0,
            key,
            value,
            0,
            this
        )

        return operationResult
    }

    override fun remove(key: Any?): Any? =
        if (key !is m0_2) null else removeEntry(key) as Z0_2?

    override fun clear() {
        root = Z.l_2.e as Z.l_2
        updateSize(0)
    }

    override fun putAll(from: Map<out Any?, Any?>) {
        // another persistent map's trie is merged directly
        val otherContainer = from as? Z.c_2
            ?: (from as? PersistentHashMapBuilder)?.build()

        if (otherContainer != null) {
            val intermediateResult = b0.a_2()

            val oldSize = size

            root = root.m(otherContainer.o, 0, intermediateResult, this)

            // Keys present in both maps must not be counted twice, so the merge's count in
            // intermediateResult.a is subtracted. For example, 5 existing plus 3 incoming with 1
            // reported gives 7.
            val expectedNewSize = otherContainer.p + oldSize - intermediateResult.a
            // Calling updateSize only on a real change means modCount is bumped only when the size
            // moves.
            if (oldSize != expectedNewSize) updateSize(expectedNewSize)

            return
        }
        super.putAll(from)
    }

    override fun remove(key: Any?, value: Any?): Boolean {
        val oldSize = size
        val newRootNode = root.o(
            key?.hashCode() ?: 0,
            key,
            value,
            0,
            this
        )

        // A null node from the trie means nothing is left, so the shared empty node takes its
        // place.
        root = newRootNode ?: Z.l_2.e
        // Success is judged only by whether size changed during the trie call.
        return oldSize != size
    }

    fun build(): AppContainer {

        val newHashMap: AppContainer
        // An identity check: an untouched root returns the same container. Otherwise ownership is
        // replaced before a new container is built from root and size.
        if (root === hashMap.o) {
            newHashMap = hashMap
        } else {
            ownership = b0.b_2()
            newHashMap = AppContainer(root, size)
        }

        hashMap = newHashMap
        return newHashMap
    }

    fun lookup(k: Any?): Any? =
        root.g(k?.hashCode() ?: 0, 0, k)

    fun updateSize(size: Int) {
        this.size = size
        this.modCount = modCount.inc()
    }

    fun removeEntry(k: Any?): Any? {
        operationResult = null
        val newRootNode = root.n(k?.hashCode() ?: 0, k, 0, this)

        root = newRootNode ?: Z.l_2.e
        return operationResult
    }

    fun hasKey(k: Any?): Boolean =
        root.d(k?.hashCode() ?: 0, 0, k)
}
