/*
 * Growable list of longs backed by data, where only the first size slots hold values. Mode 1 is
 * chosen by the secondary constructor; in that mode add and addAll skip any value already present,
 * found by a linear contains scan. In both modes remove shifts later slots left, so the order of
 * the remaining values is kept.
 */
package app.buffer

import kotlin.math.max

class LongList(capacity : Int) {
	// mode 1 keeps the values unique, any other mode is a plain growable list
	constructor(preferredmode : Int, @Suppress("UNUSED_PARAMETER") unused : Byte) : this(32) {
		mode = if (preferredmode == 1) 1 else 0
	}

	fun add(x : Long) {
		when (mode) {
			0 -> {
				if (size == data.size)
					// Doubling a zero capacity would stay 0, so the max guarantees at least one
					// new slot.
					data = data.copyOf(max(size * 2, 1))
				data[size++] = x
			}
			else -> {
				if (!contains(x)) {
					var s = size
					if (s >= data.size) {
						data = data.copyOf(max(s + 1, data.size * 2))
					}
					data[s] = x
					if (s >= size)
						size = ++s
				}
			}
		}
	}

	fun addAll(x : LongArray) {
		if (mode == 1) {
			for (v in x)
				add(v)
			return
		}
		val s = size + x.size
		if (s > data.size) {
			data = data.copyOf(max(data.size * 2, s))
		}

		x.copyInto(data, size)
		size = s
	}

	fun contains(x : Long) : Boolean {
		return (0 until size).any { data[it] == x }
	}

	fun get(index : Int) : Long {
		if (index < 0 || index >= size)
			throw IndexOutOfBoundsException("Invalid index $index, size is $size")
		return data[index]
	}

	/**
	 * Removes only the first matching value and does nothing if the value is absent.
	 */
	fun remove(x : Long) {
		for (i in 0 until size) {
			if (x == data[i]) {
				for (j in i until size - 1)
					data[j] = data[j + 1]
				--size
				break
			}
		}
	}

	var mode = 0
	var data = LongArray(capacity)
	var size = 0
}
