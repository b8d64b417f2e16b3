/*
 * A lazy sequence that holds an input, a transform function and an integer kind, and builds a
 * fresh iterator from its own fields each time it is iterated.
 */
package sequences

internal class IterableSource : Sequence<Any?> {
    val kind: Int
    val input: Any?
    val transform: Function<*>
    /**
     * The kind is stored unchecked, so any value other than 0 or 1 later takes the default
     * iterator branch.
     */
    public constructor(input: Any?, source: Function1<*, *>, kind: Int) {
        this.input = input;
        transform = source;
        this.kind = kind;
    }

    /**
     * This constructor fixes the kind at 2, so its sequences always use the default iterator
     * branch.
     */
    public constructor(transform: Function2<*, *, *>, input: String) {
        kind = 2;
        this.input = input;
        this.transform = transform;
    }

    // The kind picks the iterator that walks this source.
    override fun iterator(): Iterator<Any?> {
        when (kind) {
            0 -> {
                return MappingIterator(this);
            }
            1 -> {
                return a0.c_2(this);
            }
            else -> {
                return j7.b_2(this);
            }
        }
    }

}
