/*
 * Collects unrelated top-level helpers that share only two mutable fields, traceTagApp and
 * isTagEnabledMethod, which isTraceTagEnabled fills on first use. Small pure functions cover radix
 * and overflow checks, character classes, duration formatting and the packing of four capacity
 * bounds into one Long. readResponse and writeResponse read and write the same newline-separated
 * record, so a record written by one is read back by the other with header names lower-cased.
 * createWorkManagerComponents wires executors, the WorkManager database, trackers and schedulers
 * in one fixed order. The remaining functions take a composer and a changed bit mask and build a
 * dirty mask with one bit pair per parameter. They call only composer.R() when every pair reads
 * unchanged and composer.B() is true, and end by storing an object built from their raw arguments
 * in the d field of whatever composer.t() returns.
 */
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

public fun normalWeight(): T0.s_2 = T0.s_2.t

public fun boldWeight(): T0.s_2 = T0.s_2.u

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
 * Returns the model to hand to image loading: null for a null model, the model itself when
 * cacheMode is FULL and no cache key is found, and otherwise a g4.g_2 request kept through the
 * composer and rebuilt only when its key or cache mode changes. Every return path calls p(false)
 * once per X call made before it: once on each early return, twice at the end.
 */
public fun rememberImageModel(model: Any?, cacheMode: Y7.c_2, composer: U.o_2, changed: Int): Any? {
    composer.X(-1047877239)
    var cacheKey: String? = null
    if (model == null) {
        composer.p(false)
        return null
    }
    val url: String? = if (model is String) model else null
    // Only String models matching /media can yield a cache key: the token after t= is cut,
    // Base64-decoded and parsed as JSON, and a non-empty sid gives the key media:<sid>. Any
    // failure there is swallowed and leaves cacheKey null, so such URLs behave like any other
    // model.
    if (url != null && (j7.l_2.T0(url, "/media?") || j7.s_2.H0(url, "/media", false))) {
        val token = j7.l_2.q1(j7.l_2.o1(url, "t=", ""), '&')
        if (token.length != 0) {
            try {
                val payload = Base64.decode(j7.l_2.q1(token, '.'), 11)
                val charset = j7.a_2.a
                val json = String(payload, charset)
                val sid = JSONObject(json).optString("sid")
                if (sid != null && sid.length != 0) {
                    cacheKey = "media:$sid"
                }
            } catch (e: Exception) {
            }
        }
    }
    val full = Y7.c_2.FULL
    if (cacheMode == full && cacheKey == null) {
        composer.p(false)
        return model
    }
    val context = composer.k(AndroidCompositionLocals_androidKt.b) as Context
    // The kept request is keyed on cacheKey when there is one, so two URLs with different tokens
    // but the same sid keep the first request, including the model it was built from.
    val key: Any = cacheKey ?: model
    composer.X(-1633490746)
    val keyChanged = composer.g(key)
    // When changed and 0x70 is 0 or at least 0x40, composer.e decides whether cacheMode changed;
    // for 0x10, 0x20 or 0x30 it is not consulted, and bit 0x20 set with 0x10 clear counts as
    // changed directly.
    val invalid = (((changed and 0x70) xor 0x30) > 32 && composer.e(cacheMode.ordinal) || (changed and 0x30) == 32) or keyChanged
    var request = composer.L()
    if (invalid || request === U.k_2.a) {
        val builder = g4.d_2(context)
        builder.c = model
        // The cache key fields e and g are set only when there is a key and cacheMode is not NONE.
        if (cacheKey != null && cacheMode != Y7.c_2.NONE) {
            builder.e = cacheKey
            builder.g = cacheKey
        }
        // The two policies resolve as: FULL sets l and k ENABLED, NONE sets both DISABLED, and any
        // other mode sets l DISABLED and k ENABLED.
        builder.l = if (cacheMode == full) g4.b_2.ENABLED else g4.b_2.DISABLED
        builder.k = if (cacheMode != full && cacheMode == Y7.c_2.NONE) g4.b_2.DISABLED else g4.b_2.ENABLED
        request = builder.a()
        composer.i0(request)
    }
    val imageRequest = request as g4.g_2
    composer.p(false)
    composer.p(false)
    return imageRequest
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
 * Calls only composer.R() when the low two bits of changed ORed with 4 or 2 equal 2, which needs
 * composer.i(item) false, bit 0 of changed clear and composer.B() true; otherwise the card body
 * receives item, item.b, entry and the status C8.v_2.d derives from entry.d.o. The object stored
 * at the end is A8.e_2 with selector 4, the type HistoryRow, PaymentProofCard and CallScreen use
 * with 3, 2 and 11.
 */
public fun ItemStatusCard(item: h8.i_2, composer: U.o_2, changed: Int) {
    composer.Z(2115611018)
    if ((((if (composer.i(item)) 4 else 2) or changed) and 3) == 2 && composer.B()) {
        composer.R()
    } else {
        val entry = item.a
        val status = C8.v_2.d(entry.d.o)
        M7.d_2.e(
            null, null, null, null, null,
            c0.j_2.d(-956849404, A8.r_2(item, item.b, status, entry, 1), composer), composer,
            1572864, 63
        )
    }
    val scope = composer.t()
    if (scope != null) {
        scope.d = A8.e_2(changed, 4, item)
    }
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

/**
 * Shows the call UI for manager inside a full-size box: an incoming banner while incoming is set
 * and the call state is V7.F_2, a prompt dialog while it is V7.E_2, and the V7.N_2.b panel with
 * three actions while it is V7.D_2. It keeps a coroutine scope, a nullable result text and a busy
 * flag, each created once, plus a launcher from e6.b_2.r0 for contract k.a_2(3) whose callback
 * captures them. Every callback is kept and rebuilt only when a value it captures compares
 * changed.
 */
public fun CallScreen(manager: V7.B_2, composer: U.o_2, changed: Int) {
    composer.Z(475806900)
    // Only manager has a pair; managerBits == 4, used by every callback below, is true when bit 2
    // came from changed or from composer.i(manager).
    val dirty = changed or (if (composer.i(manager)) 4 else 2)
    if ((dirty and 3) == 2 && composer.B()) {
        composer.R()
    } else {
        val callState = N3.f_2.p(manager.f, composer)
        val incomingCall = N3.f_2.p(manager.h, composer)
        val context = composer.k(AndroidCompositionLocals_androidKt.b) as Context
        var rememberedScope = composer.L()
        val empty = U.k_2.a
        if (rememberedScope === empty) {
            rememberedScope = U.b_2.o(composer)
            composer.i0(rememberedScope)
        }
        val coroutineScope = rememberedScope as m7.w_2
        composer.X(1849434622)
        var rememberedResult = composer.L()
        if (rememberedResult === empty) {
            rememberedResult = U.b_2.v(null)
            composer.i0(rememberedResult)
        }
        val resultState = rememberedResult as U.X_2
        var rememberedBusy = C4.a_2.g(1849434622, composer, false)
        if (rememberedBusy === empty) {
            rememberedBusy = U.b_2.v(java.lang.Boolean.FALSE)
            composer.i0(rememberedBusy)
        }
        val busyState = rememberedBusy as U.X_2
        composer.p(false)
        val state = callState.getValue() as V7.G_2
        // activeCall is non-null only in the V7.E_2 state, and isVideo is false whenever there is
        // no active call.
        val activeCall: V7.E_2? = if (state is V7.E_2) state else null
        val isVideo = (if (activeCall != null) activeCall.b else null) == app.data.model.A_2.VIDEO
        val contract = k.a_2(3)
        composer.X(-1224400529)
        val callbackChanged = composer.i(context) or composer.h(isVideo) or composer.i(coroutineScope)
        val managerBits = dirty and 0xe
        val callbackInvalid = callbackChanged or (managerBits == 4 || composer.i(manager))
        var rememberedCallback = composer.L()
        if (callbackInvalid || rememberedCallback === empty) {
            rememberedCallback = V7.d_2(context, isVideo, resultState, coroutineScope, busyState, manager)
            composer.i0(rememberedCallback)
        }
        val onResult = rememberedCallback as b7.c_2
        composer.p(false)
        val launcher = e6.b_2.r0(contract, onResult, composer, 0)
        val modifierCompanion = g0.o_2.b
        val fillMaxSize = androidx.compose.foundation.layout.c_2.c
        val boxPolicy = C.r_2.d(g0.c_2.o, false)
        val boxHash = composer.P
        val boxLocals = composer.m()
        val boxModifier = g0.a_2.c(composer, fillMaxSize)
        val nodeFactory = E0.j_2.b
        composer.b0()
        if (composer.O) {
            composer.l(nodeFactory)
        } else {
            composer.l0()
        }
        U.b_2.A(composer, E0.j_2.f, boxPolicy)
        U.b_2.A(composer, E0.j_2.e, boxLocals)
        val setCompositeKeyHash = E0.j_2.g
        if (composer.O || composer.L() != boxHash) {
            i6.h_2.n(boxHash, composer, boxHash, setCompositeKeyHash)
        }
        U.b_2.A(composer, E0.j_2.d, boxModifier)
        val boxScope = androidx.compose.foundation.layout.b_2.a
        val incoming = incomingCall.getValue() as h8.j4_2?
        IncomingCallEffect(0, composer, incoming != null && callState.getValue() is V7.F_2)
        composer.X(570825822)
        if (incoming != null && callState.getValue() is V7.F_2) {
            val contact: app.data.model.O3_2? = incoming.f
            val displayName: String
            // A missing contact or a blank name shows the fallback "Correspondant".
            if (contact == null || j7.l_2.b1(contact.d)) {
                displayName = "Correspondant"
            } else {
                displayName = contact.d
            }
            composer.X(-1633490746)
            val acceptChanged = (managerBits == 4 || composer.i(manager)) or composer.i(incoming)
            var rememberedAccept = composer.L()
            if (acceptChanged || rememberedAccept === empty) {
                // Accept and decline are both V7.e_2 over manager and incoming, told apart by
                // selector 0 and 1, and each is rebuilt when manager or incoming changes.
                rememberedAccept = V7.e_2(manager, incoming, 0)
                composer.i0(rememberedAccept)
            }
            val onAccept = rememberedAccept as b7.a_2
            composer.p(false)
            composer.X(-1633490746)
            val declineChanged = (managerBits == 4 || composer.i(manager)) or composer.i(incoming)
            var rememberedDecline = composer.L()
            if (declineChanged || rememberedDecline === empty) {
                rememberedDecline = V7.e_2(manager, incoming, 1)
                composer.i0(rememberedDecline)
            }
            val onDecline = rememberedDecline as b7.a_2
            composer.p(false)
            val bannerModifier = boxScope.a(modifierCompanion, g0.c_2.p)
            IncomingCallBanner(displayName, incoming.d, onAccept, onDecline, bannerModifier, composer, 0)
        }
        composer.p(false)
        composer.X(570849784)
        if (activeCall != null) {
            // The dialog shows busy when the call's own h is set or the local busy flag is true;
            // its label falls back to the kept result text when the call has none.
            val busy = activeCall.h || (busyState.getValue() as Boolean)
            val callLabel = activeCall.g
            val shownLabel = if (callLabel == null) busyLabel(resultState) else callLabel
            composer.X(-1224400529)
            // The start action V7.f_2 captures the launcher, isVideo, context, scope, both states
            // and manager, and is rebuilt when any of those compares changed.
            val startChanged = composer.h(isVideo) or composer.i(context) or composer.i(coroutineScope) or
                    (managerBits == 4 || composer.i(manager)) or composer.i(launcher)
            var rememberedStart = composer.L()
            if (startChanged || rememberedStart === empty) {
                val startAction = V7.f_2(launcher, isVideo, context, coroutineScope, resultState, busyState, manager)
                composer.i0(startAction)
                rememberedStart = startAction
            }
            val onStart = rememberedStart as b7.a_2
            composer.p(false)
            composer.X(-1633490746)
            val dismissChanged = managerBits == 4 || composer.i(manager)
            var rememberedDismiss = composer.L()
            if (dismissChanged || rememberedDismiss === empty) {
                rememberedDismiss = B7.p_2(18, manager, resultState)
                composer.i0(rememberedDismiss)
            }
            val onDismiss = rememberedDismiss as b7.a_2
            composer.p(false)
            CallPromptDialog(activeCall.a, activeCall.b, activeCall.c, busy, shownLabel, onStart, onDismiss, composer, 0)
        }
        composer.p(false)
        // The state is read again here instead of reusing state, and the ended panel shows only
        // when that value is V7.D_2.
        val endState = callState.getValue() as V7.G_2
        val endedCall: V7.D_2? = if (endState is V7.D_2) endState else null
        composer.X(570868351)
        if (endedCall != null) {
            composer.X(5004770)
            val primaryChanged = managerBits == 4 || composer.i(manager)
            var rememberedPrimary = composer.L()
            if (primaryChanged || rememberedPrimary === empty) {
                // The three actions are V7.g_2 over manager with selectors 0, 1 and 2, each kept
                // separately and rebuilt when manager changes.
                rememberedPrimary = V7.g_2(manager, 0)
                composer.i0(rememberedPrimary)
            }
            val primaryAction = rememberedPrimary as b7.a_2
            composer.p(false)
            composer.X(5004770)
            val secondaryChanged = managerBits == 4 || composer.i(manager)
            var rememberedSecondary = composer.L()
            if (secondaryChanged || rememberedSecondary === empty) {
                rememberedSecondary = V7.g_2(manager, 1)
                composer.i0(rememberedSecondary)
            }
            val secondaryAction = rememberedSecondary as b7.a_2
            composer.p(false)
            composer.X(5004770)
            val tertiaryChanged = managerBits == 4 || composer.i(manager)
            var rememberedTertiary = composer.L()
            if (tertiaryChanged || rememberedTertiary === empty) {
                rememberedTertiary = V7.g_2(manager, 2)
                composer.i0(rememberedTertiary)
            }
            val tertiaryAction = rememberedTertiary as b7.a_2
            composer.p(false)
            V7.N_2.b(endedCall, primaryAction, secondaryAction, tertiaryAction, composer, 0)
        }
        composer.p(false)
        // p(true) pairs with the b0() that began the box, just as each p(false) above pairs with
        // an X call.
        composer.p(true)
    }
    val scope = composer.t()
    if (scope != null) {
        scope.d = A8.e_2(changed, 11, manager)
    }
}

/**
 * Reads resultState as a nullable String; null passes straight through as the dialog label.
 */
private fun busyLabel(resultState: U.X_2): String? = resultState.getValue() as String?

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
 * Each of the seven parameters owns a bit pair in dirty: 4 or 2, 32 or 16, 256 or 128, 2048 or
 * 1024, 16384 or 8192, 131072 or 65536, and 1048576 or 524288, the larger when the composer
 * reports a change. Masking with 0x92493 keeps bit 0 and the lower bit of each pair, and 599186 is
 * exactly the sum of all seven lower bits, so composer.R() alone runs only when nothing changed,
 * bit 0 is clear and composer.B() is true.
 */
public fun CallPromptDialog(
    direction: V7.J_2,
    kind: app.data.model.A_2,
    peerName: String,
    busy: Boolean,
    label: String?,
    onStart: b7.a_2,
    onDismiss: b7.a_2,
    composer: U.o_2,
    changed: Int
) {
    composer.Z(-210925038)
    val dirty = changed or (if (composer.e(direction.ordinal)) 4 else 2) or (if (composer.e(kind.ordinal)) 32 else 16) or
            (if (composer.g(peerName)) 256 else 128) or (if (composer.h(busy)) 2048 else 1024) or
            (if (composer.g(label)) 16384 else 8192) or (if (composer.i(onStart)) 131072 else 65536) or
            (if (composer.i(onDismiss)) 1048576 else 524288)
    if ((0x92493 and dirty) == 599186 && composer.B()) {
        composer.R()
    } else {
        // Texts are French: the kind reads vidéo or audio, the title pieces use " à " when this
        // side is CALLER and " entrant de " otherwise, and the confirm label reads Démarrer for
        // the caller and Accepter for the callee.
        val kindLabel = if (kind == app.data.model.A_2.VIDEO) "vid\u00e9o" else "audio"
        val caller = V7.J_2.CALLER
        val title = if (direction == caller) android.gov.nist.javax.sdp.fields.a_2.o("Appel ", kindLabel, " \u00e0 ", peerName)
        else android.gov.nist.javax.sdp.fields.a_2.o("Appel ", kindLabel, " entrant de ", peerName)
        val confirmLabel = if (direction == caller) "D\u00e9marrer" else "Accepter"
        composer.X(-1633490746)
        // The dismiss request is rebuilt when onDismiss's pair reads 1048576 or busy's reads 2048,
        // the two values D8.I0_2 captures.
        val invalid = ((dirty and 0x380000) == 1048576) or ((dirty and 0x1c00) == 2048)
        var rememberedDismiss = composer.L()
        if (invalid || rememberedDismiss === U.k_2.a) {
            rememberedDismiss = D8.I0_2(busy, onDismiss, 1)
            composer.i0(rememberedDismiss)
        }
        val onDismissRequest = rememberedDismiss as b7.a_2
        composer.p(false)
        E3.B_2.k(
            onDismissRequest, null,
            c0.j_2.d(-1012557598, V7.j_2(kind, label, title, busy, onDismiss, confirmLabel, onStart), composer),
            composer, 384
        )
    }
    val scope = composer.t()
    if (scope != null) {
        // The stored object receives the raw changed, not dirty, together with every original
        // argument.
        scope.d = V7.a_2(direction, kind, peerName, busy, label, onStart, onDismiss, changed)
    }
}

/**
 * Wraps hint, as M7.l_2.t0 returns it, in h0.d_2, the only variant toStringArray accepts.
 */
public fun contentTypeOf(hint: String): h0.d_2 {
    return h0.d_2(M7.l_2.t0(hint))
}

/**
 * Bit 8 of changed picks how item is compared, composer.g when clear and composer.i when set;
 * either way a reported change gives the pair 4 and blocks skipping.
 */
public fun InfoCard(item: h8.w3_2, composer: U.o_2, changed: Int) {
    composer.Z(1732696689)
    if ((((if (if ((changed and 8) == 0) composer.g(item) else composer.i(item)) 4 else 2) or changed) and 3) == 2 && composer.B()) {
        composer.R()
    } else {
        M7.d_2.e(null, null, null, null, null, c0.j_2.d(1885923947, C8.A_2(0, item), composer), composer, 1572864, 63)
    }
    val scope = composer.t()
    if (scope != null) {
        scope.d = C8.i_2(changed, 1, item)
    }
}

/**
 * Mask 0x13 keeps bit 0 and the lower bits of the state and index pairs, and 18 is 2 + 16, so only
 * composer.R() runs when neither changed and composer.B() is true.
 */
public fun PackStateCard(state: C8.X_2, index: Int, composer: U.o_2, changed: Int) {
    composer.Z(1261871410)
    if ((((if (composer.i(state)) 4 else 2) or changed or (if (composer.e(index)) 32 else 16)) and 0x13) == 18 && composer.B()) {
        composer.R()
    } else {
        M7.d_2.e(null, null, null, null, null, c0.j_2.d(-1036170452, C8.B_2(index, state), composer), composer, 1572864, 63)
    }
    val scope = composer.t()
    if (scope != null) {
        scope.d = C8.i_2(state, index, changed)
    }
}

/**
 * Lays out label above value in a column: the label in typography style o and theme color c, the
 * value in style h with weight T0.s_2.u, the weight boldWeight returns. The label pair is only
 * computed when changed and 6 is 0, while value and modifier are always compared.
 */
public fun LabeledValue(changed: Int, composer: U.o_2, modifier: g0.r_2, label: String, value: String) {
    composer.Z(192941969)
    val dirty = (if ((changed and 6) == 0) changed or (if (composer.g(label)) 4 else 2) else changed) or
            (if (composer.g(value)) 32 else 16) or (if (composer.g(modifier)) 256 else 128)
    if ((dirty and 0x93) == 146 && composer.B()) {
        composer.R()
    } else {
        val columnPolicy = C.z_2.a(C.k_2.c, g0.c_2.A, composer, 0)
        val columnHash = composer.P
        val columnLocals = composer.m()
        val columnModifier = g0.a_2.c(composer, modifier)
        val nodeFactory = E0.j_2.b
        composer.b0()
        if (composer.O) {
            composer.l(nodeFactory)
        } else {
            composer.l0()
        }
        U.b_2.A(composer, E0.j_2.f, columnPolicy)
        U.b_2.A(composer, E0.j_2.e, columnLocals)
        val setCompositeKeyHash = E0.j_2.g
        if (composer.O || composer.L() != columnHash) {
            i6.h_2.n(columnHash, composer, columnHash, setCompositeKeyHash)
        }
        U.b_2.A(composer, E0.j_2.d, columnModifier)
        val typography = R.j2_2.a
        val labelStyle = (composer.k(typography) as R.i2_2).o
        composer.X(-1052559168)
        val colors = composer.k(L8.b_2.e) as L8.c_2
        composer.p(false)
        // dirty and 0xe hands label's pair to the text call's first slot; for value, dirty shr 3
        // moves its pair from 0x70 down to 0xe, so 32 becomes 4.
        R.d2_2.b(label, null, colors.c, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, labelStyle, composer, dirty and 0xe, 0, 65530)
        val valueStyle = P0.K_2.a((composer.k(typography) as R.i2_2).h, 0L, 0L, T0.s_2.u, null, null, 0L, 0L, null, 16777211)
        R.d2_2.b(
            value, null, (composer.k(R.J_2.a) as R.H_2).q, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, valueStyle, composer,
            (dirty shr 3) and 0xe, 0, 65530
        )
        composer.p(true)
    }
    val scope = composer.t()
    if (scope != null) {
        scope.d = C8.w_2(label, value, modifier, changed)
    }
}

/**
 * Shows a row of a check mark, an 8-wide spacer and text taking the remaining width through weight
 * 1.0; the mark uses style k with weight T0.s_2.v and theme color f, and the text uses style k in
 * the scheme's q color.
 */
public fun CheckedLine(text: String, composer: U.o_2, changed: Int) {
    composer.Z(1250903166)
    val dirty = changed or (if (composer.g(text)) 4 else 2)
    if ((dirty and 3) == 2 && composer.B()) {
        composer.R()
    } else {
        val centerVertically = g0.c_2.x
        val modifierCompanion = g0.o_2.b
        val rowPolicy = C.u0_2.a(C.k_2.a, centerVertically, composer, 48)
        val rowHash = composer.P
        val rowLocals = composer.m()
        val rowModifier = g0.a_2.c(composer, modifierCompanion)
        val nodeFactory = E0.j_2.b
        composer.b0()
        if (composer.O) {
            composer.l(nodeFactory)
        } else {
            composer.l0()
        }
        U.b_2.A(composer, E0.j_2.f, rowPolicy)
        U.b_2.A(composer, E0.j_2.e, rowLocals)
        val setCompositeKeyHash = E0.j_2.g
        if (composer.O || composer.L() != rowHash) {
            i6.h_2.n(rowHash, composer, rowHash, setCompositeKeyHash)
        }
        U.b_2.A(composer, E0.j_2.d, rowModifier)
        val typography = R.j2_2.a
        val markStyle = P0.K_2.a((composer.k(typography) as R.i2_2).k, 0L, 0L, T0.s_2.v, null, null, 0L, 0L, null, 16777211)
        composer.X(-1052559168)
        val colors = composer.k(L8.b_2.e) as L8.c_2
        composer.p(false)
        R.d2_2.b("\u2713", null, colors.f, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, markStyle, composer, 6, 0, 65530)
        C.c_2.d(composer, androidx.compose.foundation.layout.c_2.q(modifierCompanion, 8f))
        val textStyle = (composer.k(typography) as R.i2_2).k
        val textColor = (composer.k(R.J_2.a) as R.H_2).q
        if (!(1.0f > 0.0)) {
            D.a_2.a("invalid weight; must be greater than zero")
        }
        R.d2_2.b(
            text, LayoutWeightElement(1.0f, true), textColor, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, textStyle,
            composer, dirty and 0xe, 0, 65528
        )
        composer.p(true)
    }
    val scope = composer.t()
    if (scope != null) {
        scope.d = B8.c_2(text, changed, 1)
    }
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
 * Maps entry.j to a French label and tone: CANCELLED, EXPIRED and CONSUMED give NEUTRAL, REJECTED
 * gives ERROR, and null or any other code falls back to C8.v_2.d(entry.d.o), the mapping
 * ItemStatusCard uses.
 */
public fun HistoryRow(entry: app.data.model.R4_2, composer: U.o_2, changed: Int) {
    composer.Z(1622481421)
    if (((changed or (if (composer.g(entry)) 4 else 2)) and 3) == 2 && composer.B()) {
        composer.R()
    } else {
        val statusCode = entry.j
        val fallbackStatus = entry.d.o
        val status: C8.t_2
        if (statusCode != null) {
            status = when (statusCode) {
                "CANCELLED" -> C8.t_2("Annul\u00e9", J8.Y_2.NEUTRAL)
                "EXPIRED" -> C8.t_2("Expir\u00e9", J8.Y_2.NEUTRAL)
                "REJECTED" -> C8.t_2("Rejet\u00e9", J8.Y_2.ERROR)
                "CONSUMED" -> C8.t_2("\u00c9puis\u00e9", J8.Y_2.NEUTRAL)
                else -> C8.v_2.d(fallbackStatus)
            }
        } else {
            status = C8.v_2.d(fallbackStatus)
        }
        // The row fills the width, is clipped to shape c, passes through k8.q_2.C with width 1 and
        // theme color d, gets the scheme's p background and 14 by 12 padding; the date then takes
        // the remaining width ahead of the status chip.
        val fillWidth = androidx.compose.foundation.layout.c_2.e(g0.o_2.b, 1.0f)
        val shapes = R.M1_2.a
        val clipped = d7.a_2.r(fillWidth, (composer.k(shapes) as R.L1).c)
        composer.X(-1052559168)
        val themeColors = L8.b_2.e
        val colors = composer.k(themeColors) as L8.c_2
        composer.p(false)
        val framed = androidx.compose.foundation.layout.a_2.l(
            androidx.compose.foundation.a_2.b(
                k8.q_2.C(clipped, 1f, colors.d, (composer.k(shapes) as R.L1).c),
                (composer.k(R.J_2.a) as R.H_2).p, n0.l_2.a
            ), 14f, 12f
        )
        val centerVertically = g0.c_2.y
        val rowPolicy = C.u0_2.a(C.k_2.a, centerVertically, composer, 48)
        val rowHash = composer.P
        val rowLocals = composer.m()
        val rowModifier = g0.a_2.c(composer, framed)
        val nodeFactory = E0.j_2.b
        composer.b0()
        if (composer.O) {
            composer.l(nodeFactory)
        } else {
            composer.l0()
        }
        U.b_2.A(composer, E0.j_2.f, rowPolicy)
        U.b_2.A(composer, E0.j_2.e, rowLocals)
        val setCompositeKeyHash = E0.j_2.g
        if (composer.O || composer.L() != rowHash) {
            i6.h_2.n(rowHash, composer, rowHash, setCompositeKeyHash)
        }
        U.b_2.A(composer, E0.j_2.d, rowModifier)
        val dateText = b8.a_2.b(entry.b)
        val dateStyle = (composer.k(R.j2_2.a) as R.i2_2).l
        composer.X(-1052559168)
        val dateColors = composer.k(themeColors) as L8.c_2
        composer.p(false)
        val dateColor = dateColors.c
        if (!(1.0f > 0.0)) {
            D.a_2.a("invalid weight; must be greater than zero")
        }
        R.d2_2.b(
            dateText, LayoutWeightElement(1.0f, true), dateColor, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, dateStyle,
            composer, 0, 0, 65528
        )
        M7.l_2.d(status.a, status.b, null, composer, 0, 4)
        composer.p(true)
    }
    val scope = composer.t()
    if (scope != null) {
        scope.d = A8.e_2(changed, 3, entry)
    }
}

/**
 * defaults marks parameters to replace: 4 modifier, 8 enabled, 0x10 variant, 0x20 size, 0x40
 * loading. A defaulted parameter's pair gets both bits (0x180, 0xc00 and so on), so it never
 * blocks skipping, and default values are applied only when the body runs. IncomingCallBanner
 * passes 76 (4 + 8 + 0x40), so its false enabled becomes true, and 92, which also sets variant to
 * PRIMARY.
 */
public fun AppButton(
    text: String,
    onClick: b7.a_2,
    modifier: g0.r_2?,
    enabled: Boolean,
    variant: J8.u_2?,
    size: J8.t_2?,
    loading: Boolean,
    composer: U.o_2,
    changed: Int,
    defaults: Int
) {
    composer.Z(-10076056)
    var dirty: Int
    if ((changed and 6) == 0) {
        dirty = (if (composer.g(text)) 4 else 2) or changed
    } else {
        dirty = changed
    }
    if ((changed and 0x30) == 0) {
        dirty = dirty or (if (composer.i(onClick)) 32 else 16)
    }
    val modifierDefault = defaults and 4
    var actualModifier = modifier
    if (modifierDefault != 0) {
        dirty = dirty or 0x180
    } else if ((changed and 0x180) == 0) {
        dirty = dirty or (if (composer.g(modifier)) 256 else 128)
    }
    val enabledDefault = defaults and 8
    if (enabledDefault != 0) {
        dirty = dirty or 0xc00
    } else if ((changed and 0xc00) == 0) {
        dirty = dirty or (if (composer.h(enabled)) 2048 else 1024)
    }
    val variantDefault = defaults and 0x10
    if (variantDefault != 0) {
        dirty = dirty or 0x6000
    } else if ((changed and 0x6000) == 0) {
        dirty = dirty or (if (composer.e(if (variant == null) -1 else variant.ordinal)) 16384 else 8192)
    }
    val sizeDefault = defaults and 0x20
    if (sizeDefault != 0) {
        dirty = dirty or 0x30000
    } else if ((0x30000 and changed) == 0) {
        dirty = dirty or (if (composer.e(if (size != null) size.ordinal else -1)) 131072 else 65536)
    }
    val loadingDefault = defaults and 0x40
    if (loadingDefault != 0) {
        dirty = dirty or 0x180000
    } else if ((0x180000 and changed) == 0) {
        dirty = dirty or (if (composer.h(loading)) 1048576 else 524288)
    }
    // In the skip branch the passed enabled, loading, variant and size are kept as they are, so
    // the stored object receives them unchanged.
    var actualEnabled = enabled
    var actualLoading = loading
    val actualVariant: J8.u_2?
    val actualSize: J8.t_2?
    if ((dirty and 0x92493) == 599186 && composer.B()) {
        composer.R()
        actualVariant = variant
        actualSize = size
    } else {
        if (modifierDefault != 0) {
            actualModifier = g0.o_2.b
        }
        if (enabledDefault != 0) {
            actualEnabled = true
        }
        if (variantDefault != 0) {
            actualVariant = J8.u_2.PRIMARY
        } else {
            actualVariant = variant
        }
        if (sizeDefault != 0) {
            actualSize = J8.t_2.MD
        } else {
            actualSize = size
        }
        if (loadingDefault != 0) {
            actualLoading = false
        }
        // Size ordinal 0 gives minimum height 36, padding 14 by 6 and style n; ordinal 1 gives 44,
        // 24 by 12 and style m; ordinal 2 gives 52, 28 by 14 and style m with c2.c_2.G(16) and
        // c2.c_2.G(24); any other ordinal throws from i6.h_2.i, and a null size without its
        // default fails here with NullPointerException.
        val sizeOrdinal = actualSize!!.ordinal
        val minHeight: Float
        val contentPadding: C.q0_2
        val textStyle: P0.K_2
        if (sizeOrdinal != 0) {
            if (sizeOrdinal != 1) {
                if (sizeOrdinal != 2) {
                    throw i6.h_2.i(-1093143464, composer, false)
                }
                composer.X(472710757)
                minHeight = 52f
                val horizontal = 28f
                val vertical = 14f
                contentPadding = C.q0_2(horizontal, vertical, horizontal, vertical)
                textStyle = P0.K_2.a(
                    (composer.k(R.j2_2.a) as R.i2_2).m, 0L, c2.c_2.G(16), null, null, null, 0L, c2.c_2.G(24), null,
                    16646141
                )
                composer.p(false)
            } else {
                composer.X(472513008)
                minHeight = 44f
                val horizontal = 24f
                val vertical = 12f
                contentPadding = C.q0_2(horizontal, vertical, horizontal, vertical)
                textStyle = (composer.k(R.j2_2.a) as R.i2_2).m
                composer.p(false)
            }
        } else {
            composer.X(472316592)
            minHeight = 36f
            val horizontal = 14f
            val vertical = 6f
            contentPadding = C.q0_2(horizontal, vertical, horizontal, vertical)
            textStyle = (composer.k(R.j2_2.a) as R.i2_2).n
            composer.p(false)
        }
        val sizedModifier = androidx.compose.foundation.layout.c_2.i(actualModifier, minHeight, 0.0f, 2)
        // Loading blocks clicks even when enabled is true.
        val clickable = actualEnabled && !actualLoading
        val shape = L8.d_2.b
        composer.X(1404008540)
        // Variant ordinal 0 uses scheme colors a and b with disabled alphas 0.5 and 0.9; ordinals
        // 1 and 2 build the same transparent container with content q and disabled alpha 0.4;
        // ordinal 3 uses theme color g and scheme x; any other ordinal throws, and a null variant
        // fails like a null size.
        val variantOrdinal = actualVariant!!.ordinal
        val buttonColors: R.u_2
        if (variantOrdinal != 0) {
            if (variantOrdinal != 1) {
                if (variantOrdinal != 2) {
                    if (variantOrdinal != 3) {
                        throw i6.h_2.i(632479896, composer, false)
                    }
                    composer.X(632492515)
                    composer.X(-1052559168)
                    val themeColors = L8.b_2.e
                    val colors = composer.k(themeColors) as L8.c_2
                    composer.p(false)
                    val container = colors.g
                    val colorScheme = R.J_2.a
                    val contentColor = (composer.k(colorScheme) as R.H_2).x
                    composer.X(-1052559168)
                    val disabledColors = composer.k(themeColors) as L8.c_2
                    composer.p(false)
                    buttonColors = R.v_2.a(
                        container, contentColor, n0.p_2.b(disabledColors.g, 0.5f),
                        n0.p_2.b((composer.k(colorScheme) as R.H_2).x, 0.9f), composer
                    )
                    composer.p(false)
                } else {
                    composer.X(632513250)
                    val transparent = n0.p_2.f
                    val colorScheme = R.J_2.a
                    buttonColors = R.v_2.a(
                        transparent, (composer.k(colorScheme) as R.H_2).q, transparent,
                        n0.p_2.b((composer.k(colorScheme) as R.H_2).q, 0.4f), composer
                    )
                    composer.p(false)
                }
            } else {
                composer.X(632503426)
                val transparent = n0.p_2.f
                val colorScheme = R.J_2.a
                buttonColors = R.v_2.a(
                    transparent, (composer.k(colorScheme) as R.H_2).q, transparent,
                    n0.p_2.b((composer.k(colorScheme) as R.H_2).q, 0.4f), composer
                )
                composer.p(false)
            }
        } else {
            composer.X(632480885)
            val colorScheme = R.J_2.a
            buttonColors = R.v_2.a(
                (composer.k(colorScheme) as R.H_2).a, (composer.k(colorScheme) as R.H_2).b,
                n0.p_2.b((composer.k(colorScheme) as R.H_2).a, 0.5f),
                n0.p_2.b((composer.k(colorScheme) as R.H_2).b, 0.9f), composer
            )
            composer.p(false)
        }
        composer.p(false)
        val zero = 0f
        val elevation: R.y_2 = R.v_2.b(zero, zero, zero, zero, zero, 0)
        composer.X(-1093107847)
        val border: w.u_2?
        if (actualVariant == J8.u_2.OUTLINE) {
            composer.X(-1052559168)
            val colors = composer.k(L8.b_2.e) as L8.c_2
            composer.p(false)
            val borderColor = colors.d
            border = w.u_2(1f, n0.K_2(borderColor))
        } else {
            border = null
        }
        composer.p(false)
        val content = G8.g_2(actualLoading, actualSize, text, textStyle, 1)
        R.B1_2.b(
            onClick, sizedModifier, clickable, shape, buttonColors, elevation, border, contentPadding,
            c0.j_2.d(1460867704, content, composer), composer, ((dirty shr 3) and 0xe) or 0x30000c00
        )
    }
    val scope = composer.t()
    if (scope != null) {
        scope.d = J8.s_2(text, onClick, actualModifier, actualEnabled, actualVariant, actualSize, actualLoading, changed, defaults)
    }
}

/**
 * cacheMode defaults to FULL through bit 8 of defaults. Scale, both offsets and the container size
 * are kept once at 1.0, 0, 0 and b1.l_2(0L) and handed with url, title and the resolved mode to
 * the dialog content. dirty shr 6 and 0xe moves onDismiss's pair from 0x380 into the first slot,
 * so 256 becomes 4.
 */
public fun ImageViewerDialog(
    url: String,
    title: String?,
    onDismiss: b7.a_2,
    cacheMode: Y7.c_2?,
    composer: U.o_2,
    changed: Int,
    defaults: Int
) {
    composer.Z(-1448100035)
    var dirty: Int
    if ((changed and 6) == 0) {
        dirty = (if (composer.g(url)) 4 else 2) or changed
    } else {
        dirty = changed
    }
    if ((changed and 0x30) == 0) {
        dirty = dirty or (if (composer.g(title)) 32 else 16)
    }
    if ((changed and 0x180) == 0) {
        dirty = dirty or (if (composer.i(onDismiss)) 256 else 128)
    }
    val cacheModeDefault = defaults and 8
    if (cacheModeDefault != 0) {
        dirty = dirty or 0xc00
    } else if ((changed and 0xc00) == 0) {
        dirty = dirty or (if (composer.e(if (cacheMode == null) -1 else cacheMode.ordinal)) 2048 else 1024)
    }
    val actualCacheMode: Y7.c_2?
    if ((dirty and 0x493) == 1170 && composer.B()) {
        composer.R()
        actualCacheMode = cacheMode
    } else {
        if (cacheModeDefault != 0) {
            actualCacheMode = Y7.c_2.FULL
        } else {
            actualCacheMode = cacheMode
        }
        composer.X(1849434622)
        var rememberedScale = composer.L()
        val empty = U.k_2.a
        if (rememberedScale === empty) {
            rememberedScale = U.c0_2(1.0f)
            composer.i0(rememberedScale)
        }
        val scale = rememberedScale as U.c0_2
        var rememberedOffsetX = C4.a_2.g(1849434622, composer, false)
        if (rememberedOffsetX === empty) {
            rememberedOffsetX = U.c0_2(0.0f)
            composer.i0(rememberedOffsetX)
        }
        val offsetX = rememberedOffsetX as U.c0_2
        var rememberedOffsetY = C4.a_2.g(1849434622, composer, false)
        if (rememberedOffsetY === empty) {
            rememberedOffsetY = U.c0_2(0.0f)
            composer.i0(rememberedOffsetY)
        }
        val offsetY = rememberedOffsetY as U.c0_2
        var rememberedSize = C4.a_2.g(1849434622, composer, false)
        if (rememberedSize === empty) {
            rememberedSize = U.b_2.v(b1.l_2(0L))
            composer.i0(rememberedSize)
        }
        val containerSize = rememberedSize as U.X_2
        composer.p(false)
        w0.c_2.b(
            onDismiss, f1.n_2(3),
            c0.j_2.d(-1970252666, J8.K_2(onDismiss, containerSize, scale, offsetX, offsetY, url, title, actualCacheMode, 0), composer),
            composer, ((dirty shr 6) and 0xe) or 0x1b0
        )
    }
    val scope = composer.t()
    if (scope != null) {
        scope.d = J8.G_2(url, title, onDismiss, actualCacheMode, changed, defaults, 0)
    }
}

/**
 * Only composer.R() runs when item, label, isSelected, isEnabled and onClick all compare
 * unchanged: 0x2493 keeps bit 0 and the five lower bits, whose sum 2 + 16 + 128 + 1024 + 8192 is
 * 9362.
 */
public fun SelectableCard(
    item: h8.t3_2,
    label: String,
    isSelected: Boolean,
    isEnabled: Boolean,
    onClick: b7.a_2,
    composer: U.o_2,
    changed: Int
) {
    composer.Z(-744769393)
    if (((changed or (if (composer.i(item)) 4 else 2) or (if (composer.g(label)) 32 else 16) or
                (if (composer.h(isSelected)) 256 else 128) or (if (composer.h(isEnabled)) 2048 else 1024) or
                (if (composer.i(onClick)) 16384 else 8192)) and 0x2493) == 9362 && composer.B()
    ) {
        composer.R()
    } else {
        M7.d_2.e(
            null, null, null, null, null,
            c0.j_2.d(-156469931, C8.C_2(item, label, onClick, isEnabled, isSelected), composer), composer,
            1572864, 63
        )
    }
    val scope = composer.t()
    if (scope != null) {
        scope.d = C8.z_2(item, label, isSelected, isEnabled, onClick, changed)
    }
}

/**
 * Holds a nullable preview URL, null at first; while it is set, t8.v_2.c shows it titled Preuve de
 * paiement with a dismiss action A8.b_2 over the same state, kept once without keys. The card body
 * A8.D_2 also gets previewState, along with the status C8.v_2.c derives from payment.i.o.
 */
public fun PaymentProofCard(payment: h8.b3_2, composer: U.o_2, changed: Int) {
    composer.Z(-996541634)
    if ((((if (composer.g(payment)) 4 else 2) or changed) and 3) == 2 && composer.B()) {
        composer.R()
    } else {
        val status = C8.v_2.c(payment.i.o)
        composer.X(1849434622)
        var rememberedPreview = composer.L()
        val empty = U.k_2.a
        if (rememberedPreview === empty) {
            rememberedPreview = U.b_2.v(null)
            composer.i0(rememberedPreview)
        }
        val previewState = rememberedPreview as U.X_2
        composer.p(false)
        val previewUrl = previewState.getValue() as String?
        composer.X(101210790)
        if (previewUrl != null) {
            composer.X(5004770)
            var rememberedDismiss = composer.L()
            if (rememberedDismiss === empty) {
                rememberedDismiss = A8.b_2(previewState, 7)
                composer.i0(rememberedDismiss)
            }
            val onDismiss = rememberedDismiss as b7.a_2
            composer.p(false)
            t8.v_2.c(previewUrl, "Preuve de paiement", onDismiss, composer, 432)
        }
        composer.p(false)
        M7.d_2.e(
            null, null, null, null, null,
            c0.j_2.d(-145302600, A8.D_2(status, payment, previewState, 2), composer), composer,
            1572864, 63
        )
    }
    val scope = composer.t()
    if (scope != null) {
        scope.d = A8.e_2(changed, 2, payment)
    }
}

/**
 * Lays out a padded, clipped, full-width row: a 44-wide circle holding a 22-wide video or audio
 * icon, a weighted column with the caller name and an incoming-call subtitle, then the Refuser and
 * Accepter buttons.
 */
public fun IncomingCallBanner(
    callerName: String,
    kind: app.data.model.A_2,
    onAccept: b7.a_2,
    onDecline: b7.a_2,
    modifier: g0.r_2,
    composer: U.o_2,
    changed: Int
) {
    composer.Z(1797297229)
    val dirty = changed or (if (composer.g(callerName)) 4 else 2) or (if (composer.e(kind.ordinal)) 32 else 16) or
            (if (composer.i(onAccept)) 256 else 128) or (if (composer.i(onDecline)) 2048 else 1024) or
            (if (composer.g(modifier)) 16384 else 8192)
    if ((dirty and 0x2493) == 9362 && composer.B()) {
        composer.R()
    } else {
        val insetModifier = C.c_2.n(modifier)
        val spacing = 12f
        val clipped = d7.a_2.r(
            androidx.compose.foundation.layout.c_2.e(androidx.compose.foundation.layout.a_2.l(insetModifier, spacing, 10f), 1.0f),
            (composer.k(R.M1_2.a) as R.L1).d
        )
        composer.X(-1052559168)
        val themeColors = L8.b_2.e
        val colors = composer.k(themeColors) as L8.c_2
        composer.p(false)
        val background = colors.b
        val rectangleShape = n0.l_2.a
        val padded = androidx.compose.foundation.layout.a_2.k(androidx.compose.foundation.a_2.b(clipped, background, rectangleShape), spacing)
        val centerVertically = g0.c_2.y
        val rowPolicy = C.u0_2.a(C.k_2.g(spacing), centerVertically, composer, 54)
        val rowHash = composer.P
        val rowLocals = composer.m()
        val rowModifier = g0.a_2.c(composer, padded)
        val nodeFactory = E0.j_2.b
        composer.b0()
        if (composer.O) {
            composer.l(nodeFactory)
        } else {
            composer.l0()
        }
        val setMeasurePolicy = E0.j_2.f
        U.b_2.A(composer, setMeasurePolicy, rowPolicy)
        val setLocals = E0.j_2.e
        U.b_2.A(composer, setLocals, rowLocals)
        val setCompositeKeyHash = E0.j_2.g
        if (composer.O || composer.L() != rowHash) {
            i6.h_2.n(rowHash, composer, rowHash, setCompositeKeyHash)
        }
        val setModifier = E0.j_2.d
        U.b_2.A(composer, setModifier, rowModifier)
        val modifierCompanion = g0.o_2.b
        val iconCircle = d7.a_2.r(androidx.compose.foundation.layout.c_2.m(modifierCompanion, 44f), K.e_2.a)
        val colorScheme = R.J_2.a
        val iconBackground = androidx.compose.foundation.a_2.b(iconCircle, (composer.k(colorScheme) as R.H_2).c, rectangleShape)
        val boxPolicy = C.r_2.d(g0.c_2.s, false)
        val boxHash = composer.P
        val boxLocals = composer.m()
        val boxModifier = g0.a_2.c(composer, iconBackground)
        composer.b0()
        if (composer.O) {
            composer.l(nodeFactory)
        } else {
            composer.l0()
        }
        U.b_2.A(composer, setMeasurePolicy, boxPolicy)
        U.b_2.A(composer, setLocals, boxLocals)
        if (composer.O || composer.L() != boxHash) {
            i6.h_2.n(boxHash, composer, boxHash, setCompositeKeyHash)
        }
        U.b_2.A(composer, setModifier, boxModifier)
        val video = app.data.model.A_2.VIDEO
        val icon = if (kind == video) D8.b_2.d() else D8.b_2.f.getValue() as t0.e_2
        val iconTint = (composer.k(colorScheme) as R.H_2).a
        R.Z_2.a(icon, null, androidx.compose.foundation.layout.c_2.m(modifierCompanion, 22f), iconTint, composer, 432, 0)
        composer.p(true)
        if (!(1.0f > 0.0)) {
            D.a_2.a("invalid weight; must be greater than zero")
        }
        val element = LayoutWeightElement(1.0f, true)
        val columnPolicy = C.z_2.a(C.k_2.c, g0.c_2.A, composer, 0)
        val columnHash = composer.P
        val columnLocals = composer.m()
        val columnModifier = g0.a_2.c(composer, element)
        composer.b0()
        if (composer.O) {
            composer.l(nodeFactory)
        } else {
            composer.l0()
        }
        U.b_2.A(composer, setMeasurePolicy, columnPolicy)
        U.b_2.A(composer, setLocals, columnLocals)
        if (composer.O || composer.L() != columnHash) {
            i6.h_2.n(columnHash, composer, columnHash, setCompositeKeyHash)
        }
        U.b_2.A(composer, setModifier, columnModifier)
        val typography = R.j2_2.a
        val nameStyle = P0.K_2.a((composer.k(typography) as R.i2_2).h, 0L, 0L, T0.s_2.u, null, null, 0L, 0L, null, 16777211)
        R.d2_2.b(
            callerName, null, (composer.k(colorScheme) as R.H_2).q, 0L, null, null, 0L, null, null, 0L, 2, false, 1, 0, nameStyle,
            composer, dirty and 0xe, 3120, 55290
        )
        val subtitle = (if (kind == video) "Appel vid\u00e9o" else "Appel audio") + " entrant\u2026"
        val subtitleStyle = (composer.k(typography) as R.i2_2).l
        composer.X(-1052559168)
        val subtitleColors = composer.k(themeColors) as L8.c_2
        composer.p(false)
        R.d2_2.b(
            subtitle, null, subtitleColors.c, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, subtitleStyle, composer,
            0, 0, 65530
        )
        composer.p(true)
        val ghost = J8.u_2.GHOST
        val small = J8.t_2.SM
        // Button flags move each callback's pair into AppButton's onClick slot: onDecline's 2048
        // shifted right by 6 and onAccept's 256 shifted right by 3 both give 32. Refuser passes
        // GHOST, SM and defaults 76; Accepter passes no variant with defaults 92, so it becomes
        // PRIMARY, and both end up enabled.
        AppButton("Refuser", onDecline, null, false, ghost, small, false, composer, ((dirty shr 6) and 0x70) or 0x36006, 76)
        AppButton("Accepter", onAccept, null, false, null, small, false, composer, ((dirty shr 3) and 0x70) or 0x30006, 92)
        composer.p(true)
    }
    val scope = composer.t()
    if (scope != null) {
        scope.d = C8.g_2(callerName, kind, onAccept, onDecline, modifier, changed)
    }
}

/**
 * The effect V7.b_2 is rebuilt when active's pair is 4 or the context changes, and is passed
 * together with active to U.b_2.c.
 */
public fun IncomingCallEffect(changed: Int, composer: U.o_2, active: Boolean) {
    composer.Z(-1146270943)
    val dirty = (if (composer.h(active)) 4 else 2) or changed
    if ((dirty and 3) == 2 && composer.B()) {
        composer.R()
    } else {
        val context = composer.k(AndroidCompositionLocals_androidKt.b) as Context
        composer.X(-1633490746)
        val invalid = ((dirty and 0xe) == 4) or composer.i(context)
        var rememberedEffect = composer.L()
        if (invalid || rememberedEffect === U.k_2.a) {
            rememberedEffect = V7.b_2(0, context, active)
            composer.i0(rememberedEffect)
        }
        val effect = rememberedEffect as b7.c_2
        composer.p(false)
        U.b_2.c(active, effect, composer)
    }
    val scope = composer.t()
    if (scope != null) {
        scope.d = V7.c_2(changed, active)
    }
}

/**
 * With no parameters of its own, only changed == 0 allows skipping; the effect B7.b_2(14, view) is
 * rebuilt when the current View changes and is passed with view to U.b_2.c.
 */
public fun ViewDisposableEffect(changed: Int, composer: U.o_2) {
    composer.Z(1758215548)
    if (changed == 0 && composer.B()) {
        composer.R()
    } else {
        val view = composer.k(AndroidCompositionLocals_androidKt.f) as View
        composer.X(5004770)
        val invalid = composer.i(view)
        var rememberedEffect = composer.L()
        if (invalid || rememberedEffect === U.k_2.a) {
            rememberedEffect = B7.b_2(14, view)
            composer.i0(rememberedEffect)
        }
        val effect = rememberedEffect as b7.c_2
        composer.p(false)
        U.b_2.c(view, effect, composer)
    }
    val scope = composer.t()
    if (scope != null) {
        scope.d = D8.J_2(changed, 7)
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
 * Shows a scrolling row of category chips above a four-column grid, 248 high, of the items in the
 * selected category. The item list from D8.R0_2.a.a(context) and the selected category, starting
 * from the one N6.l_2.w0 picks from D8.R0_2.b, are each kept once without keys, so a new context
 * does not reload items.
 */
public fun CategoryGridPicker(onSelect: b7.c_2, modifier: g0.o_2?, composer: U.o_2, changed: Int) {
    composer.Z(-1665909801)
    // The modifier pair is forced to 0x30, so only onSelect can block skipping.
    val dirty = changed or (if (composer.i(onSelect)) 4 else 2) or 0x30
    var actualModifier = modifier
    if ((dirty and 0x13) == 18 && composer.B()) {
        composer.R()
    } else {
        actualModifier = g0.o_2.b
        val context = composer.k(AndroidCompositionLocals_androidKt.b) as Context
        composer.X(1849434622)
        var rememberedItems = composer.L()
        val empty = U.k_2.a
        if (rememberedItems === empty) {
            rememberedItems = D8.R0_2.a.a(context)
            composer.i0(rememberedItems)
        }
        val items = rememberedItems as List<*>
        var rememberedCategory = C4.a_2.g(1849434622, composer, false)
        if (rememberedCategory === empty) {
            rememberedCategory = U.b_2.v((N6.l_2.w0(D8.R0_2.b) as D8.S0_2).a)
            composer.i0(rememberedCategory)
        }
        val selectedCategory = rememberedCategory as U.X_2
        composer.p(false)
        val currentCategory = selectedCategory.getValue() as String
        composer.X(-1633490746)
        val itemsChanged = composer.g(items)
        val filterInvalid = composer.g(currentCategory) or itemsChanged
        var rememberedFiltered = composer.L()
        // Filtering keeps items whose d equals the selected category and is redone when the
        // category or the item list compares changed.
        if (filterInvalid || rememberedFiltered === empty) {
            val matching = ArrayList<Any?>()
            rememberedFiltered = matching
            for (item in items) {
                if ((item as D8.Q0_2).d == selectedCategory.getValue() as String) {
                    matching.add(item)
                }
            }
            composer.i0(rememberedFiltered)
        }
        val visibleItems = rememberedFiltered as List<*>
        composer.p(false)
        val fillWidth = androidx.compose.foundation.layout.c_2.e(actualModifier, 1.0f)
        val surfaceColor = (composer.k(R.J_2.a) as R.H_2).p
        val rectangleShape = n0.l_2.a
        val background = androidx.compose.foundation.a_2.b(fillWidth, surfaceColor, rectangleShape)
        val columnPolicy = C.z_2.a(C.k_2.c, g0.c_2.A, composer, 0)
        val columnHash = composer.P
        val columnLocals = composer.m()
        val columnModifier = g0.a_2.c(composer, background)
        val nodeFactory = E0.j_2.b
        composer.b0()
        if (composer.O) {
            composer.l(nodeFactory)
        } else {
            composer.l0()
        }
        val setMeasurePolicy = E0.j_2.f
        U.b_2.A(composer, setMeasurePolicy, columnPolicy)
        val setLocals = E0.j_2.e
        U.b_2.A(composer, setLocals, columnLocals)
        val setCompositeKeyHash = E0.j_2.g
        if (composer.O || composer.L() != columnHash) {
            i6.h_2.n(columnHash, composer, columnHash, setCompositeKeyHash)
        }
        val setModifier = E0.j_2.d
        U.b_2.A(composer, setModifier, columnModifier)
        val dividerThickness = 1f
        composer.X(-1052559168)
        val colors = composer.k(L8.b_2.e) as L8.c_2
        composer.p(false)
        R.B1_2.c(null, dividerThickness, n0.p_2.b(colors.d, 0.6f), composer, 48)
        val scrollRow = l8.v_2.z(androidx.compose.foundation.layout.c_2.e(actualModifier, 1.0f), l8.v_2.w(composer), false)
        val gap = 4f
        val rowPadded = androidx.compose.foundation.layout.a_2.l(scrollRow, 6f, gap)
        val rowPolicy = C.u0_2.a(C.k_2.g(2f), g0.c_2.x, composer, 6)
        val rowHash = composer.P
        val rowLocals = composer.m()
        val rowModifier = g0.a_2.c(composer, rowPadded)
        composer.b0()
        if (composer.O) {
            composer.l(nodeFactory)
        } else {
            composer.l0()
        }
        U.b_2.A(composer, setMeasurePolicy, rowPolicy)
        U.b_2.A(composer, setLocals, rowLocals)
        if (composer.O || composer.L() != rowHash) {
            i6.h_2.n(rowHash, composer, rowHash, setCompositeKeyHash)
        }
        U.b_2.A(composer, setModifier, rowModifier)
        composer.X(-543093781)
        for (category in D8.R0_2.b as List<D8.S0_2>) {
            val isSelected = selectedCategory.getValue() as String == category.a
            val chip = d7.a_2.r(androidx.compose.foundation.layout.c_2.m(actualModifier, 34f), (composer.k(R.M1_2.a) as R.L1).b)
            composer.X(-543084425)
            val chipColor: Long
            // The selected chip gets the scheme's c color and the others n0.p_2.f; each chip's
            // click action B7.p_2(9, category, selectedCategory) is rebuilt only when its category
            // changes.
            if (isSelected) {
                chipColor = (composer.k(R.J_2.a) as R.H_2).c
            } else {
                chipColor = n0.p_2.f
            }
            composer.p(false)
            val chipBackground = androidx.compose.foundation.a_2.b(chip, chipColor, rectangleShape)
            composer.X(-1633490746)
            val categoryChanged = composer.g(category)
            var rememberedClick = composer.L()
            if (categoryChanged || rememberedClick === empty) {
                rememberedClick = B7.p_2(9, category, selectedCategory)
                composer.i0(rememberedClick)
            }
            val onClick = rememberedClick as b7.a_2
            composer.p(false)
            val clickableChip = androidx.compose.foundation.a_2.f(chipBackground, false, null, onClick, 7)
            val chipPolicy = C.r_2.d(g0.c_2.s, false)
            val chipHash = composer.P
            val chipLocals = composer.m()
            val chipModifier = g0.a_2.c(composer, clickableChip)
            val chipNodeFactory = E0.j_2.b
            composer.b0()
            if (composer.O) {
                composer.l(chipNodeFactory)
            } else {
                composer.l0()
            }
            U.b_2.A(composer, E0.j_2.f, chipPolicy)
            U.b_2.A(composer, E0.j_2.e, chipLocals)
            val setChipHash = E0.j_2.g
            if (composer.O || composer.L() != chipHash) {
                i6.h_2.n(chipHash, composer, chipHash, setChipHash)
            }
            U.b_2.A(composer, E0.j_2.d, chipModifier)
            val fontSize = c2.c_2.G(18)
            R.d2_2.b(category.c, null, 0L, fontSize, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, composer, 3072, 0, 131062)
            composer.p(true)
        }
        composer.p(false)
        composer.p(true)
        composer.X(-1052559168)
        val bottomColors = composer.k(L8.b_2.e) as L8.c_2
        composer.p(false)
        R.B1_2.c(null, dividerThickness, n0.p_2.b(bottomColors.d, 0.6f), composer, 48)
        val columns = F.a_2(4)
        val gridModifier = androidx.compose.foundation.layout.c_2.g(androidx.compose.foundation.layout.c_2.e(actualModifier, 1.0f), 248f)
        val padding = 8f
        val contentPadding = C.q0_2(padding, padding, padding, padding)
        val rowSpacing = C.k_2.g(gap)
        val columnSpacing = C.k_2.g(gap)
        composer.X(-1746271574)
        // The grid content D8.Z0_2 captures items, the filtered list and onSelect and is rebuilt
        // when any of them changes; onSelect counts as changed when its pair is 4.
        val gridInvalid = composer.i(items) or composer.i(visibleItems) or ((dirty and 0xe) == 4)
        var rememberedContent = composer.L()
        if (gridInvalid || rememberedContent === empty) {
            rememberedContent = D8.Z0_2(items, visibleItems, onSelect, 0)
            composer.i0(rememberedContent)
        }
        val gridContent = rememberedContent as b7.c_2
        composer.p(false)
        e6.b_2.l(columns, gridModifier, null, contentPadding, columnSpacing, rowSpacing, null, false, null, gridContent, composer, 1772592, 916)
        composer.p(true)
    }
    val scope = composer.t()
    if (scope != null) {
        scope.d = D8.I_2(onSelect, actualModifier, changed, 1)
    }
}

/**
 * Shows a header row with a back button, the title Mes packs and a spacer, a divider, and then
 * either w0.c_2.g while uiState's a is false or a list built from uiState's data. openedAt is the
 * wall-clock time kept without keys at first composition and handed unchanged to the list content.
 */
public fun MyPacksScreen(viewModel: C8.e0_2, onBack: b7.a_2, onPackClick: b7.c_2?, composer: U.o_2, changed: Int) {
    composer.Z(-1774555924)
    val dirty = changed or (if (composer.i(viewModel)) 4 else 2) or (if (composer.i(onBack)) 32 else 16) or
            (if (composer.i(onPackClick)) 256 else 128)
    if ((dirty and 0x93) == 146 && composer.B()) {
        composer.R()
    } else {
        val empty = U.k_2.a
        val uiState = N3.f_2.p(viewModel.j, composer)
        val secondaryState = N3.f_2.p(viewModel.h.d, composer)
        composer.X(1849434622)
        var rememberedTime = composer.L()
        if (rememberedTime === empty) {
            rememberedTime = System.currentTimeMillis()
            composer.i0(rememberedTime)
        }
        val openedAt = (rememberedTime as Number).toLong()
        composer.p(false)
        val listState = E.F_2.a(composer)
        val scrollTarget: Int? = (uiState.getValue() as C8.X_2).i
        composer.X(-1633490746)
        val effectInvalid = composer.g(uiState) or composer.g(listState)
        var rememberedEffect = composer.L()
        if (effectInvalid || rememberedEffect === empty) {
            rememberedEffect = C8.E_2(listState, uiState, null)
            composer.i0(rememberedEffect)
        }
        val scrollEffect = rememberedEffect as b7.e_2
        composer.p(false)
        // The scroll effect C8.E_2 runs keyed on scrollTarget and is rebuilt when uiState or
        // listState compares changed.
        U.b_2.f(composer, scrollEffect, scrollTarget)
        val modifierCompanion = g0.o_2.b
        val fillMaxSize = androidx.compose.foundation.layout.c_2.c
        val columnPolicy = C.z_2.a(C.k_2.c, g0.c_2.A, composer, 0)
        val columnHash = composer.P
        val columnLocals = composer.m()
        val columnModifier = g0.a_2.c(composer, fillMaxSize)
        val nodeFactory = E0.j_2.b
        composer.b0()
        if (composer.O) {
            composer.l(nodeFactory)
        } else {
            composer.l0()
        }
        val setMeasurePolicy = E0.j_2.f
        U.b_2.A(composer, setMeasurePolicy, columnPolicy)
        val setLocals = E0.j_2.e
        U.b_2.A(composer, setLocals, columnLocals)
        val setCompositeKeyHash = E0.j_2.g
        if (composer.O || composer.L() != columnHash) {
            i6.h_2.n(columnHash, composer, columnHash, setCompositeKeyHash)
        }
        val setModifier = E0.j_2.d
        U.b_2.A(composer, setModifier, columnModifier)
        composer.X(-1414451079)
        val headerPadded = androidx.compose.foundation.layout.a_2.l(androidx.compose.foundation.layout.c_2.e(modifierCompanion, 1.0f), 4f, 2f)
        val centerVertically = g0.c_2.y
        val rowPolicy = C.u0_2.a(C.k_2.a, centerVertically, composer, 48)
        val rowHash = composer.P
        val rowLocals = composer.m()
        val rowModifier = g0.a_2.c(composer, headerPadded)
        composer.b0()
        if (composer.O) {
            composer.l(nodeFactory)
        } else {
            composer.l0()
        }
        U.b_2.A(composer, setMeasurePolicy, rowPolicy)
        U.b_2.A(composer, setLocals, rowLocals)
        if (composer.O || composer.L() != rowHash) {
            i6.h_2.n(rowHash, composer, rowHash, setCompositeKeyHash)
        }
        U.b_2.A(composer, setModifier, rowModifier)
        R.B1_2.d(onBack, null, false, null, C8.d_2.a, composer, ((dirty shr 3) and 0xe) or 0x30000, 30)
        val titleStyle = (composer.k(R.j2_2.a) as R.i2_2).h
        val titleColor = (composer.k(R.J_2.a) as R.H_2).q
        if (!(1.0f > 0.0)) {
            D.a_2.a("invalid weight; must be greater than zero")
        }
        R.d2_2.b(
            "Mes packs", LayoutWeightElement(1.0f, true), titleColor, 0L, null, null, 0L, null, null, 0L, 0, false,
            0, 0, titleStyle, composer, 6, 0, 65528
        )
        C.c_2.d(composer, androidx.compose.foundation.layout.c_2.q(modifierCompanion, 8f))
        composer.p(true)
        composer.X(-1052559168)
        val colors = composer.k(L8.b_2.e) as L8.c_2
        composer.p(false)
        R.B1_2.c(null, 1f, colors.d, composer, 48)
        composer.X(231483378)
        // Both branches end with two p(false) calls, matching X(-1414451079) for the header and
        // X(231483378) here.
        if (!(uiState.getValue() as C8.X_2).a) {
            w0.c_2.g(0, 1, composer, null)
            composer.p(false)
            composer.p(false)
        } else {
            composer.p(false)
            // Missing data or lists fall back to N6.u_2.o and missing texts to ""; hasPacks
            // depends only on the owned list data.a.
            val data: app.data.model.X4_2? = (uiState.getValue() as C8.X_2).b
            var otherPacks: List<*> = N6.u_2.o
            var ownedPacks: List<*>? = if (data != null) data.a else null
            if (data == null || ownedPacks == null) {
                ownedPacks = otherPacks
            }
            if (data != null) {
                val morePacks = data.b
                if (morePacks != null) {
                    otherPacks = morePacks
                }
            }
            var subtitleText = ""
            var titleText: String? = if (data != null) data.d else null
            if (data == null || titleText == null) {
                titleText = ""
            }
            if (data != null) {
                val secondText = data.e
                if (secondText != null) {
                    subtitleText = secondText
                }
            }
            val hasPacks = !ownedPacks.isEmpty()
            val spacing = 16f
            val contentPadding = C.q0_2(spacing, spacing, spacing, spacing)
            val arrangement = C.k_2.g(spacing)
            composer.X(-1224400529)
            // The list content is rebuilt when any captured value compares changed; onPackClick
            // counts through its pair reading 256, and viewModel through its pair reading 4 or
            // composer.i.
            val contentInvalid = ((dirty and 0x380) == 256) or (composer.i(otherPacks) or composer.g(titleText) or
                    composer.g(subtitleText) or composer.g(uiState) or
                    ((dirty and 0xe) == 4 || composer.i(viewModel)) or composer.i(ownedPacks) or
                    composer.g(secondaryState)) or composer.h(hasPacks) or composer.i(data)
            var rememberedContent = composer.L()
            if (contentInvalid || rememberedContent === empty) {
                val listContent = C8.x_2(
                    otherPacks, ownedPacks, data, titleText, subtitleText, viewModel, uiState, secondaryState,
                    openedAt, onPackClick, hasPacks
                )
                composer.i0(listContent)
                rememberedContent = listContent
            }
            val listContent = rememberedContent as b7.c_2
            composer.p(false)
            M7.l_2.b(24966, 488, arrangement, contentPadding, listState, composer, listContent, null, fillMaxSize, null, null, false, false)
            composer.p(false)
        }
        composer.p(true)
    }
    val scope = composer.t()
    if (scope != null) {
        scope.d = C8.y_2(viewModel, onBack, onPackClick, changed, 0)
    }
}

/**
 * Returns the a, b and c fields of the X7.a_2 that X7.d_2.a.b gives, wrapped in M6.p_2, or null
 * when it gives none.
 */
public suspend fun fetchCoordinates(context: Context): Serializable? {
    val location = X7.d_2.a.b(context) as X7.a_2?
    if (location != null) {
        return M6.p_2(location.a, location.b, location.c)
    }
    return null
}

/**
 * %-22s left-aligns message in 22 characters without truncating, so the task parts line up:
 * queue.b, a space, the padded message, a colon and task.a.
 */
public fun logTask(task: H7.a_2, queue: H7.c_2, message: String) {
    H7.d_2.i.fine(queue.b + " " + String.format("%-22s", message) + ": " + task.a)
}

/**
 * Returns null when disabled, when value is null, and when it is NaN or infinite, since Math.abs
 * of those is not at most Double.MAX_VALUE; a finite value goes through d7.a_2.N and then c4.g_2.z
 * with bounds 0 and 100.
 */
public fun percentOrNull(value: Double?, disabled: Boolean): Int? {
    if (disabled) {
        return null
    }
    var finite = value
    if (finite != null) {
        if (!(Math.abs(finite) <= Double.MAX_VALUE)) {
            finite = null
        }
        if (finite != null) {
            return c4.g_2.z(d7.a_2.N(finite), 0, 100)
        }
    }
    return null
}

/**
 * android.os.Trace rejects section names longer than 127 characters, so longer labels keep only
 * their first 127; each call still needs a matching Trace.endSection on the same thread.
 */
public fun beginTraceSection(label: String) {
    val finalLabel = if (label.length > 127) label.substring(0, 127) else label
    Trace.beginSection(finalLabel)
}
