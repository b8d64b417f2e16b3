/*
 * Stores long values by open addressing: slots holds the values and control packs one control byte
 * per slot, eight to a long. The constructor checks capacity, turns it into a bucket count through
 * LongHashSetTables and has initialize allocate both arrays and write the end sentinel, so every
 * lookup depends on that having run. containsLong goes through findIndex, which probes groups of
 * eight control bytes for a seven-bit hash fragment and then compares the stored value itself.
 * findFreeIndex walks groups the same way for a free byte, while equals, hashCode and toString
 * share one walk over the control words.
 */
package app.longset

import app.errors.Preconditions

/**
 * Open-addressing set of longs. Every slot has a control byte in [control]:
 * 0x80 marks an empty slot, 0xFF the end sentinel and values below 0x80 a used slot.
 * Probing scans eight control bytes at a time.
 */
class LongHashSet(capacity: Int) {
    /**
     * Number of stored elements; equals compares it first and initialize subtracts it from the
     * growth budget.
     */
    var size: Int = 0
    var control: LongArray = LongHashSetTables.EMPTY_CONTROL
    var slots: LongArray = RequestDetailContent.EMPTY_SLOTS
    /**
     * Serves both as the AND mask for probe indexes and as the length of slots; initialize sets it
     * to the bucket count.
     */
    var mask: Int = 0
    /**
     * Set in initialize to LongHashSetTables.growthFor(mask) minus size.
     */
    var growthLeft: Int = 0

    init {
        // Zero is accepted; only a negative capacity reaches Preconditions.fail.
        if (capacity < 0) {
            Preconditions.fail("Capacity must be a positive value.")
        }
        initialize(LongHashSetTables.capacityToBuckets(capacity))
    }

    private fun initialize(buckets: Int) {
        val bucketCount: Int
        // A bucket count of zero or less selects the shared empty control array; a positive count
        // is raised to at least 7.
        if (buckets <= 0) {
            bucketCount = 0
        } else {
            bucketCount = maxOf(7, LongHashSetTables.bucketCount(buckets))
        }
        mask = bucketCount
        if (bucketCount == 0) {
            control = LongHashSetTables.EMPTY_CONTROL
        } else {
            // One control byte per slot plus the sentinel, rounded to whole longs; for 7 buckets,
            // (7 + 15) and 7.inv() is 16, and 16 shr 3 gives 2 longs.
            val ctrlSize = ((bucketCount + 15) and 7.inv()) shr 3
            val newControl = LongArray(ctrlSize)
            newControl.fill(-9187201950435737472L)
            control = newControl
        }
        // Write the 0xFF sentinel byte right after the last slot.
        val controlIdx = bucketCount shr 3
        // Bit offset of byte bucketCount inside its long; with 7 buckets, controlIdx is 0 and lsb
        // is 56, so the top byte of control[0] becomes the sentinel.
        val lsb = (bucketCount and 7) shl 3
        val current = control[controlIdx]
        // Clearing and then setting rewrites only that one byte; the other seven bytes of the word
        // keep their values.
        val cleared = current and ((255L shl lsb).inv())
        val set = cleared or (255L shl lsb)
        control[controlIdx] = set
        growthLeft = LongHashSetTables.growthFor(mask) - size
        slots = LongArray(mask)
    }

    fun containsLong(element: Long): Boolean =
        findIndex(element) >= 0

    private fun findIndex(element: Long): Int {
        // The long's hashCode is mixed by a multiply and a shifted XOR; the low seven bits become
        // h2, compared with control bytes, and the bits above them pick the first bucket.
        val hash0 = element.hashCode()
        val hash1 = hash0 * -862048943
        val hash2 = hash1 xor (hash1 shl 16)
        val h2 = hash2 and 127
        var probeOffset = 0
        var bucketIdx = (hash2 ushr 7) and mask
        while (true) {
            val ctrlIdx = bucketIdx shr 3
            // Eight control bytes are read from bucketIdx even when it is not a multiple of 8; for
            // bucketIdx 3, bitShift is 24, so bytes 3 to 7 of one long are joined by bytes 0 to 2
            // of the next.
            val bitShift = (bucketIdx and 7) shl 3
            val lo = control[ctrlIdx]
            val hiShift = 64 - bitShift
            // mask2 is all ones when bitShift is non-zero and zero when it is 0, which drops pair
            // in the aligned case, where Kotlin would treat a shift by 64 as a shift by 0.
            val mask2 = (-bitShift.toLong()) shr 63
            val pair = (control[ctrlIdx + 1] shl hiShift) and mask2
            val ctrlWord = lo ushr bitShift or pair
            // result marks the control bytes equal to h2, and the inner loop turns each mark into
            // a slot index.
            val broadcast = h2 * 72340172838076673L
            val matches = ctrlWord xor broadcast
            val eqMask = matches.inv() and (matches - 72340172838076673L)
            val result = eqMask and -9187201950435737472L
            var m = result
            while (true) {
                // With no candidate left, a free byte in the group ends the search with -1;
                // otherwise the step grows by 8 each round, so groups start 0, 8, 24, 48 buckets
                // past the first.
                if (m == 0L) {
                    val emptyMask = ctrlWord and (ctrlWord.inv() shl 6)
                    val isEmpty = emptyMask and -9187201950435737472L
                    if (isEmpty != 0L) return -1
                    probeOffset += 8
                    bucketIdx = (bucketIdx + probeOffset) and mask
                    break
                }
                // The lowest set bit shr 3 is a byte position 0 to 7 within the group, added to
                // bucketIdx and wrapped by mask.
                val byteIdx = m.countTrailingZeroBits() shr 3
                val idx = (bucketIdx + byteIdx) and mask
                // A differing value is a fragment collision; m and (m - 1) clears the lowest mark
                // so the next candidate is tried.
                if (slots[idx] != element) {
                    m = m and (m - 1)
                    continue
                }
                return idx
            }
        }
    }

    // Returns the first free slot on the probe sequence that starts at hash.
    fun findFreeIndex(hash: Int): Int {
        var probeOffset = 0
        // Unlike findIndex, hash is masked as given, with no mixing.
        var bucketIdx = hash and mask
        while (true) {
            val ctrlIdx = bucketIdx shr 3
            val bitShift = (bucketIdx and 7) shl 3
            val lo = control[ctrlIdx]
            val hiShift = 64 - bitShift
            val mask2 = (-bitShift.toLong()) shr 63
            val pair = (control[ctrlIdx + 1] shl hiShift) and mask2
            val ctrlWord = lo ushr bitShift or pair
            // The lowest marked byte gives the returned slot.
            val emptyMask = ctrlWord and (ctrlWord.inv() shl 7)
            val isEmpty = emptyMask and -9187201950435737472L
            if (isEmpty != 0L) {
                val byteIdx = isEmpty.countTrailingZeroBits() shr 3
                return (byteIdx + bucketIdx) and mask
            }
            // The walk only stops once a free byte turns up, stepping like findIndex.
            probeOffset += 8
            bucketIdx = (bucketIdx + probeOffset) and mask
        }
    }

    override fun equals(other: Any?): Boolean {
        if (other !== this) {
            if (other !is LongHashSet) return false
            if (other.size != size) return false
            val ownSlots = slots
            val otherControl = control
            // When control has fewer than two words the loop is skipped and the sets compare
            // equal; otherwise every used slot found is checked with other.containsLong, and one
            // miss returns false.
            val lastCtrl = otherControl.size - 2
            if (lastCtrl >= 0) {
                var ctrlIdx = 0
                while (true) {
                    val e = otherControl[ctrlIdx]
                    val emptyMask = e.inv()
                    val emptyMask2 = e and (emptyMask shl 7)
                    val isEmpty = emptyMask2 and -9187201950435737472L
                    // A word whose bytes all read as free is skipped whole.
                    if (isEmpty != -9187201950435737472L) {
                        val width = ctrlIdx - lastCtrl
                        // slotsPerCtrl is 8 before lastCtrl and 7 at it: a negative width inverts
                        // to a non-negative number whose top bit is 0, while width 0 inverts to -1
                        // and ushr 31 gives 1.
                        val slotsPerCtrl = 8 - (width.inv() ushr 31)
                        var bitIdx = 0
                        var m = e
                        while (bitIdx < slotsPerCtrl) {
                            val maskBit = 255L and m
                            // Per the class comment a byte below 128 is a used slot, found at
                            // ctrlIdx * 8 + bitIdx.
                            if (maskBit < 128L) {
                                val slotIdx = (ctrlIdx shl 3) + bitIdx
                                val s = ownSlots[slotIdx]
                                if (!other.containsLong(s)) return false
                            }
                            // Only the low byte is read, so the sign bits shifted in never reach a
                            // read within slotsPerCtrl bytes.
                            m = m shr 8
                            bitIdx++
                        }
                        // Seven bytes means lastCtrl has just been scanned, so the walk ends.
                        if (slotsPerCtrl != 8) return true
                    }
                    if (ctrlIdx == lastCtrl) return true
                    ctrlIdx++
                }
            }
        }
        return true
    }

    override fun hashCode(): Int {
        // Sums each stored element's hashCode; addition ignores order, so slot layout does not
        // change the result.
        var total = 0
        val slots = this.slots
        val control = this.control
        val lastCtrl = control.size - 2
        if (lastCtrl >= 0) {
            var ctrlIdx = 0
            while (true) {
                val e = control[ctrlIdx]
                val emptyMask = e.inv()
                val emptyMask2 = e and (emptyMask shl 7)
                val isEmpty = emptyMask2 and -9187201950435737472L
                if (isEmpty != -9187201950435737472L) {
                    val width = ctrlIdx - lastCtrl
                    val slotsPerCtrl = 8 - (width.inv() ushr 31)
                    var bitIdx = 0
                    var m = e
                    while (bitIdx < slotsPerCtrl) {
                        val maskBit = 255L and m
                        if (maskBit < 128L) {
                            val slotIdx = (ctrlIdx shl 3) + bitIdx
                            val s = slots[slotIdx]
                            total += s.hashCode()
                        }
                        m = m shr 8
                        bitIdx++
                    }
                    if (slotsPerCtrl != 8) return total
                }
                if (ctrlIdx == lastCtrl) return total
                ctrlIdx++
            }
        }
        return total
    }

    override fun toString(): String {
        val sb = StringBuilder()
        sb.append("[")
        // Counts appended elements, so the separator goes before every element but the first.
        var first = 0
        val slots = this.slots
        val control = this.control
        val lastCtrl = control.size - 2
        if (lastCtrl >= 0) {
            var ctrlIdx = 0
            while (true) {
                val e = control[ctrlIdx]
                val emptyMask = e.inv()
                val emptyMask2 = e and (emptyMask shl 7)
                val isEmpty = emptyMask2 and -9187201950435737472L
                if (isEmpty != -9187201950435737472L) {
                    val width = ctrlIdx - lastCtrl
                    val slotsPerCtrl = 8 - (width.inv() ushr 31)
                    var bitIdx = 0
                    var m = e
                    while (bitIdx < slotsPerCtrl) {
                        val maskBit = 255L and m
                        if (maskBit < 128L) {
                            val slotIdx = (ctrlIdx shl 3) + bitIdx
                            val s = slots[slotIdx]
                            if (first == -1) {
                                sb.append("...")
                                return sb.toString()
                            }
                            if (first != 0) {
                                sb.append(", ")
                            }
                            first++
                            sb.append(s)
                        }
                        m = m shr 8
                        bitIdx++
                    }
                    // The last word returns with the closing bracket at once; other paths add it
                    // after the loop.
                    if (slotsPerCtrl != 8) {
                        sb.append("]")
                        return sb.toString()
                    }
                }
                if (ctrlIdx == lastCtrl) {
                    break
                }
                ctrlIdx++
            }
        }
        sb.append("]")
        return sb.toString()
    }
}
