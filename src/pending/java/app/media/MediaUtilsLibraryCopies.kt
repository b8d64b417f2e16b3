/*
 * Standalone helpers that share no state. They cover waiting on a producer's close, quiet closing,
 * writing streams or raw resources into uniquely named cache files, and memory-mapping a content
 * URI. There is also one-decimal formatting, sRGB/linear conversion with linear-space ARGB
 * blending, and theme lookups for motion durations and easing. resolveThemeInterpolator builds
 * cubic-bezier(...) curves through isEasingType and getControlPoint, and path(...) curves through
 * its own tokenizer and PathCommand. parseIsoDuration produces a Long whose low bit marks
 * nanoseconds (0) or milliseconds (1), using parseOverLongIsoComponent, longToDuration and the
 * durationOf* encoders.
 */
package app.media

import android.animation.TimeInterpolator
import android.content.Context
import android.content.pm.PackageManager
import android.content.res.Resources
import android.database.sqlite.SQLiteDatabase
import android.graphics.Path
import android.net.Uri
import android.os.Process
import android.os.StrictMode
import android.util.Log
import android.util.TypedValue
import android.view.animation.AnimationUtils
import android.view.animation.Interpolator
import android.view.animation.PathInterpolator
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.core.content.ContextCompat
import app.db.DatabaseRefHolder
import app.db.WrappedDatabase
import app.graphics.PathCommand
import app.icons.NotificationBellIcon
import app.icons.videoIcon
import app.image.ImageCachePolicy
import app.image.RemoteImage
import app.model.MediaTile
import app.send.SendController
import app.send.SendOutcome
import app.theme.AppShapes
import app.theme.AppTheme
import app.theme.resolveThemeAttribute
import app.ui.LoadingIndicator
import app.ui.UnreadBadge
import app.video.VideoThumbnailState
import app.video.rememberVideoThumbnail
import java.io.Closeable
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.nio.MappedByteBuffer
import java.nio.channels.FileChannel
import java.util.ArrayList
import java.util.regex.Pattern
import kotlin.coroutines.resume
import kotlin.math.roundToLong
import kotlin.time.DurationUnit
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * Suspends until this producer is closed, then runs [block]; [block] also runs when the wait is
 * cancelled or fails.
 */
suspend fun ProducerScope<*>.awaitClose(block: () -> Unit) {
    // A ProducerScope is itself the producer's coroutine, so the Job in the current context must
    // be this scope. Calling from a child coroutine or another scope fails the check immediately.
    check(kotlin.coroutines.coroutineContext[Job] === this) {
        "awaitClose() can only be invoked from the producer context"
    }
    // The continuation resumes only when the producer's channel is closed. Cancelling the caller
    // cancels the suspension instead, which throws out of the try.
    try {
        suspendCancellableCoroutine<Unit> { continuation ->
            invokeOnClose { continuation.resume(Unit) }
        }
    } finally {
        // Because block sits in finally, it runs on normal close, on cancellation and on any
        // failure during the wait.
        block()
    }
}

/** Closes this, ignoring any [IOException]. Does nothing if this is null. */
fun Closeable?.closeQuietly() {
    if (this != null) {
        try {
            close()
        } catch (ignored: IOException) {
        }
    }
}

/**
 * Creates a temporary file for a cached font.
 */
fun Context.createFontCacheFile(): File? {
    val cacheDir: File? = cacheDir
    if (cacheDir == null) return null
    // The process and thread ids make the name unlikely to collide with other threads writing font
    // files at the same time.
    val prefix = ".font" + Process.myPid() + '-' + Process.myTid() + '-'
    var attempt = 0
    // Up to 100 names are tried (suffix 0 to 99). createNewFile returns false when a file already
    // exists, so the loop moves on to the next suffix. An IOException is treated the same way.
    while (attempt < 100) {
        val file = File(cacheDir, prefix + attempt)
        try {
            if (file.createNewFile()) {
                return file
            }
        } catch (ignored: IOException) {
        }
        attempt++
    }
    // All 100 names were taken or failed to be created.
    return null
}

/**
 * Copies the contents of [inputStream] into [file], replacing it.
 */
fun copyStreamToFile(file: File, inputStream: InputStream): Boolean {
    // The disk-write allowance is lifted only for the calling thread and is restored in the outer
    // finally, even if copying throws something other than IOException.
    val oldPolicy = StrictMode.allowThreadDiskWrites()
    try {
        var success = false
        var outputStream: FileOutputStream? = null
        try {
            // outputStream() truncates any existing content, so the file ends up holding only the
            // copied bytes.
            outputStream = file.outputStream()
            val buffer = ByteArray(1024)
            var bytes = inputStream.read(buffer)
            // read returns -1 at end of stream, which ends the loop. A read of 0 bytes simply
            // writes nothing and reads again.
            while (bytes >= 0) {
                outputStream.write(buffer, 0, bytes)
                bytes = inputStream.read(buffer)
            }
            success = true
        } catch (e: IOException) {
            // On an I/O error the partial file is left as written so far, and false is returned.
            Log.e("TypefaceCompatUtil", "Error copying resource contents to temp file: ${e.message}")
        } finally {
            outputStream.closeQuietly()
        }
        return success
    } finally {
        StrictMode.setThreadPolicy(oldPolicy)
    }
}

/**
 * Copies the raw resource [resId] into [file].
 */
fun copyRawResource(file: File, resources: Resources, resId: Int): Boolean {
    var input: InputStream? = null
    return try {
        input = resources.openRawResource(resId)
        copyStreamToFile(file, input)
    } finally {
        // The resource stream is closed here; copyStreamToFile only closes its own output stream.
        // If openRawResource throws, input is still null and closeQuietly does nothing.
        input.closeQuietly()
    }
}

/** Formats [value] with one decimal, rounding half up; NaN and infinities are spelled out. */
fun formatOneDecimal(value: Float): String {
    if (value.isNaN()) {
        return "NaN"
    }
    if (value.isInfinite()) {
        if (value < 0f) {
            return "-Infinity"
        }
        return "Infinity"
    }
    // decimals is always 1, so factor is 10 and the Float branch at 376 is the one taken.
    val decimals = 1.coerceAtLeast(0)
    val factor = Math.pow(10.0, decimals.toDouble()).toFloat()
    val scaled = value * factor
    val truncated = scaled.toInt()
    // The fractional remainder of the scaled value picks the rounding. For 2.345, scaled 23.45
    // truncates to 23 with remainder below 0.5, so it stays 23 and returns 2.3. For -1.25, scaled
    // -12.5 truncates to -12 with remainder -0.5, so it becomes -13 and returns -1.3.
    val rounded = (if (scaled - truncated >= 0.5f) truncated + 1 else if (scaled - truncated <= -0.5f) truncated - 1 else truncated) / factor
    if (decimals > 0) {
        return rounded.toString()
    }
    return rounded.toInt().toString()
}

/** Converts an sRGB channel value to linear light. */
fun srgbToLinear(value: Float): Float {
    // The sRGB standard uses a linear segment below 0.04045 and a 2.4-power curve above it.
    if (value <= 0.04045f) {
        return value / 12.92f
    }
    return Math.pow(((value + 0.055f) / 1.055f).toDouble(), 2.4000000953674316).toFloat()
}

/** Converts a linear light channel value to sRGB. */
fun linearToSrgb(value: Float): Float {
    // This is the inverse curve: linear below 0.0031308, otherwise 1.055·v^(1/2.4) − 0.055.
    if (value <= 0.0031308f) {
        return value * 12.92f
    }
    return (Math.pow(value.toDouble(), 0.4166666567325592) * 1.0549999475479126 - 0.054999999701976776).toFloat()
}

/** Interpolates between two ARGB colors in linear color space. */
fun evaluateArgb(fraction: Float, startColor: Int, endColor: Int): Int {
    // Equal colors and fractions at or below 0 return the start color without conversion.
    // Fractions at or above 1 return the end color, so only the open interval is blended.
    if (startColor == endColor || fraction <= 0f) {
        return startColor
    }
    if (fraction >= 1f) {
        return endColor
    }
    // Channels are unpacked from the ARGB Int as bytes scaled to 0..1. Alpha is blended directly,
    // while red, green and blue go through linear light.
    val startAlpha = (startColor shr 24 and 0xff) / 255f
    val startRed = srgbToLinear((startColor shr 16 and 0xff) / 255f)
    val startGreen = srgbToLinear((startColor shr 8 and 0xff) / 255f)
    val startBlue = srgbToLinear((startColor and 0xff) / 255f)
    val endRed = srgbToLinear((endColor shr 16 and 0xff) / 255f)
    val endGreen = srgbToLinear((endColor shr 8 and 0xff) / 255f)
    val endBlue = srgbToLinear((endColor and 0xff) / 255f)
    val alpha = ((endColor shr 24 and 0xff) / 255f - startAlpha) * fraction + startAlpha
    val red = (endRed - startRed) * fraction + startRed
    val green = (endGreen - startGreen) * fraction + startGreen
    val blue = (endBlue - startBlue) * fraction + startBlue
    // Worked example: black to opaque white at fraction 0.5 gives linear red 0.5.
    // linearToSrgb(0.5) ≈ 0.735, and × 255 rounds to 188, so the result is 0xFFBCBCBC.
    val redOut = linearToSrgb(red) * 255f
    val greenOut = linearToSrgb(green) * 255f
    val blueOut = linearToSrgb(blue) * 255f
    // Shifting an alpha of 255 left by 24 sets the sign bit; that is the usual Int form of an
    // opaque ARGB color.
    val alphaBits = Math.round(alpha * 255f) shl 24
    val rgbBits = (Math.round(redOut) shl 16) or alphaBits or (Math.round(greenOut) shl 8)
    return Math.round(blueOut) or rgbBits
}

/**
 * Parses one comma-separated piece of a cubic-bezier string. Any value outside 0..1, including y
 * values, is rejected. Malformed text throws NumberFormatException from toFloat.
 */
fun getControlPoint(parts: Array<String>, index: Int): Float {
    val value = parts[index].toFloat()
    if (value < 0f || value > 1f) {
        throw IllegalArgumentException(
            "Motion easing control point value must be between 0 and 1; instead got: $value"
        )
    }
    return value
}

/**
 * A WrappedDatabase stored in the holder is reused only while its delegate equals the database
 * passed in. Otherwise a new wrapper replaces it, so the holder always ends up holding the wrapper
 * that is returned.
 */
fun getWrappedDatabase(refHolder: DatabaseRefHolder, database: SQLiteDatabase): WrappedDatabase {
    val cached = refHolder.database as WrappedDatabase?
    if (cached != null && cached.delegate == database) {
        return cached
    }
    val wrapped = WrappedDatabase(database)
    refHolder.database = wrapped
    return wrapped
}

/**
 * Matches a whole "name(...)" form: for example "cubic-bezier(0.2, 0, 0, 1)" matches
 * "cubic-bezier", but "cubic-bezier" without parentheses does not.
 */
fun isEasingType(easingString: String, easingType: String): Boolean =
    easingString.startsWith("$easingType(") && easingString.endsWith(")")

/** Maps the content at [uri] read-only into memory, or returns null if it can't be opened. */
fun mmap(context: Context, uri: Uri): MappedByteBuffer? {
    // The content is opened read-only ("r"). Both use blocks close the descriptor and stream, yet
    // the mapping stays valid afterwards, since NIO mappings outlive their channel.
    val resolver = context.contentResolver
    return try {
        resolver.openFileDescriptor(uri, "r", null).use { descriptor ->
            if (descriptor == null) {
                // use is inline, so this return leaves mmap itself with null when the resolver
                // gives no descriptor.
                return null
            }
            FileInputStream(descriptor.fileDescriptor).use { stream ->
                val channel = stream.channel
                val size = channel.size()
                channel.map(FileChannel.MapMode.READ_ONLY, 0L, size)
            }
        }
    } catch (e: IOException) {
        // Any IOException, including FileNotFoundException for a missing URI, becomes null; other
        // exceptions propagate.
        null
    }
}

/**
 * Only a plain decimal integer attribute counts as a duration. A missing attribute or any other
 * type falls back to defaultDuration.
 */
fun resolveThemeDuration(context: Context, attrResId: Int, defaultDuration: Int): Int {
    val value = resolveThemeAttribute(context, attrResId)
    if (value != null && value.type == TypedValue.TYPE_INT_DEC) {
        return value.data
    }
    return defaultDuration
}

fun resolveThemeInterpolator(context: Context, attrResId: Int, defaultInterpolator: Interpolator): TimeInterpolator {
    val value = TypedValue()
    // resolveRefs is true, so references are followed; an unresolved attribute falls back to the
    // default interpolator.
    if (!context.theme.resolveAttribute(attrResId, value, true)) {
        return defaultInterpolator
    }
    // Following the references leaves a string type both for an easing string and for an
    // @interpolator resource, whose value is its file path. Any other type is rejected.
    if (value.type != TypedValue.TYPE_STRING) {
        throw IllegalArgumentException(
            "Motion easing theme attribute must be an @interpolator resource for ?attr/motionEasing*Interpolator attributes or a string for ?attr/motionEasing* attributes."
        )
    }
    val easingString = value.string.toString()
    if (!isEasingType(easingString, "cubic-bezier") && !isEasingType(easingString, "path")) {
        // A string that is neither easing form is taken to be an interpolator resource and loaded
        // through its resource id.
        return AnimationUtils.loadInterpolator(context, value.resourceId)
    }
    if (isEasingType(easingString, "cubic-bezier")) {
        // 13 is the length of "cubic-bezier(", and the trailing ")" is also cut off. For example,
        // "cubic-bezier(0.2, 0, 0, 1)" splits into "0.2", " 0", " 0", " 1"; toFloat tolerates the
        // surrounding spaces.
        val controlPoints = Pattern.compile(",").split(easingString.substring(13, easingString.length - 1))
        if (controlPoints.size != 4) {
            throw IllegalArgumentException(
                "Motion easing theme attribute must have 4 control points if using bezier curve format; instead got: "
                    + controlPoints.size
            )
        }
        val x1 = getControlPoint(controlPoints, 0)
        val y1 = getControlPoint(controlPoints, 1)
        val x2 = getControlPoint(controlPoints, 2)
        val y2 = getControlPoint(controlPoints, 3)
        return PathInterpolator(x1, y1, x2, y2)
    }
    if (!isEasingType(easingString, "path")) {
        throw IllegalArgumentException("Invalid motion easing type: $easingString")
    }
    // 5 is the length of "path(", so pathData holds only the commands between the parentheses.
    val pathData = easingString.substring(5, easingString.length - 1)
    val path = Path()
    val nodes = ArrayList<PathCommand>()
    var start = 0
    var end = 1
    // Each pass cuts one command from start up to, but not including, the next command letter. For
    // example, "M0,0 L1,1" yields "M0,0 " and then "L1,1".
    while (end < pathData.length) {
        // Advance to the next command letter; 'e'/'E' belong to exponents.
        while (end < pathData.length) {
            val c = pathData[end]
            // (c − 'Z')·(c − 'A') ≤ 0 holds exactly when c lies between 'A' and 'Z', and likewise
            // for lowercase. e and E are excluded so exponents like 1e-2 stay inside a number.
            if (((c - 'Z') * (c - 'A') <= 0 || (c - 'z') * (c - 'a') <= 0) && c != 'e' && c != 'E') {
                break
            }
            end++
        }
        // Trimming drops all control characters and spaces around the command, not just spaces.
        val command = pathData.substring(start, end).trim { it <= ' ' }
        if (command.isNotEmpty()) {
            val floats: FloatArray
            // A close command (z or Z) takes no numbers, so only other commands are tokenized.
            if (command[0] != 'z' && command[0] != 'Z') {
                try {
                    // The command's length is an upper bound on how many numbers it can contain;
                    // the array is cut down to count below.
                    val values = FloatArray(command.length)
                    val length = command.length
                    var count = 0
                    var startPosition = 1
                    // Numbers are split on commas and spaces. A '-' that is not the first
                    // character and does not follow an exponent also starts a new number, as does
                    // a second '.'. For example, "L0.5-1e-2" gives 0.5 and -0.01, and "l.5.5"
                    // gives 0.5 and 0.5.
                    while (startPosition < length) {
                        var previousWasExponent = false
                        var seenDot = false
                        var reachedEnd = false
                        // The separator ('-' or a second '.') starts the next number.
                        var endsWithSeparator = false
                        var current = startPosition
                        while (current < command.length) {
                            val c = command[current]
                            if (c != ' ') {
                                if (c != 'E' && c != 'e') {
                                    when (c) {
                                        ',' -> {
                                            previousWasExponent = false
                                            reachedEnd = true
                                        }
                                        '-' -> {
                                            if (current != startPosition && !previousWasExponent) {
                                                reachedEnd = true
                                                endsWithSeparator = true
                                            }
                                            previousWasExponent = false
                                        }
                                        '.' -> {
                                            if (!seenDot) {
                                                seenDot = true
                                            } else {
                                                reachedEnd = true
                                                endsWithSeparator = true
                                            }
                                            previousWasExponent = false
                                        }
                                        else -> previousWasExponent = false
                                    }
                                } else {
                                    previousWasExponent = true
                                }
                            } else {
                                previousWasExponent = false
                                reachedEnd = true
                            }
                            if (reachedEnd) {
                                break
                            }
                            current++
                        }
                        // Runs of separators such as ", " produce empty spans, which are skipped
                        // rather than parsed.
                        if (startPosition < current) {
                            values[count] = command.substring(startPosition, current).toFloat()
                            count++
                        }
                        // When a '-' or '.' ends a number, it also starts the next one, so the
                        // scan resumes on it rather than after it.
                        startPosition = if (endsWithSeparator) current else current + 1
                    }
                    if (count < 0) {
                        throw IllegalArgumentException()
                    }
                    val originalLength = values.size
                    if (originalLength < 0) {
                        throw ArrayIndexOutOfBoundsException()
                    }
                    val copyLength = Math.min(count, originalLength)
                    floats = FloatArray(count)
                    // Only the parsed numbers are kept, so floats.size equals the count of numbers
                    // in the command.
                    System.arraycopy(values, 0, floats, 0, copyLength)
                } catch (e: NumberFormatException) {
                    throw RuntimeException("error in parsing \"$command\"", e)
                }
            } else {
                floats = FloatArray(0)
            }
            nodes.add(PathCommand(command[0], floats))
        }
        // The next segment starts at the command letter just found; end moves one past it so the
        // inner scan does not stop on that same letter.
        start = end
        end++
    }
    // A single letter at the very end of pathData (e.g. "M0,0Z") leaves the outer loop before
    // being read, so it is added here with no arguments.
    if (end - start == 1 && start < pathData.length) {
        nodes.add(PathCommand(pathData[start], FloatArray(0)))
    }
    val nodeArray = nodes.toTypedArray()
    try {
        PathCommand.applyToPath(nodeArray, path)
    } catch (e: RuntimeException) {
        // Failures while building the Path are rethrown with the whole pathData, so the offending
        // attribute value is visible.
        throw RuntimeException("Error in parsing $pathData", e)
    }
    return PathInterpolator(path)
}

/** Parses an ISO-8601 duration string such as "PT1H30M" into its raw encoded form. */
fun parseIsoDuration(value: String): Long {
    val length = value.length
    if (length == 0) {
        throw IllegalArgumentException("The string is empty")
    }
    val firstChar = value[0]
    // An optional leading '+' or '-' is allowed; only '-' negates, and it is applied after all
    // components are summed.
    val signLength = if (firstChar != '+' && firstChar != '-') 0 else 1
    val isNegative = signLength > 0 && value.startsWith('-')
    if (length <= signLength) {
        throw IllegalArgumentException("No components")
    }
    if (value[signLength] != 'P') {
        throw IllegalArgumentException()
    }
    var index = signLength + 1
    // A bare "P" (or "-P") with no components is rejected.
    if (index == length) {
        throw IllegalArgumentException()
    }
    var prevUnit: DurationUnit? = null
    var result = 0L
    var isTimeComponent = false
    while (index < length) {
        if (value[index] == 'T') {
            // Only one 'T' is allowed, and it must be followed by something; after it, only H, M
            // and S are valid units.
            if (isTimeComponent || ++index == length) {
                throw IllegalArgumentException()
            }
            isTimeComponent = true
            continue
        }
        var end = index
        // The number runs until the first character that is not a digit, sign or '.'. That
        // character must be the unit, so for "PT1H30M" the pieces are "1"+H and "30"+M.
        while (end < value.length) {
            val ch = value[end]
            if (ch !in '0'..'9' && !"+-.".contains(ch)) {
                break
            }
            end++
        }
        val component = value.substring(index, end)
        if (component.isEmpty()) {
            throw IllegalArgumentException()
        }
        val unitIndex = component.length + index
        if (unitIndex < 0 || unitIndex >= value.length) {
            throw IllegalArgumentException("Missing unit for value $component")
        }
        val unitChar = value[unitIndex]
        index = unitIndex + 1
        // Before 'T', only days are accepted; Y, M and W date units throw.
        val unit: DurationUnit = if (!isTimeComponent) {
            if (unitChar != 'D') {
                throw IllegalArgumentException("Invalid or unsupported duration ISO non-time unit: $unitChar")
            }
            DurationUnit.DAYS
        } else {
            when (unitChar) {
                'H' -> DurationUnit.HOURS
                'M' -> DurationUnit.MINUTES
                'S' -> DurationUnit.SECONDS
                else -> throw IllegalArgumentException("Invalid duration ISO time unit: $unitChar")
            }
        }
        // DurationUnit is ordered from NANOSECONDS up to DAYS, so each component must use a
        // strictly smaller unit than the one before it. This rejects repeats and "PT30M1H".
        if (prevUnit != null && prevUnit <= unit) {
            throw IllegalArgumentException("Unexpected order of duration components")
        }
        val dotIndex = component.indexOf('.')
        // Fractions are split off only for seconds with at least one leading digit. Any other
        // dotted component reaches toLong, which throws a NumberFormatException.
        if (unit == DurationUnit.SECONDS && dotIndex > 0) {
            val whole = component.substring(0, dotIndex)
            val withWhole = addRawDurations(result, longToDuration(parseOverLongIsoComponent(whole), unit))
            // The fraction keeps its dot, so "1.5S" gives whole "1" and fraction 0.5, added as
            // nanoseconds.
            val fraction = component.substring(dotIndex).toDouble()
            val nanos = convertDoubleUnit(fraction, unit, DurationUnit.NANOSECONDS)
            if (nanos.isNaN()) {
                throw IllegalArgumentException("Duration value cannot be NaN.")
            }
            val roundedNanos = nanos.roundToLong()
            result = addRawDurations(
                withWhole,
                if (roundedNanos in -4611686018426999999L..4611686018426999999L) durationOfNanos(roundedNanos)
                else durationOfMillisNormalized(
                    convertDoubleUnit(fraction, unit, DurationUnit.MILLISECONDS).roundToLong()
                )
            )
        } else {
            result = addRawDurations(result, longToDuration(parseOverLongIsoComponent(component), unit))
        }
        prevUnit = unit
    }
    if (isNegative) {
        return negateRawDuration(result)
    }
    return result
}

/** Parses a duration component, saturating values with more than 16 significant digits. */
fun parseOverLongIsoComponent(value: String): Long {
    val length = value.length
    // A leading sign is skipped only for the significant-digit check; the full string is still
    // passed to toLong below.
    var index = if (length > 0 && "+-".contains(value[0])) 1 else 0
    run {
        // Strings of at most 16 digits never saturate. Longer ones skip leading zeros, and any
        // non-digit aborts the check so toLong reports the error.
        if (length - index > 16) {
            var firstSignificant = index
            while (index < length) {
                val ch = value[index]
                if (ch == '0') {
                    if (firstSignificant == index) {
                        firstSignificant++
                    }
                } else if (ch !in '1'..'9') {
                    return@run
                }
                index++
            }
            // More than 16 significant digits clamp to Long.MIN_VALUE or Long.MAX_VALUE by sign,
            // e.g. "12345678901234567" becomes MAX_VALUE. "00000000000000000001" is just 1.
            if (length - firstSignificant > 16) {
                return if (value[0] == '-') Long.MIN_VALUE else Long.MAX_VALUE
            }
        }
    }
    // A '+' followed by a digit is stripped before toLong.
    if (value.startsWith("+") && length > 1) {
        val ch = value[1]
        if (ch in '0'..'9') {
            return value.drop(1).toLong()
        }
    }
    return value.toLong()
}

/** Encodes a millisecond value; the low bit marks the millisecond range. */
fun durationOfMillis(millis: Long): Long = (millis shl 1) + 1L

fun durationOfMillisNormalized(millis: Long): Long {
    // Up to ±4611686018426 ms, multiplying by 1,000,000 stays within the nanosecond range, so the
    // value is stored as nanoseconds. Beyond that it is clamped to ±(2^62 − 1), so shifting left
    // and adding 1 cannot overflow.
    if (millis in -4611686018426L..4611686018426L) {
        return durationOfNanos(millis * 1000000)
    }
    return durationOfMillis(millis.coerceIn(-4611686018427387903L, 4611686018427387903L))
}

/** Encodes a nanosecond value; the low bit stays clear for the nanosecond range. */
fun durationOfNanos(nanos: Long): Long = nanos shl 1

/**
 * An Int in seconds or a smaller unit is at most about 2.1·10^18 ns, below the nanosecond limit,
 * so it always uses the nanosecond encoding.
 */
fun intToDuration(value: Int, unit: DurationUnit): Long {
    if (unit <= DurationUnit.SECONDS) {
        return durationOfNanos(convertLongUnit(value.toLong(), unit, DurationUnit.NANOSECONDS))
    }
    return longToDuration(value.toLong(), unit)
}

/**
 * maxInUnit is the nanosecond limit expressed in unit. Values within it are stored as nanoseconds;
 * larger ones become milliseconds, clamped so the encoding cannot overflow.
 */
fun longToDuration(value: Long, unit: DurationUnit): Long {
    val nanoseconds = DurationUnit.NANOSECONDS
    val maxInUnit = convertLongUnit(4611686018426999999L, nanoseconds, unit)
    if (-maxInUnit <= value && value <= maxInUnit) {
        return durationOfNanos(convertLongUnit(value, unit, nanoseconds))
    }
    return durationOfMillis(
        convertLongUnitOverflow(value, unit, DurationUnit.MILLISECONDS)
            .coerceIn(-4611686018427387903L, 4611686018427387903L)
    )
}
