/*
 * Low-level helpers of several kinds: parsing HTTP status lines and IPv6 literals, normalising
 * host names, finding an emoji metadata table in a mapped font, reading a 33-bit timestamp from a
 * packet, XOR-masking a byte cursor, HKDF key derivation, request-body encoding, EXIF-based bitmap
 * rotation and progression arithmetic. canonicalHost hands any host with a colon to
 * parseIpv6Address and then prints the bytes in compressed form. resolveLineConstrainer keeps the
 * last instance it created in a static field, so matching inputs from any caller reuse it. The
 * instance helpers for view alpha and visibility share static flags in the companion: the first
 * failure of a reflective or API path is recorded once, and every later call on any instance takes
 * the fallback.
 */
package app.util3

import C.u0_2
import C.z_2
import R.H_2
import R.J_2
import R.Y1_2
import R.Z_2
import R.d2_2
import R.i2_2
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.graphics.Typeface
import android.os.Build
import android.util.Log
import android.view.DragEvent
import android.view.View
import androidx.compose.foundation.layout.LayoutWeightElement
import androidx.compose.foundation.layout.c_2
import androidx.compose.ui.platform.AndroidCompositionLocals_androidKt
import components.DialogContents
import components.FilterPanelRestarter
import components.NotificationPromptRestarter
import components.StateInitializers
import components.StateToggles
import designsystem.AppIcons
import designsystem.BirthDateFieldRestarter
import designsystem.BirthDateInput
import app.ui.ButtonSize
import designsystem.ButtonVariant
import designsystem.FormTextFieldRestarter
import designsystem.FormTextInput
import designsystem.LabeledFieldRestarter
import dev.convex.android.AuthState
import dev.convex.android.ConvexClientWithAuth
import dialogs.DialogRestarters
import dialogs.NotificationDialogContent
import java.io.ByteArrayInputStream
import java.io.IOException
import java.lang.reflect.Field
import java.net.IDN
import java.net.InetAddress
import java.net.ProtocolException
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.nio.MappedByteBuffer
import java.security.GeneralSecurityException
import java.util.Arrays
import java.util.Locale
import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.withTimeoutOrNull
import n0.p_2
import notifications.PermissionRequestEffect
import notifications.PermissionResultHandler
import panels.ContentSlots
import profile.MediaKind
import profile.NoOpActions
import profile.Profile
import theme.AppColors
import theme.AppPalette
import theme.AppShapes
import theme.AppThemeLocals
import update.DownloadProgressRestarter
import update.UpdateBannerContent
import update.UpdateBannerRestarter
import app.update.UpdateStatus
import update.UpdateUiState

/**
 * The companion holds the static helpers; the abstract methods and the alpha and visibility
 * helpers are instance members that read and write the companion's shared fields.
 */
abstract class AppUtils {

    companion object {

        @JvmField
        var appContext: Context? = null

        @JvmField
        var cachedFlag: Boolean? = null

        /**
         * Starts true and is set false by either alpha helper on its first NoSuchMethodError.
         * Nothing sets it back, so from then on every instance goes straight to View.alpha.
         */
        @JvmField
        var transitionAlphaAvailable: Boolean = true

        /**
         * Filled lazily by setViewVisibility; it stays null when the reflective lookup fails.
         */
        @JvmField
        var viewFlagsField: Field? = null

        /**
         * Set to true after the first lookup attempt whether it succeeded or not, so a failed
         * lookup is never retried.
         */
        @JvmField
        var viewFlagsFieldFetched: Boolean = false

        /**
         * Accepts "HTTP/1.0 ", "HTTP/1.1 " or "ICY " followed by a three-digit code and an
         * optional message. For example, "HTTP/1.1 404 Not Found" gives HTTP_1_1, 404 and "Not
         * Found", and "ICY 200 OK" gives HTTP_1_0, 200 and "OK". Any other shape throws
         * ProtocolException with the full line.
         */
        @JvmStatic
        @Throws(ProtocolException::class)
        fun parseStatusLine(
            statusLine: String
        ): B7.s_2 {
            val protocol: E7.x_2
            val codeStart: Int
            if (statusLine.startsWith("HTTP/1.")) {
                // The minor version digit sits at index 7 and a space at index 8, so the line
                // needs at least 9 characters before the code can start at 9.
                if (statusLine.length < 9 || statusLine[8] != ' ') {
                    throw ProtocolException("Unexpected status line: $statusLine")
                }
                codeStart = 9
                // Only minor versions 0 and 1 are accepted; "HTTP/1.2 200" throws.
                protocol = when (statusLine[7] - '0') {
                    0 -> E7.x_2.HTTP_1_0
                    1 -> E7.x_2.HTTP_1_1
                    else -> throw ProtocolException("Unexpected status line: $statusLine")
                }
            } else if (statusLine.startsWith("ICY ")) {
                protocol = E7.x_2.HTTP_1_0 // Assume HTTP/1.0 for ICY.
                codeStart = 4
            } else {
                throw ProtocolException("Unexpected status line: $statusLine")
            }
            val codeEnd = codeStart + 3
            // The code must have all three characters: "HTTP/1.1 20" has length 11, below codeEnd
            // 12, and throws.
            if (statusLine.length < codeEnd) {
                throw ProtocolException("Unexpected status line: $statusLine")
            }
            val code: Int
            try {
                code = statusLine.substring(codeStart, codeEnd).toInt()
            } catch (e: NumberFormatException) {
                throw ProtocolException("Unexpected status line: $statusLine")
            }
            val message: String
            // A line that ends right after the code, such as "HTTP/1.1 200", gets an empty
            // message.
            if (statusLine.length <= codeEnd) {
                message = ""
            } else {
                // Anything after the code must start with a space. The message begins one
                // character past that space, at codeStart + 4, so "HTTP/1.1 200X" throws.
                if (statusLine[codeEnd] != ' ') {
                    throw ProtocolException("Unexpected status line: $statusLine")
                }
                message = statusLine.substring(codeStart + 4)
            }
            return B7.s_2(protocol, code, message)
        }

        /**
         * Reads the big-endian table directory of a mapped font, finds the table whose tag matches
         * the constant below, then finds an entry in it with one of two accepted tags. At that
         * entry it switches to little-endian and records, in the returned object's fields, where
         * the root table and its vtable start. Failure at any step throws IOException.
         */
        @JvmStatic
        @Throws(IOException::class)
        fun readFontMetadata(
            buffer: MappedByteBuffer
        ): Q1.b_2 {
            // A duplicate has its own position and byte order, so moving and re-ordering it leaves
            // the caller's buffer where it was.
            val buffer1 = buffer.duplicate()
            buffer1.order(ByteOrder.BIG_ENDIAN)
            buffer1.position(buffer1.position() + 4)
            // The table count is read as an unsigned 16-bit value; more than 100 tables is treated
            // as unreadable.
            val tableCount = buffer1.short.toInt() and 0x0000FFFF
            if (tableCount > 100) {
                throw IOException("Cannot read metadata.")
            }
            buffer1.position(buffer1.position() + 6)
            var metaOffset: Long
            var tableIndex = 0
            while (true) {
                if (tableIndex >= tableCount) {
                    metaOffset = -1L
                    break
                }
                // Each directory record is 16 bytes: a tag, 4 skipped bytes, an unsigned 32-bit
                // offset, then 4 more skipped bytes. metaOffset is overwritten on every record and
                // reset to -1 if the loop runs out.
                val tag = buffer1.int
                buffer1.position(buffer1.position() + 4)
                metaOffset = buffer1.int.toLong() and 0x00000000FFFFFFFF
                buffer1.position(buffer1.position() + 4)
                // "meta" table
                if (1835365473 == tag) {
                    break
                }
                tableIndex++
            }
            if (metaOffset != -1L) {
                // Offsets are counted from index 0 of the buffer, so moving by the difference puts
                // the position exactly at metaOffset.
                val skip = (metaOffset - buffer1.position()).toInt()
                buffer1.position(buffer1.position() + skip)
                // The 12 bytes before the group count are skipped without being checked.
                buffer1.position(buffer1.position() + 12)
                val groupCount = buffer1.int.toLong() and 0x00000000FFFFFFFF
                var groupIndex = 0
                while (groupIndex < groupCount) {
                    // Each entry is 12 bytes: tag, offset and a third int that is read only to
                    // move past it.
                    val groupTag = buffer1.int
                    val dataOffset = buffer1.int.toLong() and 0x00000000FFFFFFFF
                    buffer1.int
                    // "Emji" or "emji" entry
                    if (1164798569 != groupTag && 1701669481 != groupTag) {
                        groupIndex++
                        continue
                    }
                    // The entry's data offset is relative to the start of the table, so the
                    // absolute position is the sum of both.
                    buffer1.position((dataOffset + metaOffset).toInt())
                    val metadata = Q1.b_2()
                    buffer1.order(ByteOrder.LITTLE_ENDIAN)
                    // The int at the data start is a forward offset to the root table. The int
                    // stored at that table is subtracted to reach its vtable, and the short at the
                    // vtable goes into q.
                    val rootOffset = buffer1.getInt(buffer1.position())
                    val tablePosition = buffer1.position() + rootOffset
                    metadata.r = buffer1
                    metadata.o = tablePosition
                    val vtablePosition = tablePosition - buffer1.getInt(tablePosition)
                    metadata.p = vtablePosition
                    metadata.q = (metadata.r as ByteBuffer).getShort(vtablePosition).toInt()
                    return metadata
                }
            }
            // Reached when the directory has no matching table or the table has no accepted entry.
            throw IOException("Cannot read metadata.")
        }

        /**
         * Every rejection path returns the same negative sentinel, so callers need to check only
         * one value to tell "no timestamp" from a real one.
         */
        @JvmStatic
        fun readPcrFromPacket(
            packet: e2.q_2,
            startOfPacket: Int,
            pcrPid: Int
        ): Long {
            packet.F(startOfPacket)
            if (packet.a() < 5) {
                return -9223372036854775807L
            }
            val header = packet.g()
            // The header word is rejected when its 0x800000 bit is set.
            if ((0x800000 and header) != 0) {
                return -9223372036854775807L
            }
            // The 13 bits above the low byte must equal pcrPid; for example, header 0x010010 masks
            // to 0x010000, shifts to 0x100 and matches pcrPid 256.
            if ((0x1fff00 and header) shr 8 != pcrPid) {
                return -9223372036854775807L
            }
            // Adaptation field with the PCR flag set.
            if ((header and 0x20) != 0 && packet.t() >= 7 && packet.a() >= 7 && (packet.t() and 0x10) == 16) {
                val pcrBytes = ByteArray(6)
                packet.e(pcrBytes, 0, 6)
                // Builds a 33-bit value from the first 4 bytes plus the top bit of the fifth,
                // ignoring the sixth. For example, bytes 00 00 00 01 80 give (1 shl 1) or (0x80
                // shr 7) = 3.
                return ((pcrBytes[0].toLong() and 0xffL) shl 25) or ((pcrBytes[1].toLong() and 0xffL) shl 17) or
                    ((pcrBytes[2].toLong() and 0xffL) shl 9) or ((pcrBytes[3].toLong() and 0xffL) shl 1) or
                    ((pcrBytes[4].toLong() and 0xffL) shr 7)
            }
            return -9223372036854775807L
        }

        /**
         * Looks up each id in the map and hands the results to a style's a. With no style given, a
         * single id returns its map value itself (possibly null), and several ids go into a newly
         * created object. With a style given, that same style is returned after the calls.
         */
        @JvmStatic
        fun appendNamedItems(
            style: Z2.g_2?,
            ids: Array<String>?,
            map: Map<String, Z2.g_2?>
        ): Z2.g_2? {
            if (style == null) {
                if (ids == null) {
                    return null
                }
                if (ids.size == 1) {
                    // A missing key and a key mapped to null both give null here.
                    return map[ids[0]]
                }
                if (ids.size > 1) {
                    val chained = Z2.g_2()
                    for (id in ids) {
                        chained.a(map[id])
                    }
                    return chained
                }
                // An empty ids array leaves style null, so null is returned.
                return style
            } else if (ids != null && ids.size == 1) {
                // A single id and several ids behave the same on an existing style; a null or
                // empty ids array returns it unchanged.
                style.a(map[ids[0]])
                return style
            } else {
                if (ids != null && ids.size > 1) {
                    for (id in ids) {
                        style.a(map[id])
                    }
                }
                return style
            }
        }

        @JvmStatic
        fun roundRect(
            rect: m0.e_2
        ): b1.k_2 {
            // Math.round on a Float rounds halves upward to an Int: 2.5 becomes 3 and -2.5 becomes
            // -2.
            return b1.k_2(
                Math.round(rect.a),
                Math.round(rect.b),
                Math.round(rect.c),
                Math.round(rect.d)
            )
        }

        /**
         * Normalises a host for comparison. Anything with a colon is parsed as IPv6 and printed in
         * compressed form, or as dotted IPv4 when it maps to one. Other hosts are converted with
         * IDN to ASCII, lowercased with Locale.US, and returned only if every character is
         * allowed. Unparsable input gives null.
         */
        @JvmStatic
        fun canonicalHost(
            host: String
        ): String? {
            if (host.contains(":")) {
                // This is ipv6 or to be excact, it looks more like ipv6 than ipv4.
                val address: InetAddress? = if (host.startsWith("[") && host.endsWith("]")) {
                    parseIpv6Address(1, host.length - 1, host)
                } else {
                    parseIpv6Address(0, host.length, host)
                }
                if (address == null) {
                    return null
                }
                val bytes = address.address
                if (bytes.size == 16) {
                    var longestRunOffset = -1
                    var longestRunLength = 0
                    var runStart = 0
                    // Scans 2-byte groups for the longest run of zero groups. A run needs at least
                    // 4 bytes, so a single zero group is never compressed, and the strict
                    // comparison keeps the first of several equal runs. For example,
                    // 1:0:0:2:0:0:0:3 has runs of 4 bytes at 2 and 6 bytes at 8, so offset 8 wins.
                    while (runStart < bytes.size) {
                        var runEnd = runStart
                        while (runEnd < 16 && bytes[runEnd] == 0.toByte() && bytes[runEnd + 1] == 0.toByte()) {
                            runEnd += 2
                        }
                        val runLength = runEnd - runStart
                        if (runLength > longestRunLength && runLength >= 4) {
                            longestRunOffset = runStart
                            longestRunLength = runLength
                        }
                        runStart = runEnd + 2
                    }
                    // The longest run of zeroes and their location have been found.
                    val result = S7.j_2()
                    var index = 0
                    while (index < bytes.size) {
                        // At the run start one colon is written, and the loop then jumps past the
                        // run. The next group adds its own leading colon, which forms "::". A run
                        // reaching the end gets a second colon here, and a run at offset 0 writes
                        // its colon before any group.
                        if (index == longestRunOffset) {
                            result.Z(':'.code)
                            index += longestRunLength
                            if (index == 16) {
                                result.Z(':'.code)
                            }
                            continue  // Continue at the new i.
                        }

                        if (index > 0) {
                            result.Z(':'.code)
                        }

                        result.a0((((bytes[index].toInt() and 0xff) shl 8) or (bytes[index + 1].toInt() and 0xff)).toLong())
                        index += 2
                    }
                    return result.R()
                } else if (bytes.size == 4) {
                    // InetAddress.getByAddress turns an IPv4-mapped 16-byte address into a 4-byte
                    // one, so such hosts come back in dotted form.
                    return address.hostAddress
                } else {
                    throw AssertionError("Invalid IPv6 address: '$host'")
                }
            } else {
                var result: String? = null

                try {
                    result =
                        IDN.toASCII(host).lowercase(Locale.US)
                    if (result.isEmpty()) {
                        return null
                    }
                    for (char2 in result) {
                        // Control characters, DEL and anything above it, and the characters in the
                        // listed string all make the host invalid.
                        if (char2 <= '\u001F' || char2 >= '\u007F' || " #%/:?@[\\]".indexOf(char2) != -1) {
                            return null
                        }
                    }
                } catch (e: IllegalArgumentException) {
                    // Not a valid host name.
                }

                return result
            }
        }

        /**
         * XORs every byte the cursor walks over with key, repeated. The key position carries
         * across segments: with a 3-byte key and segments of 2 and 4 bytes, the key indexes are 0,
         * 1, then 2, 0, 1, 2.
         */
        @JvmStatic
        fun xorCursor(
            cursor: S7.h_2,
            key: ByteArray
        ) {
            val keyLength = key.size
            var keyIndex = 0
            var readOffset: Long
            do {
                val data = cursor.s
                var position = cursor.t
                val end = cursor.u // Pointer to end of segment.
                if (data != null) {
                    while (position < end) {
                        val i = keyIndex % keyLength // Key is repeated so i is moduloed.
                        data[position] = (data[position].toInt() xor key[i].toInt()).toByte()
                        position++
                        keyIndex = i + 1
                    }
                }
                // The loop stops with an exception when r equals the p of o, before it asks for
                // the next segment.
                if (cursor.r == cursor.o!!.p) {
                    throw IllegalStateException("no more bytes")
                }
                // The next request starts just past the segment processed, or at 0 when r is -1;
                // the loop ends when cursor.c returns -1.
                readOffset = cursor.r
            } while (cursor.c(if (readOffset == -1L) 0L else readOffset + (cursor.u - cursor.t)) != -1)
        }

        /** Average size of the layout's items, with the layout's extra amount added. */
        @JvmStatic
        fun averageWidth(
            layout: E.s_2
        ): Int {
            // The division is integer division: item values 10 and 11 give 21 / 2 = 10 before r is
            // added.
            val items = layout.k as List<*>
            var total = 0
            for (index in 0 until items.size) {
                total += (items[index] as E.t_2).l
            }
            return total / items.size + layout.r
        }

        @JvmStatic
        fun toPainter(
            image: S3.j_2,
            context: Context,
            filterQuality: Int
        ): s0.b_2 {
            // The branch is chosen by the runtime type of image: a_2 passes its bitmap with
            // filterQuality, e_2 is resolved against the context's resources and mutated, and any
            // other type goes to T3.p_2.
            if (image is S3.a_2) {
                val bitmap = image.a
                return m.a_2.a(n0.e_2(bitmap), filterQuality)
            }
            if (image is S3.e_2) {
                return y4.b_2(S3.n_2.b(image, context.resources).mutate())
            }
            return T3.p_2(image)
        }

        /**
         * HKDF extract-then-expand. The PRK is the MAC of the key material keyed by the salt, and
         * each output block is MAC(PRK, previous block, info, counter). For example, with a
         * 32-byte MAC and size 40, block 1 fills bytes 0 to 31 and 8 bytes of block 2 fill the
         * rest.
         */
        @JvmStatic
        @Throws(GeneralSecurityException::class)
        fun hkdf(macAlgorithm: String, initialKeyMaterial: ByteArray,
                 salt: ByteArray, info: ByteArray, size: Int): ByteArray {
            val mac = c6.m_2.c.a.c(macAlgorithm) as Mac
            // Caps the output at 255 blocks, so the single-byte counter below never passes 255.
            if (size > mac.macLength * 255) {
                throw GeneralSecurityException("size too large")
            }
            // An empty salt is replaced by a zero-filled key of the MAC's length.
            if (salt.size == 0) {
                mac.init(SecretKeySpec(ByteArray(mac.macLength), macAlgorithm))
            } else {
                mac.init(SecretKeySpec(salt, macAlgorithm))
            }
            // The extract step: PRK is the MAC of the input key material under the salt key chosen
            // above.
            val prk = mac.doFinal(initialKeyMaterial)
            val t = ByteArray(size)
            // The MAC is re-keyed with PRK for every expand block.
            mac.init(SecretKeySpec(prk, macAlgorithm))
            var i: Int
            var block = ByteArray(0)
            var offset = 0
            i = 1
            do {
                // Block 1 starts from an empty previous block; each later block feeds in the one
                // before it, then info, then the counter byte.
                mac.update(block)
                mac.update(info)
                mac.update(i.toByte())
                block = mac.doFinal()
                // The last block is cut to fit, so size 0 still computes one block and returns an
                // empty array.
                if (offset + block.size >= size) {
                    System.arraycopy(
                        block, 0, t, offset, size - offset
                    )
                    offset = size
                    break
                }
                System.arraycopy(block, 0, t, offset, block.size)
                offset += block.size
                i++
            } while (offset < size)
            return t
        }

        @JvmStatic
        fun containsPoint(rect: m0.e_2, x: Float, y: Float): Boolean {
            // All four edges are inclusive: with a = 0, b = 0, c = 10 and d = 10, the point (10,
            // 10) is inside.
            val left = rect.a
            return x <= rect.c && left <= x && y <= rect.d && rect.b <= y
        }

        /** Encodes the string with the content type's charset, adding UTF-8 when it has none. */
        @JvmStatic
        fun toRequestBody(
            content: String,
            contentType: E7.u_2?
        ): E7.B_2 {
            var charset = Charsets.UTF_8
            var finalContentType = contentType
            // A null content type means UTF-8 with no type on the body.
            if (finalContentType != null) {
                val resolved = finalContentType.a(null)
                // When the type yields no charset, "; charset=utf-8" is appended to its text and
                // parsed again. A parse failure leaves the body with no content type, still
                // encoded as UTF-8.
                if (resolved == null) {
                    val withCharset = "$finalContentType; charset=utf-8"
                    finalContentType = try {
                        M7.l_2.M(withCharset)
                    } catch (e: IllegalArgumentException) {
                        null
                    }
                } else {
                    charset = resolved
                }
            }
            // The byte length, not the string length, is recorded: "é" in UTF-8 is 2 bytes.
            val bytes = content.toByteArray(charset)
            val length = bytes.size
            F7.b_2.c(bytes.size.toLong(), 0L, length.toLong())
            return E7.B_2(finalContentType, length, bytes)
        }

        /** Decodes a bitmap from the given data and adjusts its orientation     */
        @JvmStatic
        @Throws(IOException::class)
        fun decodeOrientedBitmap(length: Int, data: ByteArray): Bitmap {
            // Only the first length bytes are decoded; when the decoder returns null, the method
            // throws instead of returning.
            val bitmap = BitmapFactory.decodeByteArray(data, 0, length, null)
                ?: throw b2.E_2.a(IllegalStateException(), "Could not decode image data")
            // EXIF is read from the whole array through a stream that use closes afterwards.
            val exif = ByteArrayInputStream(data).use { stream ->
                S1.g_2(stream)
            }

            val angle: Int

            //extract the EXIF orientation tag
            val orientation = exif.c("Orientation")
            val exifOrientation: Int
            if (orientation != null) {
                // A tag that does not parse as a number counts as 1, the same as a missing tag, so
                // no rotation is applied.
                exifOrientation = try {
                    orientation.e(exif.f)
                } catch (e: NumberFormatException) {
                    1
                }
            } else {
                exifOrientation = 1
            }

            //determine rotation angle
            when (exifOrientation) {
                // For example, orientation 6 gives 90 degrees and 3 gives 180; unlisted values
                // such as 1 or 2 give 0.
                3, 4 -> angle = 180
                5, 8 -> angle = 270
                6, 7 -> angle = 90
                else -> angle = 0
            }

            if (angle != 0) {
                //rotate bitmap
                val matrix = Matrix()
                matrix.postRotate(angle.toFloat())
                // Rotating by 90 or 270 degrees produces a new bitmap with width and height
                // swapped; with angle 0 the decoded bitmap is returned as is.
                return Bitmap.createBitmap(
                    bitmap,
                    0, 0, bitmap.width, bitmap.height,
                    matrix, false
                )
            } else {
                return bitmap
            }
        }

        /**
         * Parses hex groups separated by colons into 16 bytes. A single "::" stands for at least
         * one zero group, and an IPv4 dotted suffix may replace the last two groups. For example,
         * "1::2" writes 00 01 at bytes 0 and 1, reserves 2 and 3 for the "::", writes 00 02 at 4
         * and 5, then moves that tail to bytes 14 and 15.
         */
        @JvmStatic
        fun parseIpv6Address(
            start: Int, // Offset of the first character to parse.
            limit: Int, // Offset of the character at which to stop parsing (i.e. one past the last character).
            input: String
        ): InetAddress? {
            var pos = start
            val address = ByteArray(16)
            var b = 0
            // Start of a range that should be coalesced to ::.
            var compress = -1
            var groupOffset = -1
            while (pos < limit) {
                // Eight groups already fill 16 bytes, so any further input is rejected.
                if (b == 16) {
                    return null // Too many bytes.
                }
                // Read a delimiter.
                val afterCompression = pos + 2
                if (afterCompression <= limit && input.startsWith("::", pos)) {
                    if (compress != -1) {
                        return null // Multiple "::" delimiters.
                    }
                    // The "::" reserves one zero group before recording where the gap is, so "::"
                    // plus eight more groups overflows and is rejected.
                    b += 2
                    compress = b
                    // A trailing "::", as in "1::", ends the parse with nothing after the gap.
                    if (afterCompression == limit) {
                        break
                    }
                    groupOffset = afterCompression
                } else {
                    // Every group after the first must be preceded by a single colon, which is
                    // consumed here.
                    if (b != 0) {
                        if (!input.startsWith(":", pos)) {
                            if (input.startsWith(".", pos)) {
                                // An IPv4 suffix: the last group read becomes its first octets.
                                var ipv4Byte = b - 2
                                val ipv4Start = ipv4Byte
                                // Reads dotted decimal octets starting from the last group's text,
                                // overwriting the 2 bytes that group was parsed into.
                                while (groupOffset < limit) {
                                    if (ipv4Byte == 16) {
                                        return null
                                    }
                                    if (ipv4Byte != ipv4Start) {
                                        if (input[groupOffset] != '.') {
                                            return null
                                        }
                                        groupOffset++
                                    }
                                    var octet = 0
                                    var digitEnd = groupOffset
                                    while (digitEnd < limit) {
                                        val c = input[digitEnd]
                                        if (c < '0' || c > '9') {
                                            break
                                        }
                                        // No leading zeroes.
                                        if (octet == 0 && groupOffset != digitEnd) {
                                            return null
                                        }
                                        octet = octet * 10 + c.code - 48
                                        if (octet > 255) {
                                            return null
                                        }
                                        digitEnd++
                                    }
                                    if (digitEnd - groupOffset == 0) {
                                        return null
                                    }
                                    address[ipv4Byte] = octet.toByte()
                                    ipv4Byte++
                                    groupOffset = digitEnd
                                }
                                // Exactly four octets must be written, ending 2 bytes past b;
                                // "::1.2.3" stops one short and is rejected.
                                if (ipv4Byte == b + 2) {
                                    b += 2
                                    break
                                }
                            }
                            // Neither a colon nor a valid IPv4 suffix.
                            return null
                        }
                        pos++
                    }
                    groupOffset = pos
                }

                // Read a run of hex digits.
                var value = 0
                // The hex digit value comes from F7.b_2.s, where -1 ends the run. Up to 4 digits
                // are shifted into value, so "ffff" gives 0xffff.
                pos = groupOffset
                while (pos < limit) {
                    val hexDigit = F7.b_2.s(input[pos])
                    if (hexDigit == -1) {
                        break
                    }
                    value = (value shl 4) + hexDigit
                    pos++
                }
                val groupLength = pos - groupOffset
                if (groupLength == 0 || groupLength > 4) {
                    // Can't fit into 16 bits or no digits found.
                    return null
                }

                // Store this 16-bit chunk.
                address[b++] = ((value ushr 8) and 0xff).toByte()
                address[b++] = (value and 0xff).toByte()
            }

            // All bytes have been read.
            if (b != 16) {
                // If no :: was seen, it was too short.
                if (compress == -1) {
                    return null
                }
                // Shift any data following :: to the end of the address.
                val tail = b - compress
                // For "1::2", b is 6 and compress is 4: the 2-byte tail moves to 14 and 15, and
                // bytes 4 to 13 are zeroed.
                System.arraycopy(address, compress, address, 16 - tail, tail)
                // Zero-fill the :: gap.
                Arrays.fill(address, compress, 16 - b + compress, 0.toByte())
            }
            // The array always has 16 bytes here, so getByAddress accepts it.
            return InetAddress.getByAddress(address)
        }

        /** Returns [previous] or the last created instance when they still match, otherwise a new cached one. */
        @JvmStatic
        fun resolveLineConstrainer(
            previous: O.b_2?,
            layoutDirection: b1.m_2,
            style: P0.K_2,
            density: b1.c_2,
            fontFamilyResolver: T0.h_2
        ): O.b_2 {
            // Reuse needs the same layout direction and font resolver objects, by identity. It
            // also needs an equal resolved style and an equal density value.
            if (previous != null && layoutDirection === previous.a && F3.u_2.Y(style, layoutDirection) == previous.b &&
                density.b() == previous.c.o && fontFamilyResolver === previous.d
            ) {
                return previous
            }
            // Falls back to the static last-created instance, which every caller shares.
            val last = O.b_2.h
            if (last != null && layoutDirection === last.a && F3.u_2.Y(style, layoutDirection) == last.b &&
                density.b() == last.c.o && fontFamilyResolver === last.d
            ) {
                return last
            }
            // The density and font scale are copied into a new density object, so later changes to
            // the passed one do not alter the stored instance.
            val resolvedStyle = F3.u_2.Y(style, layoutDirection)
            val densityValue = density.b()
            val fontScale = density.n()
            val frozenDensity = b1.d_2(densityValue, fontScale)
            val created = O.b_2(layoutDirection, resolvedStyle, frozenDensity, fontFamilyResolver)
            // Replacing the static instance means only the most recent combination is cached.
            O.b_2.h = created
            return created
        }

        @JvmStatic
        fun getViewModel(
            owner: androidx.lifecycle.d0_2
        ): h3.m_2 {
            val factory = h3.n_2.a
            val extras = Y1.a_2.b
            val provider = N3.i_2(owner, factory, extras)
            val modelClass = h3.m_2::class
            val name = modelClass.qualifiedName
                ?: throw IllegalArgumentException("Local and anonymous classes can not be ViewModels")
            // The key is the fixed prefix plus the class's qualified name, so every call for the
            // same owner asks for the same key and class.
            return provider.i(modelClass, "androidx.lifecycle.ViewModelProvider.DefaultKey:" + name) as h3.m_2
        }

        @JvmStatic
        fun getOrNull(
            configuration: M0.i_2,
            key: M0.t_2
        ): Any? {
            val value = configuration.o.g(key)
            return if (value == null) null else value
        }

        /** Packs the drag event's x and y into one Long, x in the high 32 bits. */
        @JvmStatic
        fun dragPosition(
            event: e5.h_2
        ): Long {
            val dragEvent = event.p_3 as DragEvent
            val x = dragEvent.x
            val y = dragEvent.y
            // Float bits of x fill the high half. y is masked because a negative y has a sign bit
            // that toLong would spread over the high half: x = 1.0f and y = -1.0f give
            // 0x3F800000BF800000.
            return (x.toRawBits().toLong() shl 32) or (y.toRawBits().toLong() and 0xFFFFFFFFL)
        }

        /** Last element of the progression from [start] to [end] with the given [step]. */
        @JvmStatic
        fun toInterval(
            start: Int,
            end: Int,
            step: Int
        ): Int {
            // For a positive step, the result is end pulled back to the last value reachable from
            // start. Start 0, end 10, step 3: endMod 1, startMod 0, difference 1, result 9.
            if (step > 0) {
                if (start < end) {
                    val endMod = end % step
                    val endRemainder = if (endMod < 0) endMod + step else endMod
                    val startMod = start % step
                    val difference = (endRemainder - (if (startMod < 0) startMod + step else startMod)) % step
                    return end - (if (difference < 0) difference + step else difference)
                }
            } else {
                // Reaching here means the step is not positive; zero throws, and only a negative
                // step continues.
                if (step >= 0) {
                    throw IllegalArgumentException("Step is zero.")
                }
                if (start > end) {
                    // For a negative step the roles swap. Start 10, end 0, step -3: startRemainder
                    // 1, endMod 0, difference 1, result 0 + 1 = 1, the last of 10, 7, 4, 1.
                    val negatedStep = -step
                    val startMod = start % negatedStep
                    val startRemainder = if (startMod < 0) startMod + negatedStep else startMod
                    val endMod = end % negatedStep
                    val difference = (startRemainder - (if (endMod < 0) endMod + negatedStep else endMod)) % negatedStep
                    return (if (difference < 0) difference + negatedStep else difference) + end
                }
            }
            // Empty progressions, such as start 5 with end 2 and step 1, return end unchanged.
            return end
        }

        @JvmStatic
        fun findPhotoUrl(
            profile: Profile
        ): String? {
            // A null media list is treated as empty, so the result is null.
            for (item in profile.media ?: emptyList()) {
                if (item.type == MediaKind.PHOTO) {
                    // The first PHOTO item whose url is not null and not blank wins; later photos
                    // are ignored.
                    if (item.url?.isNotBlank() == true) {
                        return item.url
                    }
                }
            }
            return null
        }

        /** Uses a(offset) when a neighbouring offset falls on the same index of b, else g(offset). */
        @JvmStatic
        fun selectWordBoundary(
            layout: P0.H_2,
            offset: Int
        ): a1.j_2 {
            val input = layout.a
            // With empty text, the neighbour checks are skipped and g is used.
            if (input.a.p.length != 0) {
                val paragraphs = layout.b
                val index = paragraphs.d(offset)
                // The offset - 1 check is skipped at offset 0 and the offset + 1 check at the text
                // end, so lookups stay within 0 to the text length.
                if (offset != 0 && index == paragraphs.d(offset - 1) ||
                    offset != input.a.p.length && index == paragraphs.d(offset + 1)
                ) {
                    return layout.a(offset)
                }
            }
            return layout.g(offset)
        }
    }

    abstract fun setAlphaInt(
        value: Int
    )

    abstract fun setTypefaceStyle(
        typeface: Typeface,
        flag: Boolean
    )

    abstract fun applyOffset(
        target: D5.u_2,
        x: Float,
        y: Float
    )

    fun setAlphaCompat(
        view: View,
        f: Float
    ) {
        // Once the flag is false, the B3.A_2 call is never tried again by any instance.
        if (transitionAlphaAvailable) {
            try {
                B3.A_2.b(view, f)
                return
            } catch (e: NoSuchMethodError) {
                // The flag is shared with getAlphaCompat, so one failure here also sends reads to
                // View.alpha.
                transitionAlphaAvailable = false
            }
        }
        view.alpha = f
    }

    /** Writes the visibility bits of the view's private "mViewFlags" field. */
    fun setViewVisibility(
        view: View,
        visibility: Int
    ) {
        // The lookup runs only on the first call; the fetched flag is set whether the field was
        // found or not.
        if (!viewFlagsFieldFetched) {
            try {
                viewFlagsField = View::class.java.getDeclaredField("mViewFlags")
                viewFlagsField!!.isAccessible = true
            } catch (e: NoSuchFieldException) {
                Log.i("ViewUtilsApi19", "fetchViewFlagsField: ")
            }
            viewFlagsFieldFetched = true
        }
        val field = viewFlagsField
        if (field != null) {
            try {
                val flags = field.getInt(view)
                // Clears bits 0x4 and 0x8 of the current flags, then ORs in visibility; for
                // example, flags 0x0C with visibility 0 become 0x00 and leave all other bits
                // untouched.
                viewFlagsField!!.setInt(view, visibility or (flags and 0xc.inv()))
            } catch (e: IllegalAccessException) {
                // The flags stay unchanged.
            }
        }
    }

    fun getAlphaCompat(
        view: View
    ): Float {
        // Uses the same shared flag as setAlphaCompat, so after a failure in either method, both
        // read and write View.alpha.
        if (transitionAlphaAvailable) {
            try {
                return B3.A_2.a(view)
            } catch (e: NoSuchMethodError) {
                transitionAlphaAvailable = false
            }
        }
        return view.alpha
    }
}
