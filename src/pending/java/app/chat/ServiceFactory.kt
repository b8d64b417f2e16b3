/*
 * Produces one value per caseIndex on demand: constructing ServiceFactory only captures an index
 * and an input, and nothing runs until invoke() casts input to the type that case expects and
 * computes the result. The cases are unrelated, among them a near-end check for a scrolled list,
 * memory cache sizing from device RAM, class-path root discovery, a two-pass bitmap decode with
 * EXIF orientation, sampling and scaling, client construction, view-model lookup for a navigation
 * entry and serializer descriptors. Each invoke recomputes its value; nothing is cached. An input
 * of the wrong type fails with ClassCastException, and case 11 invokes a nested ServiceFactory, so
 * factories can chain.
 */
package app.chat

import android.app.ActivityManager
import android.content.Context
import android.content.pm.ApplicationInfo
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.ColorSpace
import android.graphics.Matrix
import android.graphics.RectF
import android.graphics.drawable.BitmapDrawable
import app.auth.ConvexAuthProvider
import app.data.model.TextDraftDto
import app.ui.profile.PasswordRecoveryViewModel
import dev.convex.android.ConvexClientWithAuth
import java.io.File
import java.net.URI
import java.util.Collections
import kotlinx.serialization.descriptors.SerialDescriptor
import org.ixnoro.app.BuildConfig
import org.ixnoro.app.IxnoroApp

/** Deferred factories; [caseIndex] selects which value is produced from [input]. */
class ServiceFactory(
    val caseIndex: Int,
    val input: Any?,
) : () -> Any? {
    override fun invoke(): Any? =
        when (caseIndex) {
            0 -> {
                val layoutInfo = (input as E.C_2).h()
                val lastVisibleIndex = ((layoutInfo.k as List<*>).lastOrNull() as E.t_2?)?.a ?: -1
                val totalItemsCount = layoutInfo.n
                // True when the last visible index is within five of the end, with -1 standing for
                // no visible items. Example: n = 20 and last index 15 gives 15 >= 15, true; n = 4
                // with nothing visible gives -1 >= -1, also true.
                totalItemsCount > 0 && lastVisibleIndex >= totalItemsCount - 5
            }
            1 -> {
                (input as F0.j0_2).a("https://vendor.example")
                Unit
            }
            2 -> {
                (input as Array<*>).iterator()
            }
            3 -> {
                F3.u_2.U(input as Pair<*, *>)
            }
            4 -> {
                val context = (input as z6.t_2).o as Context
                // The cache budget is 20% of the app's memory class, or 15% on low-RAM devices;
                // any failure querying ActivityManager keeps the defaults.
                var percent = 0.2
                try {
                    val am = context.getSystemService(ActivityManager::class.java)!!
                    if (am.isLowRamDevice) {
                        percent = 0.15
                    }
                } catch (_: Exception) { /* Keep the default percentage */ }
                if (percent < 0.0 || percent > 1.0) {
                    throw IllegalArgumentException("percent must be in the range [0.0, 1.0].")
                }
                val weakMemoryCache = B7.v_2(6)
                var memoryClass = 256
                try {
                    val am = context.getSystemService(ActivityManager::class.java)!!
                    // With FLAG_LARGE_HEAP set the larger limit applies; both values are in
                    // megabytes, which the 1048576 factor below turns into bytes.
                    memoryClass = if ((context.applicationInfo.flags and ApplicationInfo.FLAG_LARGE_HEAP) != 0) am.largeMemoryClass else am.memoryClass
                } catch (_: Exception) { /* Keep the default memory class */ }
                // Example: 256 MB gives 268435456 × 0.2, truncated to 53687091 bytes.
                val maxSizeBytes = (percent * (memoryClass * 1048576L)).toLong()
                // A positive budget gets N3.c_2 sized to it; a zero budget, as from a memoryClass
                // of 0, falls back to B6.c_2, which takes only the weak cache.
                val strongMemoryCache: b4.f_2 = if (maxSizeBytes > 0L) N3.c_2(maxSizeBytes, weakMemoryCache) else B6.c_2(weakMemoryCache)
                b4.c_2(strongMemoryCache, weakMemoryCache)
            }

            5 -> {
                val q = input as T7.e_2
                // The empty resource name yields the directory roots; only file: URLs qualify,
                // each paired with q.r.
                val fileRoots = Collections.list(q.q.getResources("")).mapNotNull { url ->
                    if (url.protocol == "file") Pair(q.r, D5.e_2.j(File(url.toURI()).toString()))
                    else null
                }
                val jarRoots = Collections.list(q.q.getResources("META-INF/MANIFEST.MF")).mapNotNull { url ->
                    val u = url.toString()
                    if (!u.startsWith("jar:file:")) return@mapNotNull null
                    val idx = u.indexOf("!")
                    if (idx == -1) return@mapNotNull null
                    // Example: jar:file:/a/b.jar!/META-INF/MANIFEST.MF loses its leading jar: and
                    // everything from the !, leaving file:/a/b.jar for File(URI); URLs without a
                    // jar:file: prefix or a ! were skipped above.
                    val zipPath = D5.e_2.j(File(URI.create(u.substring(4, idx))).toString())
                    Pair(T7.b_2.d(zipPath, q.r, DispatchLambda(25)), T7.e_2.t)
                }
                fileRoots + jarRoots
            }

            6 -> {
                (input as IxnoroApp).container.client.value as E7.w_2
            }

            7 -> {
                // Decodes in two passes over the same data: a bounds-only pass learns size and
                // MIME type, then a full decode uses sampling, scaling and a config chosen from
                // those bounds and the request options.
                val options = BitmapFactory.Options()
                val req = input as V3.e_2
                val source = V3.b_2((req.d as V3.p_2).F())
                val bufferedSource = S7.b_2.c(source)
                // With inJustDecodeBounds set, decodeStream allocates no pixels and only fills
                // outWidth, outHeight, outMimeType and outConfig.
                options.inJustDecodeBounds = true
                BitmapFactory.decodeStream(S7.i_2(bufferedSource.f(), 1), null, options)
                // A non-null source.p is rethrown right after each read, so decoding stops there.
                source.p?.let { throw it }
                options.inJustDecodeBounds = false
                val mimeType = options.outMimeType
                // Only these four formats have their EXIF orientation read; every other format
                // uses V3.k_2.c.
                val exifOptions: V3.k_2 =
                    if (mimeType == "image/jpeg" || mimeType == "image/webp" || mimeType == "image/heic" || mimeType == "image/heif") {
                        val g = S1.g_2(V3.l_2(S7.i_2(bufferedSource.f(), 1)))
                        // A missing or unparseable Orientation counts as 1, which neither flips
                        // nor rotates.
                        val orientation = g.c("Orientation")?.let { attribute ->
                            try {
                                attribute.e(g.f)
                            } catch (_: NumberFormatException) {
                                1
                            }
                        } ?: 1
                        // EXIF values 2, 4, 5 and 7 are mirrored; of these, 4 is also rotated 180,
                        // 5 by 270 and 7 by 90.
                        val isFlipped = orientation == 2 || orientation == 7 || orientation == 4 || orientation == 5
                        val exifProperty = g.c("Orientation")?.let { attribute ->
                            try {
                                attribute.e(g.f)
                            } catch (_: NumberFormatException) {
                                1
                            }
                        } ?: 1
                        // Example: orientation 6 gives rotation 90 without a flip, while 5 gives
                        // 270 with a flip.
                        val rotation =
                            when (exifProperty) {
                                3, 4 -> 180
                                5, 8 -> 270
                                6, 7 -> 90
                                else -> 0
                            }
                        V3.k_2(rotation, isFlipped)
                    } else {
                        V3.k_2.c
                    }
                source.p?.let { throw it }

                options.inMutable = false
                val requestOptions = req.b
                if (S3.n_2.e(requestOptions, g4.i_2.c) as ColorSpace? != null) {
                    options.inPreferredColorSpace = S3.n_2.e(requestOptions, g4.i_2.c) as ColorSpace?
                }
                options.inPremultiplied = S3.n_2.e(requestOptions, g4.i_2.d) as Boolean
                var config = S3.n_2.e(requestOptions, g4.i_2.b) as Bitmap.Config?
                val rotation = exifOptions.b
                val isFlipped = exifOptions.a
                // The flip or rotation further down redraws the image on a software Canvas into a
                // newly created bitmap, so a null or HARDWARE config is replaced by ARGB_8888.
                if ((isFlipped || rotation > 0) && (config == null || config == Bitmap.Config.HARDWARE)) {
                    config = Bitmap.Config.ARGB_8888
                }
                // When g4.i_2.g is true, JPEGs, which carry no alpha, decode as RGB_565 at two
                // bytes per pixel instead of four.
                if (S3.n_2.e(requestOptions, g4.i_2.g) as Boolean &&
                    config == Bitmap.Config.ARGB_8888 &&
                    options.outMimeType == "image/jpeg"
                ) {
                    config = Bitmap.Config.RGB_565
                }
                // A 16-bit float source keeps RGBA_F16 unless HARDWARE was chosen.
                options.inPreferredConfig =
                    if (options.outConfig == Bitmap.Config.RGBA_F16 && config != Bitmap.Config.HARDWARE) {
                        Bitmap.Config.RGBA_F16
                    } else {
                        config
                    }
                // The target size applies to the image as displayed, so a 90 or 270 degree
                // rotation swaps width and height first.
                if (options.outWidth > 0 && options.outHeight > 0) {
                    val w = if (rotation != 90 && rotation != 270) options.outWidth else options.outHeight
                    val h = if (rotation != 90 && rotation != 270) options.outHeight else options.outWidth
                    val maxSize = S3.n_2.e(requestOptions, g4.h_2.b) as h4.h_2
                    val scale = requestOptions.c
                    // Width and height of the target size are packed into one long.
                    val dstSize = e6.b_2.J(w, h, requestOptions.b, scale, maxSize)
                    // The high 32 bits hold the target width and the low 32 bits its height.
                    val dstWidthPx = (dstSize shr 32).toInt()
                    val dstHeightPx = (dstSize and 0xffffffffL).toInt()
                    // Sample size is a power of two taken from the integer ratio of source to
                    // target. Example: 4000×3000 to 1000×1000 gives ratios 4 and 3, hence 4 and 2;
                    // ordinal 0 picks 2, ordinal 1 picks 4.
                    val maxOf2Pow = Integer.highestOneBit(w / dstWidthPx)
                    val maxOf2Pow2 = Integer.highestOneBit(h / dstHeightPx)
                    var calculatedSampleSize =
                        when (scale.ordinal) {
                            0 -> minOf(maxOf2Pow, maxOf2Pow2)
                            1 -> maxOf(maxOf2Pow, maxOf2Pow2)
                            else -> throw H6.b_2()
                        }
                    // Ratios below 1, as when upscaling, give 0 from highestOneBit and are clamped
                    // to 1 here.
                    if (calculatedSampleSize < 1) {
                        calculatedSampleSize = 1
                    }
                    options.inSampleSize = calculatedSampleSize
                    // This is the scale still needed after sampling. Continuing the example with
                    // sample size 2: 1000/2000 = 0.5 and 1000/1500 ≈ 0.667, and ordinal 0 keeps
                    // 0.667; with 4 under ordinal 1, 1.0 and 1.333 give 1.0.
                    val scaleX = dstWidthPx / (w / calculatedSampleSize.toDouble())
                    val scaleY = dstHeightPx / (h / calculatedSampleSize.toDouble())
                    var finalScaleFactor =
                        when (scale.ordinal) {
                            0 -> maxOf(scaleX, scaleY)
                            1 -> minOf(scaleX, scaleY)
                            else -> throw H6.b_2()
                        }
                    // INEXACT requests never upscale, so factors above 1 are capped at 1.
                    if (requestOptions.d == h4.d_2.INEXACT && finalScaleFactor > 1.0) {
                        finalScaleFactor = 1.0
                    }
                    // BitmapFactory scales by inTargetDensity / inDensity, and pinning one side to
                    // Int.MAX_VALUE keeps the ratio as precise as an Int allows. Example: a factor
                    // of 0.5 sets inDensity to Int.MAX_VALUE and the target to about half of it.
                    options.inScaled = finalScaleFactor != 1.0
                    if (options.inScaled) {
                        if (finalScaleFactor > 1.0) {
                            options.inDensity = d7.a_2.N(Int.MAX_VALUE / finalScaleFactor)
                            options.inTargetDensity = Int.MAX_VALUE
                        } else {
                            options.inDensity = Int.MAX_VALUE
                            options.inTargetDensity = d7.a_2.N(Int.MAX_VALUE * finalScaleFactor)
                        }
                    }
                } else {
                    // Unknown bounds decode at full size without scaling.
                    options.inSampleSize = 1
                    options.inScaled = false
                }
                val decodedBitmap =
                    bufferedSource.use { stream ->
                        BitmapFactory.decodeStream(S7.i_2(stream, 1), null, options)
                    }
                source.p?.let { throw it }
                // decodeStream returns null when the data can't be decoded as an image.
                var bitmap = checkNotNull(decodedBitmap) {
                    "BitmapFactory returned a null bitmap. Often this means BitmapFactory could not decode the image " +
                        "data read from the image source (e.g. network, disk, or memory) as it's not encoded as a valid image format."
                }
                val context = requestOptions.a
                // Giving the bitmap the display density stops BitmapDrawable from rescaling it for
                // screen density.
                bitmap.density = context.resources.displayMetrics.densityDpi
                if (isFlipped || rotation > 0) {
                    val matrix = Matrix()
                    val centerX = bitmap.width / 2.0f
                    val centerY = bitmap.height / 2.0f
                    if (isFlipped) matrix.postScale(-1f, 1f, centerX, centerY)
                    if (rotation > 0) matrix.postRotate(rotation.toFloat(), centerX, centerY)
                    // The image is flipped, then rotated, around its centre; mapRect gives the
                    // transformed bounds, and the translate moves their top-left to the origin.
                    // Example: 100×50 rotated 90 about (50, 25) maps to left 25, top −25, so it
                    // shifts by (−25, 25) into a 50×100 bitmap.
                    val mappedRect = RectF(0f, 0f, bitmap.width.toFloat(), bitmap.height.toFloat())
                    matrix.mapRect(mappedRect)
                    if (mappedRect.left != 0f || mappedRect.top != 0f) {
                        matrix.postTranslate(-mappedRect.left, -mappedRect.top)
                    }
                    val outWidth = if (rotation == 90 || rotation == 270) bitmap.height else bitmap.width
                    val outHeight = if (rotation == 90 || rotation == 270) bitmap.width else bitmap.height
                    val outConfig = bitmap.config ?: Bitmap.Config.ARGB_8888
                    val outBitmap = Bitmap.createBitmap(outWidth, outHeight, outConfig)
                    Canvas(outBitmap).drawBitmap(bitmap, matrix, V3.n_2.a)
                    // The source bitmap is recycled once drawn; only outBitmap is used from here
                    // on.
                    bitmap.recycle()
                    bitmap = outBitmap
                }
                // The second argument is true when sampling or density scaling changed the decoded
                // size.
                V3.i_2(
                    S3.n_2.c(BitmapDrawable(context.resources, bitmap)),
                    options.inSampleSize > 1 || options.inScaled,
                )
            }

            8 -> {
                val authProvider = input as ConvexAuthProvider
                // Each invoke builds a new client for BuildConfig.CONVEX_URL with the given auth
                // provider.
                ConvexClientWithAuth(BuildConfig.CONVEX_URL, authProvider)
            }

            9 -> {
                val q = input as androidx.lifecycle.e0_2
                androidx.lifecycle.S_2.f(q)
            }

            10 -> {
                (input as S3.u_2).a.d.value as W3.g_2
            }

            11 -> {
                // input is another ServiceFactory, invoked here so its result feeds f4.b_2; that
                // nested factory must yield an E7.d_2.
                val callFactory = (input as ServiceFactory).invoke() as E7.d_2
                f4.b_2(callFactory)
            }

            12 -> {
                val entryImpl = (input as h3.j_2).v
                // Both checks must pass before the SavedStateHandle is read: the entry must have
                // reached CREATED and must not be DESTROYED.
                check(entryImpl.i) {
                    "You cannot access the NavBackStackEntry's SavedStateHandle until it is added to the " +
                        "NavController's back stack (i.e., the Lifecycle of the NavBackStackEntry " +
                        "reaches the CREATED state)."
                }
                check(entryImpl.j.c != androidx.lifecycle.p_2.DESTROYED) {
                    "You cannot access the NavBackStackEntry's SavedStateHandle after the " +
                        "NavBackStackEntry is destroyed."
                }
                val store = entryImpl.m.value as androidx.lifecycle.a0_2
                val viewModelProvider = q6.e_2.h(entryImpl.a, store, 4)
                val kClass = k3.b_2::class
                // Local and anonymous classes have no qualifiedName, so they can't form the lookup
                // key, which follows ViewModelProvider's default-key format and so matches lookups
                // made without an explicit key.
                val canonicalName = requireNotNull(kClass.qualifiedName) { "Local and anonymous classes can not be ViewModels" }
                ((viewModelProvider.a as N3.i_2).i(kClass, "androidx.lifecycle.ViewModelProvider.DefaultKey:$canonicalName") as k3.b_2).b
            }

            // Returns input unchanged, null included.
            13 -> input
            14 -> h3.r_2(input as String)
            15 -> {
                (input as PasswordRecoveryViewModel).reset()
                Unit
            }

            16 -> {
                val callback = input as s3.e_2
                callback.f().a(s3.b_2(callback))
                Unit
            }

            17 -> {
                // A null draft text is treated as an empty string.
                U.b_2.v((input as TextDraftDto).text ?: "")
            }

            18 -> {
                val serializer = input as v7.c_2
                // Pairs a descriptor named kotlinx.serialization.Polymorphic, with no element
                // descriptors of its own, with serializer.a.
                x7.b_2(
                    k8.q_2.E(
                        "kotlinx.serialization.Polymorphic",
                        x7.c_2.b,
                        emptyArray<SerialDescriptor>(),
                        B7.b_2(27, serializer),
                    ),
                    serializer.a,
                )
            }

            19 -> {
                val descriptor = input as x7.g_2
                z7.b0_2.e(descriptor, descriptor.k)
            }

            else -> {
                // Any index outside 0 to 19, negatives included, lands here and needs a y4.b_2
                // input.
                y4.a_2(input as y4.b_2)
            }
        }
}
