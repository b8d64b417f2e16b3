package app.util

import android.app.ActivityManager
import android.content.ClipData
import android.content.Context
import android.os.Build
import android.os.Handler
import android.os.LocaleList
import android.os.Looper
import android.os.Parcel
import android.os.Trace
import android.text.Annotation
import android.text.SpannableString
import android.util.Base64
import android.util.Log
import android.view.View
import android.widget.EditText
import androidx.compose.foundation.layout.LayoutWeightElement
import androidx.compose.ui.platform.AndroidCompositionLocals_androidKt
import androidx.work.impl.WorkDatabase
import androidx.work.impl.background.systemjob.SystemJobService
import java.io.IOException
import java.io.Serializable
import java.lang.reflect.InvocationTargetException
import java.lang.reflect.Method
import java.util.BitSet
import java.util.Collections
import java.util.Locale
import java.util.concurrent.ExecutorService
import javax.net.ssl.SSLPeerUnverifiedException
import javax.net.ssl.SSLSession
import org.json.JSONObject

/**
 * Holds the value of Trace.TRACE_TAG_APP once isTraceTagEnabled has read it by reflection; it
 * stays 0 until then and is only consulted below API 29.
 */
@JvmField
public var traceTagApp: Long = 0

/**
 * Cached reflective handle to Trace.isTagEnabled(long); null means the lookup has not succeeded
 * yet, so a failed lookup is tried again on every later call.
 */
@JvmField
public var isTagEnabledMethod: Method? = null

/**
 * Searches upward from node for the nearest J0.a_2 whose kind bits include 0x80000 and, if one
 * exists, calls its J with node's coordinates and an E0.J_2 built from boundsProvider and those
 * coordinates. The search first scans node's own chain from start.o.s_3 onward, then each ancestor
 * layout node's chain from its head nodes.d, skipping any layout node whose aggregate mask i0.e.r
 * lacks the bit. When o.B_3 is false the function returns without touching anything.
 */
public suspend fun visitAncestors(node: E0.m_2, boundsProvider: b7.a_2) {
    val start = node as g0.q_2
    val attached = start.o.B_3
    if (attached) {
        if (!attached) {
            B0.a_2.b("visitAncestors called on an unattached node")
        }
        var current: g0.q_2? = start.o.s_3
        // layoutNode starts at the layout node E0.f_2.x gives for node and climbs through u(); the
        // search loop ends once it becomes null.
        var layoutNode: E0.K_2? = E0.f_2.x(node)
        var found: g0.q_2?
        search@ while (true) {
            // found is cleared on every pass, so after the loop it is non-null only when
            // break@search fired on a J0.a_2.
            found = null
            if (layoutNode == null) {
                break
            }
            // Testing the layout node's aggregate mask first lets a whole chain with no 0x80000
            // entry be passed over without visiting each entry.
            if ((layoutNode.i0.e.r and 0x80000) != 0) {
                while (current != null) {
                    if ((current.q and 0x80000) != 0) {
                        found = current
                        var stack: W.e_2? = null
                        // Flatten delegating nodes until a bring-into-view parent turns up.
                        flatten@ while (found != null) {
                            // Reaching a J0.a_2 leaves both loops at once with it still held in
                            // found.
                            if (found is J0.a_2) {
                                break@search
                            }
                            // For an E0.n_2 the delegate list starting at G and linked through t
                            // is scanned; with exactly one matching delegate the flatten loop
                            // simply continues with that delegate, so a single chain never needs
                            // the stack.
                            if ((found.q and 0x80000) != 0 && found is E0.n_2) {
                                var child: g0.q_2? = (found as E0.n_2).G
                                var count = 0
                                while (child != null) {
                                    if ((child.q and 0x80000) != 0) {
                                        if (++count == 1) {
                                            found = child
                                        } else {
                                            // A second match moves the first one, still held in
                                            // found, onto the stack along with every later match;
                                            // the stack is only created at that point, with room
                                            // for 16 entries.
                                            if (stack == null) {
                                                stack = W.e_2(arrayOfNulls<g0.q_2>(16))
                                            }
                                            if (found != null) {
                                                stack.c(found)
                                                found = null
                                            }
                                            stack.c(child)
                                        }
                                    }
                                    child = child.t
                                }
                                if (count == 1) {
                                    continue@flatten
                                }
                            }
                            // When no single delegate was followed, the next candidate comes from
                            // the stack through E0.f_2.f; the flatten loop ends when that yields
                            // null.
                            found = E0.f_2.f(stack)
                        }
                    }
                    current = current.s_3
                }
            }
            // Move to the parent layout node and restart at the head of its chain; without a
            // parent, or when its chain is null, current is cleared, and a null layoutNode ends
            // the search on the next pass.
            layoutNode = layoutNode.u()
            if (layoutNode != null) {
                val nodes: E0.f0_2? = layoutNode.i0
                if (nodes != null) {
                    current = nodes.d
                    continue
                }
            }
            current = null
        }
        // found is null here unless a J0.a_2 was reached, and the nullable cast lets that case
        // simply return.
        val parent = found as J0.a_2?
        if (parent == null) {
            return
        }
        // Coordinates are taken from node itself, not from the parent that was found.
        val coordinates = E0.f_2.w(node)
        parent.J(coordinates, E0.J_2(boundsProvider, coordinates))
        return
    }
}

/**
 * Runs m(), sets q and returns the builder only when p is positive; with p equal to 0 the shared
 * O6.b_2.r comes back instead, so callers must not assume they get their own builder back.
 */
public fun build(builder: O6.b_2): O6.b_2 {
    builder.m()
    builder.q = true

    if (builder.p > 0) {
        return builder
    }
    return O6.b_2.r
}

/**
 * Accepts radix 2 through 36 inclusive: 2 and 36 pass, while 1 and 37 throw
 * IllegalArgumentException with a message built from the radix and g7.d_2(2, 36, 1).
 */
public fun checkRadix(radix: Int) {
    if (2 > radix || radix >= 37) {
        throw IllegalArgumentException(
            android.gov.nist.javax.sdp.fields.a_2.r(radix, "radix ", " was not in valid range ")
                .append(g7.d_2(2, 36, 1)).toString()
        )
    }
}

/**
 * Adds in Long arithmetic and narrows back, so overflow shows up as a changed value: Int.MAX_VALUE
 * + 1 gives c = 2147483648 but r = -2147483648, and the mismatch throws ArithmeticException naming
 * both operands.
 */
public fun checkedAdd2(a: Int, b: Int): Int {
    val c = a.toLong() + b
    val r = c.toInt()
    if (c != r.toLong()) {
        throw ArithmeticException("overflow: checkedAdd($a, $b)")
    }
    return r
}

/**
 * Draws into a bitmap shared through M7.d_2 and returns it, leaving the paint's draw parameters as
 * they were before the call. The bitmap, its canvas and the paint are created once and kept in
 * M7.d_2.a_3, b and c, so every call draws into the same object and the caller receives that
 * shared bitmap.
 */
public fun drawIntoBitmap(
    canvas: k0.c_2,
    densityFactor: Float
): n0.e_2 {
    // Side length is the density rounded up and doubled: densityFactor 2.3 gives ceil 3.0 and a 6
    // by 6 target, while 1.0 gives 2 by 2.
    val targetBasePathPixels = Math.ceil(densityFactor.toDouble()).toFloat().toInt() * 2
    var imageBitmap = M7.d_2.a_3
    var canvasPool = M7.d_2.b
    var drawPaint = M7.d_2.c
    // The cached bitmap is replaced only when it is missing or smaller than the target in either
    // dimension, so it only grows; after a 6-pixel call, a later 4-pixel call reuses the 6 by 6
    // bitmap, and size below is taken from the bitmap's real width and height.
    if (imageBitmap == null ||
        canvasPool == null ||
        targetBasePathPixels > imageBitmap.a.width ||
        targetBasePathPixels > imageBitmap.a.height
    ) {
        imageBitmap = n0.l_2.f(
            targetBasePathPixels,
            targetBasePathPixels,
            1
        )
        M7.d_2.a_3 = imageBitmap
        canvasPool = n0.l_2.a(imageBitmap)
        M7.d_2.b = canvasPool
    }
    if (drawPaint == null) {
        drawPaint = p0.b_2()
        M7.d_2.c = drawPaint
    }

    val layoutDirection = canvas.o.getLayoutDirection()
    val bitmap = imageBitmap.a
    val width = bitmap.width.toFloat()
    val height = bitmap.height.toFloat()
    // Packs two floats into one Long, width bits in the high 32 and height bits in the low 32; the
    // draw calls below use the same layout for densityFactor, placed in both halves.
    val size = (width.toRawBits().toLong() shl 32) or (height.toRawBits().toLong() and 0xffffffffL)
    val drawParams = drawPaint.o
    // The four draw-parameter fields are saved before being pointed at canvas, its layout
    // direction, canvasPool and the bitmap size, and are written back after drawing so the paint's
    // earlier target returns.
    val drawDensity = drawParams.a
    val prevDirection = drawParams.b
    val prevCanvas = drawParams.c
    val prevSize = drawParams.d

    drawParams.a = canvas
    drawParams.b = layoutDirection
    drawParams.c = canvasPool
    drawParams.d = size

    // All three drawing calls sit between canvasPool.l() and canvasPool.k(); any further drawing
    // belongs inside that pair as well.
    canvasPool.l()
    p0.d_2.g(
        drawPaint, n0.p_2.b, 0L,
        drawPaint.d(), 0.0f, null, 58
    )
    p0.d_2.g(
        drawPaint, n0.l_2.d(4278190080L), 0L,
        (densityFactor.toRawBits().toLong() shl 32) or (densityFactor.toRawBits().toLong() and 0xffffffffL),
        0.0f, null, 120
    )
    p0.d_2.L(
        drawPaint, n0.l_2.d(4278190080L), densityFactor,
        (densityFactor.toRawBits().toLong() shl 32) or (densityFactor.toRawBits().toLong() and 0xffffffffL),
        null, 120
    )
    canvasPool.k()

    drawParams.a = drawDensity
    drawParams.b = prevDirection
    drawParams.c = prevCanvas
    drawParams.d = prevSize

    // Later calls return this same instance and draw into it again, so a caller that keeps it will
    // see its pixels change.
    return imageBitmap
}

/**
 * Makes a fresh O6.b_2 with argument 10, which build can later finish.
 */
public fun createBuilder(): O6.b_2 {
    return O6.b_2(10)
}

/**
 * Builds everything the returned F3.s_2 bundles: a task executor around the configuration's
 * executor and the main looper, the WorkManager database, four trackers, a processor and two
 * schedulers. The database is configured through the p3.l_2 builder, validated, instantiated by
 * reflection, and has its auto migration specs, migrations and type converters matched before any
 * other component receives it.
 */
public fun createWorkManagerComponents(
    context: Context,
    configuration: E3.a_2
): F3.s_2 {
    // configuration.f must be an ExecutorService; any other executor type fails this cast with
    // ClassCastException before anything is built.
    val executor = configuration.f as ExecutorService
    // taskExecutor's four slots are filled as: q a Handler on the main looper, r a C4.q_2 over
    // taskExecutor itself, o a serial executor around configuration.f, and p an m7.V_2 around that
    // serial executor.
    val taskExecutor = N3.n_2()
    val mainLooper = Looper.getMainLooper()
    taskExecutor.q = Handler(mainLooper)
    taskExecutor.r = C4.q_2(1, taskExecutor)
    val serialTaskExecutor = O3.l_2(executor)
    taskExecutor.o = serialTaskExecutor
    taskExecutor.p = m7.V_2(serialTaskExecutor)
    val appContext: Context = context.applicationContext
    val queryExecutor = taskExecutor.o as O3.l_2
    // A boolean resource picks between a nameless database with i set and a named one whose
    // open-helper factory h is an A4.b_2; the nameless path leaves h null, so o3.L_2 is used when
    // the factory is chosen.
    val inMemory = context.resources.getBoolean(2131034118)
    val clock = configuration.g as E3.s_2
    val builder: p3.l_2
    if (inMemory) {
        builder = p3.l_2(appContext, null)
        // i is read back later as allowMainThreadQueries, so only the nameless branch turns it on.
        builder.i = true
    } else {
        if (j7.l_2.b1("androidx.work.workdb")) {
            throw IllegalArgumentException("Cannot build a database with null or empty name. If you are trying to create an in memory database, use Room.inMemoryDatabaseBuilder")
        }
        builder = p3.l_2(appContext, "androidx.work.workdb")
        builder.h = A4.b_2(3, appContext)
    }
    // Because f is set here, executor resolution below takes its second branch and the transaction
    // executor g becomes this same serial executor.
    builder.f = queryExecutor
    // builder.c is passed unchanged into p3.e_2 below, so the callback added here reaches the
    // database configuration.
    val cleanupCallback = F3.b_2(clock)
    val callbacks = builder.c
    callbacks.add(cleanupCallback)
    builder.a(F3.d_2.h)
    builder.a(F3.i_2(appContext, 2, 3))
    builder.a(F3.d_2.i)
    builder.a(F3.d_2.j)
    builder.a(F3.i_2(appContext, 5, 6))
    builder.a(F3.d_2.k)
    builder.a(F3.d_2.l)
    builder.a(F3.d_2.m)
    builder.a(F3.i_2(appContext))
    builder.a(F3.i_2(appContext, 10, 11))
    builder.a(F3.d_2.d)
    builder.a(F3.d_2.e)
    builder.a(F3.d_2.f)
    builder.a(F3.d_2.g)
    // k and l are read back as requireMigration and allowDestructiveMigrationOnDowngrade when the
    // configuration is assembled.
    builder.k = false
    builder.l = true
    val builderQueryExecutor = builder.f
    // Executor resolution: both null gives the shared q.a_2.c to both, only f set copies it into
    // g, and only g set copies it into f; both set leaves them alone.
    if (builderQueryExecutor == null && builder.g == null) {
        val ioExecutor = q.a_2.c
        builder.g = ioExecutor
        builder.f = ioExecutor
    } else if (builderQueryExecutor != null && builder.g == null) {
        builder.g = builderQueryExecutor
    } else if (builderQueryExecutor == null) {
        builder.f = builder.g
    }
    val startVersions = builder.p
    val migrationStartAndEndVersions = builder.o
    // Rejects any start version in p that also appears in o; for example p = {3} with o containing
    // 3 throws, while a null p skips the check.
    if (startVersions != null) {
        for (version in startVersions as Set<Number>) {
            val newVersion = version.toInt()
            if (migrationStartAndEndVersions.contains(newVersion)) {
                val message = android.gov.nist.javax.sdp.fields.a_2.k(
                    "Inconsistency detected. A Migration was supplied to addMigration(Migration... migrations) that has a start or end version equal to a start version supplied to fallbackToDestructiveMigrationFrom(int... startVersions). Start version: ",
                    newVersion
                ).toString()
                throw IllegalArgumentException(message)
            }
        }
    }
    val openHelperFactory = builder.h
    val factory: w3.b_2 = openHelperFactory ?: o3.L_2()
    // Any positive m stops construction with IllegalArgumentException; which of the two messages
    // appears depends only on whether the name b is null.
    if (builder.m > 0L) {
        if (builder.b != null) {
            throw IllegalArgumentException("Required value was null.")
        }
        throw IllegalArgumentException("Cannot create auto-closing database for an in-memory database.")
    }
    val allowMainThreadQueries = builder.i
    var resolvedJournalMode = builder.j
    // Journal mode 0 throws NullPointerException; mode 1 is resolved from the device, giving 2 on
    // a low-RAM device and 3 otherwise, and any other value is kept.
    if (resolvedJournalMode == 0) {
        throw NullPointerException()
    }
    val builderContext = builder.a
    if (resolvedJournalMode == 1) {
        val am = builderContext.getSystemService("activity") as ActivityManager
        resolvedJournalMode = if (!am.isLowRamDevice) 3 else 2
    }
    // Both executors are required here; the resolution step above leaves both set whenever either
    // was set before it.
    val resolvedQueryExecutor = builder.f ?: throw IllegalArgumentException("Required value was null.")
    val transactionExecutor = builder.g ?: throw IllegalArgumentException("Required value was null.")
    val requireMigration = builder.k
    val allowDestructiveMigrationOnDowngrade = builder.l
    val typeConverters = builder.d
    val autoMigrationSpecs = builder.e
    val name = builder.b
    val migrationContainer = builder.n
    val databaseConfiguration = p3.e_2(
        builderContext, name, factory, migrationContainer, callbacks, allowMainThreadQueries,
        resolvedJournalMode, resolvedQueryExecutor, transactionExecutor, requireMigration,
        allowDestructiveMigrationOnDowngrade, migrationStartAndEndVersions, typeConverters, autoMigrationSpecs
    )
    // The implementation class name is WorkDatabase's canonical name with its package removed,
    // dots turned into underscores and _Impl appended: androidx.work.impl.WorkDatabase gives
    // WorkDatabase_Impl, loaded as androidx.work.impl.WorkDatabase_Impl, and a nested Outer.Inner
    // would give Outer_Inner_Impl.
    val fullPackage: String = WorkDatabase::class.java.getPackage()!!.name
    var canonicalName: String = WorkDatabase::class.java.canonicalName!!
    // An empty package keeps the whole canonical name and loads the bare implName; otherwise the
    // package plus its dot is cut off first.
    if (fullPackage.length != 0) {
        canonicalName = canonicalName.substring(fullPackage.length + 1)
    }
    val implName: String = canonicalName.replace('.', '_') + "_Impl"
    val instance: Any
    try {
        val factoryPackage = if (fullPackage.length == 0) {
            implName
        } else {
            "$fullPackage.$implName"
        }
        // The class is loaded and initialized through WorkDatabase's own class loader and created
        // through its no-argument constructor; each reflective failure is rethrown as
        // RuntimeException.
        val aClass = Class.forName(
            factoryPackage, true,
            WorkDatabase::class.java.classLoader
        )
        instance = aClass.newInstance()
    } catch (e: ClassNotFoundException) {
        throw RuntimeException(
            "Cannot find implementation for " + WorkDatabase::class.java.canonicalName + ". " + implName + " does not exist"
        )
    } catch (e: IllegalAccessException) {
        throw RuntimeException("Cannot access the constructor " + WorkDatabase::class.java.toString() + ".canonicalName")
    } catch (e: InstantiationException) {
        throw RuntimeException("Failed to create an instance of " + WorkDatabase::class.java.toString() + ".canonicalName")
    }
    val db = instance as WorkDatabase
    db.d = db.e(databaseConfiguration)

    // Match every required auto migration spec with the last provided spec of a fitting type.
    val requiredSpecs = db.i()
    // usedSpecs records which provided spec indexes matched a requirement; indexOfLast means that
    // when two provided specs fit the same requirement, the later one wins and the earlier stays
    // unmarked.
    val usedSpecs = BitSet()
    val specsMap = db.h
    val specs = databaseConfiguration.n
    for (spec in requiredSpecs) {
        val providedSpec = spec as Class<*>
        val matchedIndex = specs.indexOfLast { candidate -> providedSpec.isAssignableFrom(candidate!!.javaClass) }
        if (matchedIndex >= 0) {
            usedSpecs.set(matchedIndex)
        }
        if (matchedIndex < 0) {
            throw IllegalArgumentException(
                "A required auto migration spec (" + providedSpec.canonicalName + ") is missing in the database configuration."
            )
        }
        specsMap.put(providedSpec, specs[matchedIndex])
    }
    // Every provided spec must have been used: with provided [A1, A2] that both fit a single
    // requirement, only index 1 is marked and index 0 makes this throw.
    for (index in specs.indices.reversed()) {
        if (!usedSpecs.get(index)) {
            throw IllegalArgumentException("Unexpected auto migration specs found. Annotate AutoMigrationSpec implementation with @ProvidedAutoMigrationSpec annotation or remove this spec from the builder.")
        }
    }

    // Migrations obtained for specsMap are added only when the container has no entry for their
    // start and end versions, so migrations already present keep priority; a start version mapped
    // to null is looked up in N6.v_2.o instead.
    for (migration in db.g(specsMap) as List<q3.a_2>) {
        val startVersion = migration.a
        val container = databaseConfiguration.d
        val migrations = container.a
        val containsKey: Boolean
        if (migrations.containsKey(startVersion)) {
            var endVersions = migrations.get(startVersion) as Map<Any?, Any?>?
            if (endVersions == null) {
                endVersions = N6.v_2.o
            }
            containsKey = endVersions.containsKey(migration.b)
        } else {
            containsKey = false
        }
        if (!containsKey) {
            container.a(migration)
        }
    }
    WorkDatabase.r(p3.n_2::class.java, db.h()) as p3.n_2?
    WorkDatabase.r(p3.a_2::class.java, db.h()) as p3.a_2?

    val isEnableWriteAheadLogging = databaseConfiguration.g == 3
    db.h().setWriteAheadLoggingEnabled(isEnableWriteAheadLogging)
    db.g = databaseConfiguration.e
    db.b = databaseConfiguration.h
    db.c = O3.l_2(databaseConfiguration.i)
    db.f = databaseConfiguration.f

    // Type converters follow the same rules as the specs: each required class takes the last
    // provided converter it is assignable from, the pair goes into db.l, and any provided
    // converter no requirement used makes the final loop throw.
    val requiredConverters = db.j()
    val usedConverters = BitSet()
    val converters = databaseConfiguration.m
    for (entry in requiredConverters.entries) {
        val type = entry.key as Class<*>
        for (klass in entry.value as List<Class<*>>) {
            val converterIndex = converters.indexOfLast { converter -> klass.isAssignableFrom(converter!!.javaClass) }
            if (converterIndex >= 0) {
                usedConverters.set(converterIndex)
            }
            if (converterIndex < 0) {
                throw IllegalArgumentException(
                    "A required type converter (" + klass + ") for " +
                            type.canonicalName + " is missing in the database configuration."
                )
            }
            db.l.put(klass, converters[converterIndex])
        }
    }
    for (i in converters.indices.reversed()) {
        if (!usedConverters.get(i)) {
            throw IllegalArgumentException(
                "Unexpected type converter " + converters[i] +
                        ". Annotate TypeConverter class with @ProvidedTypeConverter annotation or remove this converter from the builder."
            )
        }
    }
    // The four trackers share taskExecutor and the application context; three are L3.a_2 differing
    // only in the selector 0, 1 or 2, and all four land in the o, p, q and r slots of a second
    // N3.n_2.
    val trackerContext = context.applicationContext
    val batteryChargingTracker = L3.a_2(trackerContext.applicationContext, taskExecutor, 0)
    val batteryNotLowTracker = L3.a_2(trackerContext.applicationContext, taskExecutor, 1)
    val networkStateTracker = L3.h_2(trackerContext.applicationContext, taskExecutor)
    val storageNotLowTracker = L3.a_2(trackerContext.applicationContext, taskExecutor, 2)
    val trackers = N3.n_2()
    trackers.o = batteryChargingTracker
    trackers.p = batteryNotLowTracker
    trackers.q = networkStateTracker
    trackers.r = storageNotLowTracker
    // The processor and the system job scheduler both work on the db built above; the second
    // scheduler also receives the trackers and an N3.e_2 over the processor and taskExecutor.
    val processor = F3.h_2(context.applicationContext, configuration, taskExecutor, db)
    val systemJobScheduler = I3.b_2(context, db, configuration)
    O3.j_2.a(context, SystemJobService::class.java, true)
    E3.r_2.d().a(F3.m_2.a, "Created SystemJobScheduler and enabled SystemJobService")
    val schedulers = N6.m_2.f0(
        systemJobScheduler,
        G3.c_2(context, configuration, trackers, processor, N3.e_2(processor, taskExecutor), taskExecutor)
    )
    return F3.s_2(
        context.applicationContext,
        configuration,
        taskExecutor,
        db,
        schedulers,
        processor,
        trackers
    )
}

/**
 * Exact matches return early; with ignoreCase, chars also match when their upper-case forms are
 * equal or those forms lower-case to the same char, which catches the Kelvin sign U+212A and 'k':
 * their upper-case forms differ but both lower-case to 'k'.
 */
public fun charsEqual(c1: Char, c2: Char, ignoreCase: Boolean): Boolean {
    if (c1 == c2) {
        return true
    }
    if (!ignoreCase) {
        return false
    }
    val upper1 = Character.toUpperCase(c1)
    val upper2 = Character.toUpperCase(c2)
    return upper1 == upper2 || Character.toLowerCase(upper1) == Character.toLowerCase(upper2)
}

/**
 * Packs the four bounds into one value; the first pair is capped by the room the second pair
 * leaves in the packed value.
 */
public fun packBufferSizes(
    minCapacity: Int,
    maxCapacity: Int,
    headCapacity: Int,
    tailCapacity: Int
): Long {
    // Head and tail are capped at 262142, except that a tail of Int.MAX_VALUE is kept as the
    // marker for an unbounded tail.
    val actualHeadCapacity = Math.min(headCapacity, 262142)
    val actualTailCapacity = if (tailCapacity == Int.MAX_VALUE) Int.MAX_VALUE
    else Math.min(tailCapacity, 262142)
    // The budget key is the capped tail, or the capped head when the tail is unbounded: head 100
    // with tail Int.MAX_VALUE keys on 100, head 100 with tail 40000 keys on 40000.
    val actualMinCapacity = when {
        actualTailCapacity == Int.MAX_VALUE -> actualHeadCapacity
        else -> actualTailCapacity
    }
    // A larger key leaves a smaller budget: key 100 is below 8191 and gets 262142, key 40000 is
    // below 65535 and gets 32766, key 200000 gets 8190.
    val maxHeadTailCapacity = when {
        actualMinCapacity < 8191 -> 262142
        actualMinCapacity < 32767 -> 65534
        actualMinCapacity < 65535 -> 32766
        actualMinCapacity < 262143 -> 8190
        else -> {
            b1.b_2.l(actualMinCapacity)
            throw H6.b_2()
        }
    }
    // maxCapacity keeps Int.MAX_VALUE as its unbounded marker; any other value is limited to the
    // budget, so maxCapacity 50000 with budget 32766 becomes 32766.
    val actualMaxCapacity = if (maxCapacity != Int.MAX_VALUE) Math.min(
        maxHeadTailCapacity, maxCapacity)
    else Int.MAX_VALUE
    // minCapacity is always limited to the budget; the four values go to b1.b_2.a in the order
    // extra, max, head, tail.
    val actualExtraCapacity = Math.min(maxHeadTailCapacity, minCapacity)
    return b1.b_2.a(
        actualExtraCapacity, actualMaxCapacity, actualHeadCapacity, actualTailCapacity
    )
}

/**
 * Uses the same caps, budget table and Int.MAX_VALUE markers as packBufferSizes with the pairs
 * exchanged: minCapacity and maxCapacity are capped at 262142 and choose the budget, while
 * headCapacity and tailCapacity are limited by it. Example: (100, Int.MAX_VALUE, 500000, 70000)
 * keys on 100 for budget 262142, so the packed values are 100, Int.MAX_VALUE, 262142 and 70000.
 */
public fun packBufferSizesSwapped(
    minCapacity: Int,
    maxCapacity: Int,
    headCapacity: Int,
    tailCapacity: Int
): Long {
    val actualHeadCapacity = Math.min(minCapacity, 262142)
    val actualTailCapacity = if (maxCapacity == Int.MAX_VALUE) Int.MAX_VALUE
    else Math.min(maxCapacity, 262142)
    val actualMinCapacity = when {
        actualTailCapacity == Int.MAX_VALUE -> actualHeadCapacity
        else -> actualTailCapacity
    }
    val maxHeadTailCapacity = when {
        actualMinCapacity < 8191 -> 262142
        actualMinCapacity < 32767 -> 65534
        actualMinCapacity < 65535 -> 32766
        actualMinCapacity < 262143 -> 8190
        else -> {
            b1.b_2.l(actualMinCapacity)
            throw H6.b_2()
        }
    }
    val actualMaxCapacity = if (tailCapacity != Int.MAX_VALUE) Math.min(
        maxHeadTailCapacity, tailCapacity
    ) else Int.MAX_VALUE
    val actualExtraCapacity = Math.min(maxHeadTailCapacity, headCapacity)
    return b1.b_2.a(
        actualHeadCapacity, actualTailCapacity, actualExtraCapacity, actualMaxCapacity
    )
}

/**
 * Format the specified nanoseconds as a duration string.
 *
 * @param ns the duration in nanoseconds
 * @return a formatted duration string
 */
public fun formatDuration(ns: Long): String {
    // Each branch adds or subtracts half a unit before integer division, which truncates toward
    // zero, so counts round half away from zero: 1,499,999 ns gives (1,499,999 + 500,000) /
    // 1,000,000 = 1 in the ms branch, and -1,500 ns gives (-1,500 - 500) / 1,000 = -2 in a µs
    // branch.
    val s = when {
        ns <= -999500000L -> android.gov.nist.javax.sdp.fields.a_2.j((ns - 500000000) / 1000000000, " s ", StringBuilder())
        ns <= -999500L -> android.gov.nist.javax.sdp.fields.a_2.j((ns - 500000) / 1000000, " ms", StringBuilder())
        ns <= 0L -> android.gov.nist.javax.sdp.fields.a_2.j((ns - 500) / 1000, " \u00b5s", StringBuilder())
        // Each threshold sits half a unit below the next unit, so rounding never yields 1000 of
        // the smaller unit: 999,499 ns gives 999 in µs, while 999,500 ns already takes the ms
        // branch and gives 1; 0 ns lands in the ns <= 0 branch with count 0.
        ns < 999500L -> android.gov.nist.javax.sdp.fields.a_2.j((ns + 500) / 1000, " \u00b5s", StringBuilder())
        ns < 999500000L -> android.gov.nist.javax.sdp.fields.a_2.j((ns + 500000) / 1000000, " ms", StringBuilder())
        else -> android.gov.nist.javax.sdp.fields.a_2.j((ns + 500000000) / 1000000000, " s ", StringBuilder())
    }
    // %6s pads on the left to six characters and never truncates, so longer results come out
    // wider; the seconds branches pass the suffix " s " with a trailing space.
    return String.format("%6s", s)
}

/**
 * Turns an SSLSession into an E7.o_2 of protocol, cipher suite, local certificates and peer
 * certificates. A null cipher suite or protocol raises IllegalStateException, while the names
 * TLS_NULL_WITH_NULL_NULL, SSL_NULL_WITH_NULL_NULL and NONE raise IOException, the exception this
 * function declares.
 */
@Throws(IOException::class)
public fun readHandshake(session: SSLSession): E7.o_2 {
    val list: List<*> = N6.u_2.o

    val cipherSuiteString = session.cipherSuite ?: throw IllegalStateException("cipherSuite == null")
    if ("TLS_NULL_WITH_NULL_NULL" == cipherSuiteString || "SSL_NULL_WITH_NULL_NULL" == cipherSuiteString) {
        throw IOException("cipherSuite == $cipherSuiteString")
    }
    val cipherSuite = E7.i_2.b.c(cipherSuiteString)

    val tlsVersionString = session.protocol ?: throw IllegalStateException("tlsVersion == null")
    if ("NONE" == tlsVersionString) throw IOException("tlsVersion == NONE")
    val tlsVersion: E7.H_2 = c2.c_2.C(tlsVersionString)

    // An unverified peer makes peerCertificates throw SSLPeerUnverifiedException; that case and a
    // null array both fall back to the shared list N6.u_2.o, as do null local certificates.
    val peerCertificates: List<*> = try {
        val certificates = session.peerCertificates
        if (certificates != null) F7.b_2.m(*certificates) else list
    } catch (_: SSLPeerUnverifiedException) {
        list
    }

    val localCertificates = session.localCertificates
    return E7.o_2(
        tlsVersion,
        cipherSuite,
        if (localCertificates != null) F7.b_2.m(*localCertificates) else list,
        E7.m_2(0, peerCertificates)
    )
}

/**
 * Works only on the h0.d_2 variant that contentTypeOf builds; any other h0.k_2 fails the cast, and
 * the result is a new array copied from its collection b.
 */
public fun toStringArray(contentType: h0.k_2): Array<String> =
    ((contentType as h0.d_2).b as Collection<String>).toTypedArray()

/**
 * inputType 0 is InputType.TYPE_NULL, so a field set to take no typed input reports false and
 * every other input type reports true.
 */
public fun hasInputType(text: EditText): Boolean {
    return text.inputType != 0
}

/**
 * Returns true if app tracing is enabled.
 */
public fun isTraceTagEnabled(): Boolean {
    // From API 29 the check goes to A3.a_2.a(); only older releases reach the reflective path
    // below.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
        return A3.a_2.a()
    }

    try {
        // The field and method are looked up once and kept in the two fields; traceTagApp is
        // written before the method lookup, so a failed getMethod leaves it set while the handle
        // stays null.
        if (isTagEnabledMethod == null) {
            val traceClass = Trace::class.java
            val traceTagAppField = traceClass.getField("TRACE_TAG_APP")
            traceTagApp = traceTagAppField.getLong(null)
            isTagEnabledMethod = traceClass.getMethod("isTagEnabled", Long::class.javaPrimitiveType)
        }
        // isTagEnabled is static, so it is invoked with a null receiver and the cached tag.
        return isTagEnabledMethod!!.invoke(null, traceTagApp) as Boolean
    } catch (e: Exception) {
        // A failure inside isTagEnabled itself is unwrapped: a RuntimeException cause is rethrown
        // as is and any other cause is wrapped in RuntimeException, so only lookup and access
        // failures reach the log and return false.
        if (e is InvocationTargetException) {
            val cause = e.cause
            if (cause is RuntimeException) {
                throw cause
            } else {
                throw RuntimeException(cause)
            }
        }
        Log.v("Trace", "Unable to call isTagEnabled via reflection", e)
        return false
    }
}

public fun isPunctuation(codePoint: Int): Boolean {
    // getType values 20 to 24, 29 and 30 are Character's dash, start, end, connector and other
    // punctuation plus initial and final quote punctuation; '-' counts, while '$', a currency
    // symbol, does not.
    val type = Character.getType(codePoint)
    return type == 23 || type == 20 || type == 22 || type == 30 || type == 29 || type == 24 || type == 21
}

public fun isWhitespaceChar(c: Char): Boolean {
    // The two checks overlap but neither covers the other: Character.isWhitespace excludes the
    // no-break space U+00A0, which isSpaceChar accepts, and isSpaceChar rejects tab and newline,
    // which isWhitespace accepts.
    return Character.isWhitespace(c) || Character.isSpaceChar(c)
}

public fun createStateHolder(block: b7.e_2): i7.h_2 {
    val iterator = i7.h_2()
    iterator.r = N3.f_2.q(iterator, iterator, block)
    return iterator
}

/**
 * Collections.singletonList gives a fixed one-element list; add or remove on it throw
 * UnsupportedOperationException.
 */
public fun <T> singleOf(element: T): List<T> = Collections.singletonList(element)

/**
 * Reads back the record writeResponse writes, in the same order: status code, sent and received
 * times, a header count, then that many name:value lines. Each numeric line goes through parseInt
 * or parseLong, so a malformed number throws NumberFormatException.
 */
public fun readResponse(source: S7.D_2): c4.t_2 {
    val code = Integer.parseInt(source.H(Long.MAX_VALUE))
    val sentRequestMillis = java.lang.Long.parseLong(source.H(Long.MAX_VALUE))
    val receivedResponseMillis = java.lang.Long.parseLong(source.H(Long.MAX_VALUE))
    val headers = LinkedHashMap<String, Any?>()
    val headerCount = Integer.parseInt(source.H(Long.MAX_VALUE))
    for (index in 0 until headerCount) {
        val headerLine = source.H(Long.MAX_VALUE)
        // A header line without ':' fails with IllegalArgumentException; the name is what comes
        // before indexOfColon and the value everything after it, kept exactly as written.
        val indexOfColon = j7.l_2.Y0(headerLine, ':', 0, 6)
        if (indexOfColon == -1) {
            throw IllegalArgumentException("Unexpected header: $headerLine")
        }
        val name = j7.l_2.t1(headerLine.substring(0, indexOfColon)).toString()
        val value = headerLine.substring(indexOfColon + 1)
        // Names are lower-cased with Locale.ROOT so the result does not depend on the device
        // locale; names differing only in case share one list and values keep their order, so
        // Accept:a then accept:b give accept with [a, b].
        val lowercaseName = name.lowercase(Locale.ROOT)
        var names = headers[lowercaseName]
        if (names == null) {
            names = ArrayList<String>()
            headers[lowercaseName] = names
        }
        (names as MutableList<String>).add(value)
    }
    // The header map goes through N6.B_2.F0 into a c4.r_2; the last two constructor arguments are
    // null for every record read here.
    return c4.t_2(
        code,
        sentRequestMillis,
        receivedResponseMillis,
        c4.r_2(N6.B_2.F0(headers)),
        null,
        null
    )
}

/**
 * Gets the holder from E3.B_2.X with no input keys, then overwrites its c on every call with what
 * composer.k(d0.k_2.a) returns, so c tracks that value even when the holder is reused.
 */
public fun rememberSaveableStateHolder(composer: U.o_2): d0.f_2 {
    composer.X(-796079677)
    val holder = E3.B_2.X(arrayOf<Any>(), d0.f_2.e, d0.g_2.p, composer, 3072, 4) as d0.f_2
    holder.c = composer.k(d0.k_2.a) as d0.i_2
    composer.p(false)
    return holder
}

/**
 * Returns a copy of style in which every unset span and paragraph field is replaced by a concrete
 * default and the text direction markers are resolved against direction. Unset is detected field
 * by field: null for object fields, Int.MIN_VALUE or 0 for some int fields, and for packed Long
 * fields all-zero bits 32 to 39.
 */
public fun resolveDefaults(style: P0.K_2, direction: b1.m_2): P0.K_2 {
    val spanStyle = style.a
    val textForeground = spanStyle.a
    val textDrawStyle = if (textForeground == a1.n_2.a) P0.D_2.d else textForeground
    val fontSizeValue = spanStyle.b
    // A packed value with bits 32 to 39 all zero counts as unset whatever its low bits hold, so
    // such a font size becomes P0.D_2.a; letter spacing and line height use the same test.
    val fontSize = if ((fontSizeValue and 0xff00000000L) == 0L) P0.D_2.a else fontSizeValue
    val fontWeightValue = spanStyle.c
    val fontWeight = if (fontWeightValue == null) T0.s_2.s else fontWeightValue
    val fontStyleValue = spanStyle.d
    // A missing style or synthesis wraps 0 or 65535, so the result always holds a T0.o_2 and a
    // T0.p_2 rather than null.
    val fontStyle = T0.o_2(if (fontStyleValue != null) fontStyleValue.a else 0)
    val fontSynthesisValue = spanStyle.e
    val fontSynthesis = T0.p_2(if (fontSynthesisValue != null) fontSynthesisValue.a else 65535)
    val fontFamilyValue = spanStyle.f
    val fontFamily = if (fontFamilyValue == null) T0.i_2.o else fontFamilyValue
    val featureSettingsValue = spanStyle.g
    val fontFeatureSettings = if (featureSettingsValue == null) "" else featureSettingsValue
    var letterSpacing = spanStyle.h
    if ((letterSpacing and 0xff00000000L) == 0L) {
        letterSpacing = P0.D_2.b
    }
    val baselineShiftValue = spanStyle.i
    val baselineShift = a1.a_2(if (baselineShiftValue != null) baselineShiftValue.a else 0.0f)
    val transformValue = spanStyle.j
    val textGeometricTransform = if (transformValue == null) a1.q_2.c else transformValue
    // A null locale list is built from LocaleList.getDefault() and cached in W0.c_2.a under a lock
    // on its p field; it is rebuilt only when the default LocaleList object is a different
    // instance from the cached one, compared with !==.
    var localeList = spanStyle.k
    if (localeList == null) {
        val platformLocale = W0.c_2.a
        val defaultList = LocaleList.getDefault()
        synchronized(platformLocale.p as D5.e_2) {
            localeList = platformLocale.r as W0.b_2?
            if (localeList == null || defaultList !== platformLocale.q as LocaleList?) {
                val size = defaultList.size()
                val locales = ArrayList<W0.a_2>(size)
                for (index in 0 until size) {
                    val locale = defaultList.get(index)
                    locales.add(W0.a_2(locale))
                }
                localeList = W0.b_2(locales)
                platformLocale.q = defaultList
                platformLocale.r = localeList
            }
        }
    }
    val backgroundValue = spanStyle.l
    // Background uses 16L as its unset marker rather than a bit test.
    val background = if (backgroundValue == 16L) P0.D_2.c else backgroundValue
    val decorationValue = spanStyle.m
    val textDecoration = if (decorationValue == null) a1.l_2.b else decorationValue
    val shadowValue = spanStyle.n
    val shadow = if (shadowValue == null) n0.H_2.d else shadowValue
    val drawStyleValue = spanStyle.o
    val drawStyle = if (drawStyleValue == null) p0.f_2.b else drawStyleValue
    val resolvedSpanStyle = P0.C_2(
        textDrawStyle, fontSize, fontWeight, fontStyle, fontSynthesis, fontFamily, fontFeatureSettings,
        letterSpacing, baselineShift, textGeometricTransform, localeList, background, textDecoration,
        shadow, null, drawStyle
    )
    val paragraphStyle = style.b
    var textAlign = paragraphStyle.a
    // textAlign Int.MIN_VALUE becomes 5. textDirection 3 and Int.MIN_VALUE both depend on
    // direction: ordinal 0 gives 4 or 1, ordinal 1 gives 5 or 2, and any other ordinal throws
    // H6.b_2; other textDirection values are kept, so 3 with ordinal 1 yields 5.
    if (textAlign == Int.MIN_VALUE) {
        textAlign = 5
    }
    var textDirection = paragraphStyle.b
    if (textDirection == 3) {
        textDirection = when (direction.ordinal) {
            0 -> 4
            1 -> 5
            else -> throw H6.b_2()
        }
    } else if (textDirection == Int.MIN_VALUE) {
        textDirection = when (direction.ordinal) {
            0 -> 1
            1 -> 2
            else -> throw H6.b_2()
        }
    }
    val lineHeightValue = paragraphStyle.c
    val lineHeight = if ((lineHeightValue and 0xff00000000L) == 0L) P0.v_2.a else lineHeightValue
    val textIndentValue = paragraphStyle.d
    val textIndent = if (textIndentValue == null) a1.r_2.c else textIndentValue
    val lineBreakValue = paragraphStyle.g
    // lineBreak treats 0 as unset, while hyphens treats Int.MIN_VALUE as unset and falls back to
    // 1.
    val lineBreak = if (lineBreakValue == 0) a1.e_2.b else lineBreakValue
    val hyphensValue = paragraphStyle.h
    val hyphens = if (hyphensValue == Int.MIN_VALUE) 1 else hyphensValue
    val textMotionValue = paragraphStyle.i
    val textMotion = if (textMotionValue == null) a1.t_2.c else textMotionValue
    // platformStyle, lineHeightStyle and style.c pass through unchanged, nulls included.
    val platformStyle = paragraphStyle.e
    val lineHeightStyle = paragraphStyle.f
    val resolvedParagraphStyle = P0.u_2(
        textAlign, textDirection, lineHeight, textIndent, platformStyle, lineHeightStyle,
        lineBreak, hyphens, textMotion
    )
    val platformTextStyle = style.c
    return P0.K_2(resolvedSpanStyle, resolvedParagraphStyle, platformTextStyle)
}

public fun pairWith(first: Any?, second: String): M6.j_2 {
    return M6.j_2(first, second)
}

/**
 * Builds the clip for text: plain content when there are no span annotations, otherwise a
 * SpannableString where each span's style is written into a Parcel, Base64-encoded and attached as
 * an Annotation keyed androidx.compose.text.SpanStyle over that span's b to c range. Each present
 * field is written as a tag byte from 1 to 12 followed by its value, and unset fields are left
 * out, so this tag order is what a reader must expect.
 */
public fun toClipEntry(text: P0.g_2): F0.p0_2 {
    var spans: List<*> = N6.u_2.o
    val annotations = text.q
    // A null q is read through the fallback list N6.u_2.o, so only a non-empty annotation list
    // turns on span encoding.
    val empty = (if (annotations == null) spans else annotations).isEmpty()
    var content: CharSequence = text.p
    if (!empty) {
        val spannable = SpannableString(content)
        val encoder = android.javax.sip.o_2(1, false)
        encoder.p = Parcel.obtain()
        if (annotations != null) {
            spans = annotations
        }
        val size = spans.size
        for (index in 0 until size) {
            val range = spans.get(index) as P0.e_2
            // The Parcel is recycled and a fresh one obtained at the start of every span, so each
            // encoded string holds exactly one span's fields.
            val spanStyle = range.a as P0.C_2
            (encoder.p as Parcel).recycle()
            encoder.p = Parcel.obtain()
            val color = spanStyle.a.b()
            val unspecifiedColor = n0.p_2.g
            // Color and background are written only when n0.p_2.c says they differ from n0.p_2.g.
            if (!n0.p_2.c(color, unspecifiedColor)) {
                encoder.h(1.toByte())
                val colorValue = spanStyle.a.b()
                (encoder.p as Parcel).writeLong(colorValue)
            }
            val unspecifiedSize = b1.o_2.c
            val fontSize = spanStyle.b
            // Font size and letter spacing are both skipped when equal to b1.o_2.c and otherwise
            // written through encoder.k.
            val sameSize = b1.o_2.a(fontSize, unspecifiedSize)
            var synthesisCode = 2
            if (!sameSize) {
                encoder.h(2.toByte())
                encoder.k(fontSize)
            }
            val fontWeight = spanStyle.c
            if (fontWeight != null) {
                encoder.h(3.toByte())
                (encoder.p as Parcel).writeInt(fontWeight.o)
            }
            val fontStyle = spanStyle.d
            if (fontStyle != null) {
                encoder.h(4.toByte())
                val styleValue = fontStyle.a
                // Style value 1 writes 1; every other value, 0 included, writes 0.
                encoder.h(if (styleValue == 0 || styleValue != 1) 0.toByte() else 1.toByte())
            }
            val fontSynthesis = spanStyle.e
            if (fontSynthesis != null) {
                encoder.h(5.toByte())
                val synthesisValue = fontSynthesis.a
                // Synthesis values map to bytes as 0 to 0, 65535 to 1, 1 to 2 (the starting value
                // of synthesisCode), 2 to 3, and anything else to 0.
                if (synthesisValue != 0) {
                    if (synthesisValue == 65535) {
                        synthesisCode = 1
                    } else if (synthesisValue != 1) {
                        if (synthesisValue == 2) {
                            synthesisCode = 3
                        } else {
                            synthesisCode = 0
                        }
                    }
                } else {
                    synthesisCode = 0
                }
                encoder.h(synthesisCode.toByte())
            }
            val featureSettings = spanStyle.g
            if (featureSettings != null) {
                encoder.h(6.toByte())
                (encoder.p as Parcel).writeString(featureSettings)
            }
            val letterSpacing = spanStyle.h
            if (!b1.o_2.a(letterSpacing, unspecifiedSize)) {
                encoder.h(7.toByte())
                encoder.k(letterSpacing)
            }
            val baselineShift = spanStyle.i
            if (baselineShift != null) {
                encoder.h(8.toByte())
                // Baseline shift writes one float and the geometric transform two, a then b, all
                // through encoder.j.
                encoder.j(baselineShift.a)
            }
            val transform = spanStyle.j
            if (transform != null) {
                encoder.h(9.toByte())
                encoder.j(transform.a)
                encoder.j(transform.b)
            }
            val background = spanStyle.l
            if (!n0.p_2.c(background, unspecifiedColor)) {
                encoder.h(10.toByte())
                (encoder.p as Parcel).writeLong(background)
            }
            val decoration = spanStyle.m
            if (decoration != null) {
                encoder.h(11.toByte())
                (encoder.p as Parcel).writeInt(decoration.a)
            }
            val shadow = spanStyle.n
            if (shadow != null) {
                encoder.h(12.toByte())
                (encoder.p as Parcel).writeLong(shadow.a)
                val offset = shadow.b
                // The shadow offset is a packed Long: its high 32 bits become the first float and
                // its low 32 bits the second, followed by shadow.c.
                encoder.j(java.lang.Float.intBitsToFloat((offset shr 32).toInt()))
                encoder.j(java.lang.Float.intBitsToFloat((offset and 0xffffffffL).toInt()))
                encoder.j(shadow.c)
            }
            val encoded = Base64.encodeToString((encoder.p as Parcel).marshall(), 0)
            spannable.setSpan(Annotation("androidx.compose.text.SpanStyle", encoded), range.b, range.c, 33)
        }
        content = spannable
    }
    // The label is always "plain text"; only the content differs between the original text and the
    // annotated spannable.
    val clipData = ClipData.newPlainText("plain text", content)
    return F0.p0_2(clipData)
}

public fun writeResponse(response: c4.t_2, sink: S7.C_2) {
    // Writes the record readResponse reads: code, the two times, the count of header values and
    // one name:value line per value, each ended by byte 10, a newline. Values follow ':' with no
    // added space, so they read back exactly.
    sink.a(response.a.toLong())
    sink.s(10)
    sink.a(response.b)
    sink.s(10)
    sink.a(response.c)
    sink.s(10)
    val entries = response.d.a.entries
    // The count is of values, not names, because each value gets its own line: accept with [a, b]
    // writes 2 and then accept:a and accept:b.
    var headerCount = 0
    for (entry in entries) {
        headerCount += (entry.value as List<*>).size
    }
    sink.a(headerCount.toLong())
    sink.s(10)
    for (entry in entries) {
        for (value in entry.value as List<String>) {
            sink.G(entry.key as String)
            sink.G(":")
            sink.G(value)
            sink.s(10)
        }
    }
}

/**
 * Wraps hint, as M7.l_2.t0 returns it, in h0.d_2, the only variant toStringArray accepts.
 */
public fun contentTypeOf(hint: String): h0.d_2 {
    return h0.d_2(M7.l_2.t0(hint))
}

/**
 * When span is 0 or negative, B.a_2.a is called with a message before span is returned widened to
 * Long, so 3 gives 3L.
 */
public fun gridItemSpan(span: Int): Long {
    if (!(span > 0)) {
        B.a_2.a("The span value should be higher than 0")
    }
    return span.toLong()
}

/**
 * Each pair is computed only when the caller left it at 0 in changed; otherwise the caller's bits
 * are kept. composer.O receives bit 0 and whether the three pairs differ from 146, the
 * all-unchanged sum 2 + 16 + 128, and its result picks between the popup branch and R().
 */
public fun HandlePopup(offsetProvider: P.l_2, alignment: g0.e_2, content: c0.d_2, composer: U.o_2, changed: Int) {
    composer.Z(476043083)
    var dirty: Int
    if ((changed and 6) == 0) {
        dirty = (if (if ((changed and 8) == 0) composer.g(offsetProvider) else composer.i(offsetProvider)) 4 else 2) or changed
    } else {
        dirty = changed
    }
    if ((changed and 0x30) == 0) {
        dirty = dirty or (if (composer.g(alignment)) 32 else 16)
    }
    if ((changed and 0x180) == 0) {
        dirty = dirty or (if (composer.i(content)) 256 else 128)
    }
    if (composer.O(dirty and 1, (dirty and 0x93) != 146)) {
        // The position provider P.k_2 is rebuilt when alignment's pair is 32, when
        // offsetProvider's pair is 4, or when bit 8 is set and composer.g reports offsetProvider
        // changed.
        val invalid = ((dirty and 0x70) == 32) or ((dirty and 0xe) == 4 || ((dirty and 8) != 0 && composer.g(offsetProvider)))
        var rememberedProvider = composer.L()
        if (invalid || rememberedProvider === U.k_2.a) {
            rememberedProvider = P.k_2(alignment, offsetProvider)
            composer.i0(rememberedProvider)
        }
        // dirty shl 3 and 0x1c00 moves content's pair from 0x180 up one slot, so 256 becomes 2048.
        f1.i_2.a(
            rememberedProvider as P.k_2, null, f1.v_2(false, f1.w_2.Inherit, false), content, composer,
            ((dirty shl 3) and 0x1c00) or 0x180, 2
        )
    } else {
        composer.R()
    }
    val scope = composer.t()
    if (scope != null) {
        scope.d = C0.e0_2(offsetProvider, alignment, content, changed, 2)
    }
}

/**
 * minTouchTargetSize is never compared, its pair being forced to 0x2000, and size has no pair at
 * all, so neither can block skipping; 0x82493 and 533650 test bit 0 and the six lower bits as
 * CallPromptDialog does.
 */
public fun SelectionHandle(
    offsetProvider: P.l_2,
    isStartHandle: Boolean,
    direction: a1.j_2,
    handlesCrossed: Boolean,
    minTouchTargetSize: Long,
    size: Float,
    modifier: g0.r_2,
    composer: U.o_2,
    changed: Int
) {
    var minTouchTarget = minTouchTargetSize
    composer.Z(-466280168)
    var dirty: Int
    if ((changed and 6) == 0) {
        dirty = (if (if ((changed and 8) == 0) composer.g(offsetProvider) else composer.i(offsetProvider)) 4 else 2) or changed
    } else {
        dirty = changed
    }
    if ((changed and 0x30) == 0) {
        dirty = dirty or (if (composer.h(isStartHandle)) 32 else 16)
    }
    if ((changed and 0x180) == 0) {
        dirty = dirty or (if (composer.g(direction)) 256 else 128)
    }
    if ((changed and 0xc00) == 0) {
        dirty = dirty or (if (composer.h(handlesCrossed)) 2048 else 1024)
    }
    if ((changed and 0x6000) == 0) {
        dirty = dirty or 0x2000
    }
    if ((0x180000 and changed) == 0) {
        dirty = dirty or (if (composer.g(modifier)) 1048576 else 524288)
    }
    val restartTouchTarget: Long
    if (composer.O(dirty and 1, (0x82493 and dirty) != 533650)) {
        composer.T()
        val resolved: Int
        // With bit 0 of changed set and composer.z() false, the passed minTouchTargetSize is kept;
        // otherwise it is replaced by the constant, and restartTouchTarget carries whichever was
        // used into the stored object.
        if ((changed and 1) != 0 && !composer.z()) {
            composer.R()
            resolved = dirty and 0xe000.inv()
        } else {
            resolved = dirty and 0xe000.inv()
            minTouchTarget = 9205357640488583168L
        }
        composer.q()
        val isLeft: Boolean
        // The handle is on the left for a start handle in Ltr without crossing or in Rtl with
        // crossing, and for an end handle in the other two cases; a start handle in Ltr with
        // crossed handles is not on the left.
        if (isStartHandle) {
            if ((direction != a1.j_2.Ltr || handlesCrossed) && (direction != a1.j_2.Rtl || !handlesCrossed)) {
                isLeft = false
            } else {
                isLeft = true
            }
        } else {
            if (direction == a1.j_2.Ltr && !handlesCrossed || direction == a1.j_2.Rtl && handlesCrossed) {
                isLeft = false
            } else {
                isLeft = true
            }
        }
        val alignment = if (isLeft) g0.a_2.b else g0.a_2.a
        val providerBits = resolved and 0xe
        // The semantics block P.e_2 is rebuilt when isStartHandle's pair is 32, when
        // offsetProvider's pair is 4 or bit 8 and composer.i report a change, or when isLeft
        // differs from last time.
        val invalid = ((resolved and 0x70) == 32) or
                (providerBits == 4 || ((resolved and 8) != 0 && composer.i(offsetProvider))) or composer.h(isLeft)
        var rememberedSemantics = composer.L()
        if (invalid || rememberedSemantics === U.k_2.a) {
            rememberedSemantics = P.e_2(offsetProvider, isStartHandle, isLeft)
            composer.i0(rememberedSemantics)
        }
        val semanticsModifier = M0.k_2.a(modifier, false, rememberedSemantics as b7.c_2)
        val viewConfiguration = composer.k(F0.u0_2.s) as F0.l1_2
        restartTouchTarget = minTouchTarget
        // Only offsetProvider's pair is forwarded; the content slot is always 0x180.
        HandlePopup(
            offsetProvider, alignment,
            c0.j_2.d(1365123137, P.c_2(viewConfiguration, minTouchTarget, isLeft, semanticsModifier, offsetProvider), composer),
            composer, providerBits or 0x180
        )
    } else {
        composer.R()
        restartTouchTarget = minTouchTarget
    }
    val scope = composer.t()
    if (scope != null) {
        scope.d = P.d_2(offsetProvider, isStartHandle, direction, handlesCrossed, restartTouchTarget, size, modifier, changed)
    }
}

/**
 * Emits C.c_2.d with modifier sized by P.y_2.a and P.y_2.b and extended through g0.a_2.a with
 * P.h_2(iconVisible, isLeft); modifier's pair is only computed when changed and 6 is 0.
 */
public fun DefaultSelectionHandle(modifier: g0.r_2, iconVisible: b7.a_2, isLeft: Boolean, composer: U.o_2, changed: Int) {
    composer.Z(2111672474)
    val dirty = (if ((changed and 6) == 0) (if (composer.g(modifier)) 4 else 2) or changed else changed) or
            (if (composer.i(iconVisible)) 32 else 16) or (if (composer.h(isLeft)) 256 else 128)
    if (composer.O(dirty and 1, (dirty and 0x93) != 146)) {
        C.c_2.d(
            composer,
            g0.a_2.a(androidx.compose.foundation.layout.c_2.n(modifier, P.y_2.a, P.y_2.b), P.h_2(iconVisible, isLeft))
        )
    } else {
        composer.R()
    }
    val scope = composer.t()
    if (scope != null) {
        scope.d = P.f_2(modifier, iconVisible, isLeft, changed)
    }
}

/**
 * %-22s left-aligns message in 22 characters without truncating, so the task parts line up:
 * queue.b, a space, the padded message, a colon and task.a.
 */
public fun logTask(task: H7.a_2, queue: H7.c_2, message: String) {
    H7.d_2.i.fine(queue.b + " " + String.format("%-22s", message) + ": " + task.a)
}

/**
 * android.os.Trace rejects section names longer than 127 characters, so longer labels keep only
 * their first 127; each call still needs a matching Trace.endSection on the same thread.
 */
public fun beginTraceSection(label: String) {
    val finalLabel = if (label.length > 127) label.substring(0, 127) else label
    Trace.beginSection(finalLabel)
}
