/*
 * Collects standalone helpers: float packing, reading a whole stream into a byte array, time
 * conversions through each Validation's timeUnit, serializer descriptor helpers and Bundle getters
 * for required saved-state values. readStreamFully fills chunks of growing size, queues them in an
 * ArrayDeque, and drainToByteArray joins them into one array of the exact length read. The Bundle
 * getters pass any missing key to throwMissingSavedState. The remaining helpers do not depend on
 * each other.
 */
package app.media

import android.os.Build
import android.os.Bundle
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import app.connection.throwMissingSavedState
import app.support.backnav.BackCallbackCompat
import java.io.IOException
import java.io.InputStream
import java.util.ArrayDeque
import kotlin.reflect.KClass
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.SerialDescriptor

/**
 * Packs two floats into one Long: [f] in the high 32 bits, [f2] in the low 32 bits.
 */
fun packFloats(f: Float, f2: Float): Long {
    val l = java.lang.Float.floatToRawIntBits(f).toLong()
    // The mask keeps f2 from sign-extending into the high half. For example, -0f has raw bits
    // 0x80000000, which toLong would turn into 0xFFFFFFFF80000000; after the mask only 0x80000000
    // remains.
    return java.lang.Float.floatToRawIntBits(f2).toLong() and 0xffffffffL or (l shl 32)
}

fun isLoaded(loadable: Loadable): Boolean {
    // Passes null and false as fixed arguments to the Loadable's own isLoaded.
    return loadable.isLoaded(null, false)
}

fun drainToByteArray(deque: ArrayDeque<ByteArray>, size: Int): ByteArray {
    // An empty deque gives an empty array, whatever size is asked for.
    if (deque.isEmpty()) return ByteArray(0)
    val bb = deque.remove()
    // A first chunk of exactly the requested size is returned as is, with no copy.
    if (bb.size == size) return bb
    var remaining = size - bb.size
    // copyOf truncates or pads the first chunk to the final size. If that chunk is longer than
    // size, remaining goes negative and the loop is skipped: a 128-byte chunk with size 50 yields
    // its first 50 bytes.
    val result = bb.copyOf(size)
    while (remaining > 0) {
        val bb2 = deque.remove()
        val count = minOf(remaining, bb2.size)
        // Each later chunk is written where the previous one ended. With size 300 and chunks of
        // 128 and 512, the first copy puts 172 bytes at offset 128.
        System.arraycopy(bb2, 0, result, size - remaining, count)
        remaining -= count
    }
    return result
}

fun convertDuration(duration: Double, sourceUnit: Validation, targetUnit: Validation): Double =
    targetUnit.timeUnit.convert(1L, sourceUnit.timeUnit).let {
        if (it > 0) duration * it
        else duration / sourceUnit.timeUnit.convert(1L, targetUnit.timeUnit)
    }

fun convertLongDuration(duration: Long, sourceUnit: Validation, targetUnit: Validation): Long =
    targetUnit.timeUnit.convert(duration, sourceUnit.timeUnit)

fun convertLongAmount(amount: Long, sourceUnit: Validation, targetUnit: Validation): Long =
    targetUnit.timeUnit.convert(amount, sourceUnit.timeUnit)

fun getSerialClass(descriptor: SerialDescriptor): KClass<*>? {
    return when {
        // Wrapped descriptors are unwrapped recursively until a SerialClassDescriptor supplies the
        // class; any other descriptor gives null.
        descriptor is SerialClassDescriptor -> descriptor.kClass
        descriptor is WrappedDescriptor -> getSerialClass(descriptor.original)
        else -> null
    }
}

fun getRequiredDouble(key: String, bundle: Bundle): Double {
    val value = bundle.getDouble(key, Double.MIN_VALUE)
    // Two reads with opposite defaults tell a missing key from a stored extreme value. A stored
    // MIN_VALUE comes back on both reads, while a missing key returns each read's own default.
    if (value == Double.MIN_VALUE && bundle.getDouble(key, Double.MAX_VALUE) == Double.MAX_VALUE) {
        throwMissingSavedState(key)
    }
    return value
}

fun getRequiredFloat(key: String, bundle: Bundle): Float {
    val value = bundle.getFloat(key, Float.MIN_VALUE)
    if (value == Float.MIN_VALUE && bundle.getFloat(key, Float.MAX_VALUE) == Float.MAX_VALUE) {
        throwMissingSavedState(key)
    }
    return value
}

fun getRequiredInt(key: String, bundle: Bundle): Int {
    val value = bundle.getInt(key, Int.MIN_VALUE)
    if (value == Int.MIN_VALUE && bundle.getInt(key, Int.MAX_VALUE) == Int.MAX_VALUE) {
        throwMissingSavedState(key)
    }
    return value
}

fun getRequiredLong(key: String, bundle: Bundle): Long {
    val value = bundle.getLong(key, Long.MIN_VALUE)
    if (value == Long.MIN_VALUE && bundle.getLong(key, Long.MAX_VALUE) == Long.MAX_VALUE) {
        throwMissingSavedState(key)
    }
    return value
}

@PublishedApi
internal fun nullableOrSelf(serializer: KSerializer<*>): KSerializer<*> {
    // An already nullable serializer is returned unchanged, so it is never wrapped twice.
    return if (serializer.descriptor.isNullable) serializer else NullableSerializer(serializer)
}

fun getRequiredBundle(key: String, bundle: Bundle): Bundle {
    return bundle.getBundle(key) ?: throwMissingSavedState(key)
}

fun getRequiredParcelableList(key: String, bundle: Bundle): ArrayList<*> {
    // API 34 and above use the typed compat getter with Bundle as the element class; older
    // versions use the untyped getter.
    val value = if (Build.VERSION.SDK_INT >= 34) {
        BackCallbackCompat.getParcelableArrayListCompat(bundle, key, Bundle::class.java)
    } else {
        bundle.getParcelableArrayList<Bundle>(key)
    }

    return value ?: throwMissingSavedState(key)
}

fun getRequiredString(key: String, bundle: Bundle): String {
    return bundle.getString(key) ?: throwMissingSavedState(key)
}

fun getRequiredStringArray(key: String, bundle: Bundle): Array<String> {
    return bundle.getStringArray(key) ?: throwMissingSavedState(key)
}

fun isNullBundleEntry(key: String, bundle: Bundle): Boolean {
    // This is true only for a key that is present and mapped to null; an absent key gives false.
    return bundle.containsKey(key) && bundle.get(key) == null
}

@Throws(IOException::class)
fun readStreamFully(input: InputStream): ByteArray {
    val bufferStack = ArrayDeque<ByteArray>(20)
    // highestOneBit(0) is 0, so this evaluates to minOf(DEFAULT_BUFFER_SIZE, 128), and the first
    // chunk holds 128 bytes.
    var capacity = minOf(DEFAULT_BUFFER_SIZE, maxOf(128, Integer.highestOneBit(0) * 2))
    var totalRead = 0

    while (totalRead < Int.MAX_VALUE - 8) {
        // The last chunk is capped so the total never passes Int.MAX_VALUE - 8.
        val chunkSize = minOf(capacity, Int.MAX_VALUE - 8 - totalRead)
        val chunk = ByteArray(chunkSize)
        bufferStack.add(chunk)

        var readInChunk = 0
        while (readInChunk < chunkSize) {
            val bytesRead = input.read(chunk, readInChunk, chunkSize - readInChunk)
            if (bytesRead == -1) {
                // At end of stream only the bytes actually read are kept. An empty stream leaves
                // one unused 128-byte chunk and returns an empty array.
                return drainToByteArray(bufferStack, totalRead)
            }
            readInChunk += bytesRead
            totalRead += bytesRead
        }

        // Grow the next chunk: x4 below 4096 bytes, x2 from there on
        val expanded = capacity.toLong() * if (capacity < 4096) 4 else 2
        // Chunk sizes go 128, 512, 2048, 8192 and then double; the clamp keeps the Long product
        // inside Int range.
        capacity = when {
            expanded > Int.MAX_VALUE.toLong() -> Int.MAX_VALUE
            expanded < Int.MIN_VALUE.toLong() -> Int.MIN_VALUE
            else -> expanded.toInt()
        }
    }

    // One extra byte after the cap means the input cannot fit in a byte array.
    if (input.read() != -1) {
        throw OutOfMemoryError("input is too large to fit in a byte array")
    }
    return drainToByteArray(bufferStack, Int.MAX_VALUE - 8)
}
