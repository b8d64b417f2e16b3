/*
 * Puts several separate services in one class, with `kind` choosing between variants: subtitle
 * track support, typeface lookup, cipher lookup, component-registrar wrapping and a rectangle
 * outline. The subtitle code lists the same nine MIME types in isTextMimeType, createDecoder and
 * getCryptoType. A new format has to be added to all three to be both detected and decoded.
 * Typeface requests go through the companion createTypeface, which findFallbackTypeface calls
 * several times to compare a candidate family against the defaults. The secondary constructors fix
 * `kind` at 27, 18 or 26.
 */
package app.support.subtitle

import android.content.Context
import android.graphics.Path
import android.graphics.Typeface
import android.util.Log
import captions.Decoder
import captions.DecoderFactory
import cluster.wire.MessagingPricingPeriodSerializer
import collection.ArrayBackedMap
import com.google.firebase.components.ComponentRegistrar
import com.google.protobuf.k0_2
import common.BoundFactory
import common.MultiHandler
import components.ComponentSpec
import crypto.CryptoTypeProvider
import decoding.VobsubDecoder
import dvb.DvbSubtitleParser
import geometry.RectMath
import graphics.Dispatchers
import graphics.RectangleOutline
import graphics.ShapeUtils
import io.Buffer
import io.PathValue
import java.security.Provider
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.TimeUnit
import javax.crypto.KeyAgreement
import javax.crypto.Mac
import listeners.ListenerHost
import media.TrackFormat
import mime.MimeChecker
import paths.PathSupport
import runtime.IndexedHandler
import runtime.KindHandler
import runtime.TaskSpec
import scheduler.WorkScheduler
import ssa.SsaParser
import styling.Modifiers
import subrip.SubripParser
import text.FontFamily
import text.TextDefaults
import text.TypefaceResolver
import ttml.TtmlParser
import tx3g.Tx3gParser
import ui.unit.Density
import ui.unit.LayoutDirection
import util.ByteReader
import util.MediaLog
import vobsub.VobsubCueState
import work.TaskRequest
import work.TaskRequestBuilder
import worktasks.CancellationTask

// `kind` selects which of the combined behaviours toString and getCipherInstance use.
open class SubtitleReminderHelper(@JvmField val kind: Int) : k0_2, TypefaceResolver, DecoderFactory, MimeChecker, CryptoTypeProvider, Dispatchers {

    constructor() : this(27) {
        ArrayBackedMap<Any, Any>(0)
        HashMap<Any, Any>()
    }

    constructor(host: ListenerHost) : this(18) {
        CopyOnWriteArrayList<Any>()
    }

    constructor(context: Context) : this(26)

    /**
     * Kind 22 yields a KeyAgreement and every other kind a Mac. A null provider lets JCA search
     * the installed providers; otherwise only the given one is asked. An unknown algorithm throws
     * NoSuchAlgorithmException.
     */
    override fun getCipherInstance(algorithm: String?, provider: Provider?): Any {
        return when (kind) {
            22 -> if (provider == null) {
                KeyAgreement.getInstance(algorithm)
            } else {
                KeyAgreement.getInstance(algorithm, provider)
            }
            else -> if (provider == null) {
                Mac.getInstance(algorithm)
            } else {
                Mac.getInstance(algorithm, provider)
            }
        }
    }

    /**
     * Passes no family, so the platform default family is used with the derived style; note that
     * style comes second here but third in createTypeface.
     */
    override fun getTypeface(
        style: Int,
        fontWeight: TextDefaults?
    ): Typeface {
        return createTypeface(null, fontWeight, style)
    }

    override fun findFallbackTypeface(
        family: FontFamily,
        weight: TextDefaults,
        style: Int
    ): Typeface {
        // Buckets by hundreds with integer division. For example, 350 gives 3, which is light; 500
        // is medium; 650 gives 6, which is plain sans-serif; 1000 is black; 1100 gives 11 and
        // falls to plain sans-serif.
        val familyName = when (weight.weight / 100) {
            in 0..1 -> "sans-serif-thin"
            in 2..3 -> "sans-serif-light"
            4 -> "sans-serif"
            5 -> "sans-serif-medium"
            in 6..7 -> "sans-serif"
            in 8..10 -> "sans-serif-black"
            else -> "sans-serif"
        }
        if (familyName.isEmpty()) return createTypeface("sans-serif", weight, style)
        val typeface = createTypeface(familyName, weight, style)
        // A family name the platform cannot resolve comes back as a default typeface. So a result
        // equal to the default with this style, or to what a null family gives, counts as
        // unresolved and becomes null.
        val resolvedTypeface = when {
            typeface == Typeface.create(
                Typeface.DEFAULT,
                Modifiers.typefaceStyle(style, weight)
            ) -> {
                null
            }
            typeface == createTypeface(null, weight, style) -> null
            else -> typeface
        }
        // An unresolved name ends as plain sans-serif with the requested weight and style.
        return resolvedTypeface ?: createTypeface("sans-serif", weight, style)
    }

    /**
     * Must stay in step with createDecoder, which throws for any type missing from its own list.
     */
    override fun isTextMimeType(mimeType: TrackFormat): Boolean {
        val mimeType = mimeType.mimeType
        return mimeType == "text/x-ssa" ||
                mimeType == "text/vtt" ||
                mimeType == "application/x-mp4-vtt" ||
                mimeType == "application/x-subrip" ||
                mimeType == "application/x-quicktime-tx3g" ||
                mimeType == "application/pgs" ||
                mimeType == "application/vobsub" ||
                mimeType == "application/dvbsubs" ||
                mimeType == "application/ttml+xml"
    }

    /**
     * Layout direction and density do not change the result; only `size` shapes the rectangle.
     */
    override fun createSeeker(size: Long, layoutDirection: LayoutDirection, density: Density): ShapeUtils {
        return RectangleOutline(RectMath.rectOf(0L, size))
    }

    /**
     * Numbers that forNumber does not recognise map to UNRECOGNIZED; a non-null value that is not
     * an Int fails the cast.
     */
    override fun f(value: Any?): Any {
        return MessagingPricingPeriodSerializer.forNumber(value as Int?) ?: MessagingPricingPeriodSerializer.UNRECOGNIZED
    }

    /**
     * Only the SSA, tx3g, DVB and VobSub decoders receive the format's initialization data. Any
     * other type throws, so call isTextMimeType first to avoid the exception.
     */
    override fun createDecoder(format: TrackFormat): Decoder {
        val mimeType = format.mimeType
        val initData = format.initData
        when (mimeType) {
            "text/vtt" -> {
                return KindHandler(9)
            }
            "text/x-ssa" -> {
                return SsaParser(initData)
            }
            "application/x-mp4-vtt" -> {
                return MultiHandler(28)
            }
            "application/x-subrip" -> {
                return SubripParser()
            }
            "application/ttml+xml" -> {
                return TtmlParser()
            }
            "application/x-quicktime-tx3g" -> {
                return Tx3gParser(initData)
            }
            "application/pgs" -> {
                return IndexedHandler(5)
            }
            "application/dvbsubs" -> {
                return DvbSubtitleParser(initData)
            }
            "application/vobsub" -> return createVobsubDecoder(initData)
            else -> throw IllegalArgumentException("Unsupported MIME type: $mimeType")
        }
    }

    /**
     * Reads an IDX header from the first initData entry into the shared VobsubCueState, which the
     * decoder also holds as its cueBuilder. Empty initData throws IndexOutOfBoundsException. Lines
     * other than palette and size are ignored.
     */
    private fun createVobsubDecoder(initData: List<ByteArray>): Decoder {
        val parser = VobsubCueState()
        val decoder = VobsubDecoder().apply {
            buffer = ByteReader()
            inflatedBuffer = ByteReader()
            cueBuilder = parser
        }

        // Trimming every char at or below a space removes spaces and control characters at both
        // ends.
        val headerText = initData[0].toString(Charsets.UTF_8).trim { it <= ' ' }
        // Splits on both LF and CRLF line endings.
        for (line in headerText.split("\\r?\\n".toRegex())) {
            when {
                line.startsWith("palette: ") -> {
                    val colors = line.substring("palette: ".length).split(",")
                    parser.palette = IntArray(colors.size) {
                        // Each entry is read as hex; for example, " ff0000 " gives 16711680. An
                        // entry that does not parse becomes 0 instead of failing the header.
                        colors[it].trim { c -> c <= ' ' }.toIntOrNull(16) ?: 0
                    }
                }
                line.startsWith("size: ") -> {
                    val size = line.substring("size: ".length).trim { it <= ' ' }.split("x")
                    // Only a width-x-height pair is used; for example, "720x576" sets width 720,
                    // height 576 and hasPlane. Something like "720" leaves all plane fields
                    // untouched.
                    if (size.size == 2) {
                        // A non-numeric side throws NumberFormatException, which is logged. If
                        // only the height fails, planeWidth stays set while hasPlane stays false.
                        try {
                            parser.planeWidth = size[0].toInt()
                            parser.planeHeight = size[1].toInt()
                            parser.hasPlane = true
                        } catch (e: RuntimeException) {
                            MediaLog.warn("VobsubParser", "Parsing IDX failed", e)
                        }
                    }
                }
            }
        }
        return decoder
    }

    /**
     * Covers the same nine types as createDecoder and throws on any other type.
     */
    override fun getCryptoType(format: TrackFormat): Int {
        val mimeType = format.mimeType
        return when (mimeType) {
            "text/vtt" -> 1
            "text/x-ssa" -> 1
            "application/x-mp4-vtt" -> 2
            "application/x-subrip" -> 1
            "application/ttml+xml" -> 1
            "application/x-quicktime-tx3g" -> 2
            "application/pgs" -> 2
            "application/dvbsubs" -> 2
            "application/vobsub" -> 2
            else -> throw IllegalArgumentException("Unsupported MIME type: $mimeType")
        }
    }

    /**
     * A null registrar throws through !!, and the list cast is unchecked. The output keeps the
     * input's order and size. A named spec is rebuilt with every field copied except its factory,
     * which becomes a BoundFactory holding the name and the original spec. Unnamed specs pass
     * through as the same object.
     */
    fun processRegistrar(
        registrar: ComponentRegistrar?
    ): MutableList<ComponentSpec<*>> {
        val original = registrar!!.components as List<ComponentSpec<*>>
        val wrapped = ArrayList<ComponentSpec<*>>(original.size)
        for (c in original) {
            val name = c.name
            // Only named components get their factory wrapped.
            wrapped.add(
                if (name == null) c
                else ComponentSpec(
                    name,
                    c.providedTypes,
                    c.dependencies,
                    c.instantiation,
                    c.type,
                    BoundFactory(1, name, c),
                    c.publishedEvents
                )
            )
        }
        return wrapped
    }

    /**
     * Only kind 29 has a fixed name; every other kind keeps the default Any text.
     */
    override fun toString(): String {
        return when (kind) {
            29 -> "RectangleShape"
            else -> super.toString()
        }
    }

    companion object {
        @JvmStatic
        fun createTypeface(
            familyName: String?,
            weight: TextDefaults?,
            style: Int
        ): Typeface {
            // Fast path: no family, style 0 and normal weight return the shared DEFAULT without
            // building a style. A null family and an empty family are treated the same.
            if (style == 0 && weight == TextDefaults.Normal &&
                (familyName == null || familyName.isEmpty())
            ) {
                return Typeface.DEFAULT
            }

            val typefaceStyle = Modifiers.typefaceStyle(style, weight)
            return if (familyName == null || familyName.isEmpty()) {
                Typeface.defaultFromStyle(typefaceStyle)
            } else {
                Typeface.create(familyName, typefaceStyle)
            }
        }

        @JvmStatic
        fun String.toSource(): PathValue {
            val buffer = Buffer()
            buffer.writeUtf8(this)
            return PathSupport.toPath(buffer, false)
        }

        @JvmStatic
        fun createLinePath(x1: Float, y1: Float, x2: Float, y2: Float): Path {
            return Path().apply {
                moveTo(x1, y1)
                lineTo(x2, y2)
            }
        }
    }
}
