/*
 * Helpers that wrap an iterator as a single-use sequence, start a kind-1 IterableSource from a
 * seed, and copy a sequence into a list sized to how many elements it yields.
 */
package sequences

import app.util.singletonListOf

public fun <T> Iterator<T>.asSequence(): Sequence<T> {
    // constrainOnce makes a second iteration throw IllegalStateException, because the wrapped
    // iterator can be walked only once.
    return Sequence { this }.constrainOnce();
}

public fun wasChangedPhaseOnly(seed: Any?, nextFunction: Function1<*, *>): Sequence<Any?> {
    // A null seed gives an empty sequence. Otherwise the seed is wrapped in a lambda that returns
    // it, with kind 1.
    if (seed == null) {
        return emptySequence();
    }
    return IterableSource({ seed }, nextFunction, 1);
}

public fun <T> Sequence<T>.toList(): List<T> {
    var sequenceScope: Iterator<T> = this.iterator();
    if (!sequenceScope.hasNext()) {
        return emptyList();
    } else {
        var item: T = sequenceScope.next();
        // With exactly one element the result is a singleton list. With two or more, every element
        // goes into an ArrayList.
        if (!sequenceScope.hasNext()) {
            return singletonListOf(item);
        } else {
            var result: ArrayList<T> = ArrayList<T>();
            result.add(item);
            do {
                result.add(sequenceScope.next());
            } while (sequenceScope.hasNext());

            return result as List<T>;
        }
    }
}
