/*
 * Static helpers that each wrap a short fixed run of calls: concatenating values with
 * StringBuilder, wrapping errors in a failed Result, building a ViewModel factory, filling maps
 * and forwarding messages to loggers. They keep no state of their own, so calls can come in any
 * order.
 */
package android.gov.nist.javax.sdp.fields

import android.gov.nist.core.StackLogger
import android.gov.nist.javax.sip.header.NameMap
import android.os.Bundle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.CreationExtras
import androidx.lifecycle.viewmodel.InitializerViewModelFactoryBuilder
import com.google.crypto.tink.shaded.protobuf.k_2
import com.google.protobuf.v_2
import dev.convex.android.ConvexError
import dev.convex.android.ServerError
import dev.convex.android.toJsonElement
import errors.Failures
import kotlin.jvm.internal.DefaultConstructorMarker
import kotlin.jvm.internal.Intrinsics
import util.Checks
import util.Logger

object a_2 {
    /**
     * The first check already throws when bundle is null, so the later !! cannot fail there.
     */
    @JvmStatic
    fun A(bundle: Bundle?, s: String, s1: String?, s2: String, s3: String?): Boolean {
        Intrinsics.checkNotNullParameter(bundle, s)
        Intrinsics.checkNotNullParameter(s1, s2)
        return bundle!!.containsKey(s3)
    }

    /**
     * B, C, a and b add the other integer arguments to the result of one call on the first, e.g.
     * B(i, 2, 3) returns v_2.S(i) + 5; Int overflow wraps silently.
     */
    @JvmStatic
    fun B(i: Int, i1: Int, i2: Int): Int = v_2.S(i) + i1 + i2

    @JvmStatic
    fun C(i: Int, i1: Int, i2: Int, i3: Int): Int = v_2.U(i) + i1 + i2 + i3

    @JvmStatic
    fun a(i: Int, i1: Int, i2: Int): Int = k_2.h0(i) + i1 + i2

    @JvmStatic
    fun b(i: Int, i1: Int, i2: Int, i3: Int): Int = k_2.i0(i) + i1 + i2 + i3

    /**
     * The exception is returned, not thrown, so a caller that wants it thrown must do so itself.
     */
    @JvmStatic
    fun c(s: String?): NoWhenBranchMatchedException {
        Failures.fail(s)
        return NoWhenBranchMatchedException()
    }

    /**
     * The Int and DefaultConstructorMarker parameters are ignored here and in e.
     */
    @JvmStatic
    fun d(s: String, e: Exception?, i: Int, f: DefaultConstructorMarker?): Result<Nothing> =
        Result.failure(ServerError(s, e))

    @JvmStatic
    fun e(s: String, s1: String?, e: Exception?, i: Int, f: DefaultConstructorMarker?): Result<Nothing> =
        Result.failure(ConvexError(s, s1, e))

    /**
     * The initializer is added to the caller's builder before build(), so a reused builder keeps
     * earlier registrations.
     */
    @JvmStatic
    fun <T : ViewModel> f(
        c: Class<T>,
        builder: InitializerViewModelFactoryBuilder,
        initializer: CreationExtras.() -> T,
    ): ViewModelProvider.Factory {
        builder.addInitializer(c.kotlin, initializer)
        return builder.build()
    }

    /**
     * A null s1 is appended as the text "null", e.g. g('!', "a", null) gives "anull!"; the same
     * holds for the other null string parts below.
     */
    @JvmStatic
    fun g(c: Char, s: String, s1: String?): String = StringBuilder(s).append(s1).append(c).toString()

    @JvmStatic
    fun h(i: Int, s: String?): String = i.toString() + s

    @JvmStatic
    fun i(l: Long, s: String): String = StringBuilder(s).append(l).toString()

    /**
     * Appends into the caller's builder, which keeps the added text after return; q does the same.
     */
    @JvmStatic
    fun j(l: Long, s: String?, builder: StringBuilder): String {
        builder.append(l)
        builder.append(s)
        return builder.toString()
    }

    @JvmStatic
    fun k(s: String, i: Int): String = StringBuilder(s).append(i).toString()

    @JvmStatic
    fun l(s: String, i: Int, i1: Int, s1: String?): String =
        StringBuilder(s).append(i).append(s1).append(i1).toString()

    /**
     * Maps s to s1 and s2 to c's name, then returns c1's name, which neither mapping uses.
     */
    @JvmStatic
    fun m(s: String, s1: String, c: Class<*>, s2: String, c1: Class<*>): String {
        NameMap.putNameMap(s, s1)
        NameMap.putNameMap(s2, c.name)
        return c1.name
    }

    @JvmStatic
    fun n(s: String, s1: String?, s2: String?): String = StringBuilder(s).append(s1).append(s2).toString()

    @JvmStatic
    fun o(s: String, s1: String?, s2: String?, s3: String?): String =
        StringBuilder(s).append(s1).append(s2).append(s3).toString()

    @JvmStatic
    fun p(s: String, s1: String?, s2: String?, s3: String?, s4: String?): String =
        StringBuilder(s).append(s1).append(s2).append(s3).append(s4).toString()

    @JvmStatic
    fun q(builder: StringBuilder, i: Int, c: Char): String {
        builder.append(i)
        builder.append(c)
        return builder.toString()
    }

    /**
     * r and s return the builder rather than a String, so callers can keep appending.
     */
    @JvmStatic
    fun r(i: Int, s: String, s1: String?): StringBuilder = StringBuilder(s).append(i).append(s1)

    @JvmStatic
    fun s(s: String, s1: String?, s2: String?): StringBuilder = StringBuilder(s).append(s1).append(s2)

    @JvmStatic
    fun t(i: Int, i1: Int, i2: Int, i3: Int, i4: Int) {
        Checks.check(i)
        Checks.check(i1)
        Checks.check(i2)
        Checks.check(i3)
        Checks.check(i4)
    }

    /**
     * The last string argument goes first to Logger.log and the built text second; x follows the
     * same order.
     */
    @JvmStatic
    fun u(i: Int, s: String, s1: String?) {
        Logger.log(s1, StringBuilder(s).append(i).toString())
    }

    /**
     * When s equals s1, the second put replaces i with i1.
     */
    @JvmStatic
    fun v(i: Int, map: HashMap<String, Int>, s: String, i1: Int, s1: String) {
        map[s] = i
        map[s1] = i1
    }

    @JvmStatic
    fun w(s: String, s1: String?, logger: StackLogger) {
        logger.logDebug(StringBuilder(s).append(s1).toString())
    }

    @JvmStatic
    fun x(s: String, s1: String?, s2: String?) {
        Logger.log(s2, StringBuilder(s).append(s1).toString())
    }

    @JvmStatic
    fun y(builder: StringBuilder, s: String?, s1: String?, s2: String?, s3: String?) {
        builder.append(s)
        builder.append(s1)
        builder.append(s2)
        builder.append(s3)
    }

    /**
     * Only the entry's value is used; its JSON text is stored under o, and the entry's own key is
     * ignored.
     */
    @JvmStatic
    fun z(entry: Map.Entry<*, *>, map: LinkedHashMap<Any?, String>, o: Any?) {
        map[o] = entry.value.toJsonElement().toString()
    }
}
