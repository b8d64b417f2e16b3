/*
 * Loose helpers with no shared state. The hashCombine overloads all fold one argument's hashCode
 * with two ints. Two checks throw through Kotlin's Intrinsics when an int flag is zero, and two
 * lookups turn small integer codes into constant names. The rest pass their arguments straight on
 * to composer, stream, callback and list calls.
 */
package support

import calls.CallAction
import kotlin.jvm.internal.Intrinsics
import photos.PhotoVisibilityAdapter
import photos.PhotoVisibilityCallback
import streams.SeekableStream

/**
 * Returns (a - b) * t + start. For example, a=3, b=1, t=0.5 and start=10 give 2 * 0.5 + 10 = 11.
 */
public fun lerp(a: Float, b: Float, t: Float, start: Float): Float {
    return (a - b) * t + start;
}

/**
 * Every overload computes (hash of one argument + an int) * another int in Int arithmetic, so
 * large products wrap silently. For an Int, whose hashCode is the value itself, 5, 31 and 17 give
 * (5 + 31) * 17 = 612.
 */
public fun hashCombine(result: Float, prime: Int, n: Int): Int {
    return ((result.hashCode() + prime) * n).toInt();
}

public fun hashCombine(value1: Int, value2: Int, value3: Double): Int {
    return ((value3.hashCode() + value1) * value2).toInt();
}

public fun hashCombine(value: Int, prime: Int, n: Int): Int {
    return ((value.hashCode() + prime) * n).toInt();
}

/**
 * A Boolean hashes to 1231 for true and 1237 for false, so result 0 and prime 31 with true give
 * 1231 * 31 = 38161.
 */
public fun hashCombine(result: Int, prime: Int, n: Boolean): Int {
    return ((n.hashCode() + result) * prime).toInt();
}

public fun hashCombine(hashCode: Long, mask: Int, shift: Int): Int {
    return ((hashCode.hashCode() + mask) * shift).toInt();
}

public fun hashCombine(result: List<*>, prime: Int, n: Int): Int {
    return ((result.hashCode() + prime) * n).toInt();
}

public fun newDescriptor(composer: U.o_2, policy: C.B_2, nextComposer: U.o_2, locals: U.j0_2): E0.h_2 {
    U.b_2.A(composer, E0.j_2.f, policy);
    U.b_2.A(nextComposer, E0.j_2.e, locals);
    return E0.j_2.g;
}

public fun startGroup(key: Int, composer: U.o_2, flag: Boolean): H6.b_2 {
    composer.X(key);
    composer.p(flag);
    return H6.b_2();
}

public fun reject(value: Any): ClassCastException {
    return ClassCastException();
}

/**
 * The float and the suffix stay appended to this builder, and the returned string holds all of its
 * contents, not only the two parts just added.
 */
public fun StringBuilder.append(value: Float, suffix: Char): String {
    append(value);
    append(suffix);
    return toString();
}

public fun concat(prefix: String, first: Int, middle: String, second: Int, suffix: String): StringBuilder {
    return StringBuilder(prefix).append(first).append(middle).append(second).append(suffix);
}

// A zero flag means a value that must not be null was null.
public fun checkNotZero(flag: Int) {
    if (flag == 0) {
        Intrinsics.throwJavaNpe();
    }
}

public fun applyUpdate(key: Int, composer: U.o_2, value: Int, setter: E0.h_2) {
    composer.i0(key);
    composer.c(value, setter);
}

// A zero flag means the named non-null parameter was passed as null.
public fun checkParameter(flag: Int, paramName: String) {
    if (flag == 0) {
        Intrinsics.checkNotNullParameter(null, paramName);
    }
}

public fun register(adapter: PhotoVisibilityAdapter, action: CallAction) {
    action.attach(PhotoVisibilityCallback(adapter));
}

public fun seek(stream: SeekableStream, position: Long) {
    stream.current().reset();
    stream.seekTo(position);
}

public fun addPair(first: String, second: String, list: MutableList<Pair<String, String>>) {
    list.add(Pair(first, second));
}

public fun anchorName(anchor: Int): String {
    // Codes 1 to 9 map to anchor names, and any other code throws NullPointerException instead of
    // returning a name.
    when (anchor) {
        1 -> return "NONE";
        2 -> return "LEFT";
        3 -> return "TOP";
        4 -> return "RIGHT";
        5 -> return "BOTTOM";
        6 -> return "BASELINE";
        7 -> return "CENTER";
        8 -> return "CENTER_X";
        9 -> return "CENTER_Y";
        else -> throw NullPointerException();
    }
}

public fun jsonTokenName(token: Int): String {
    // Codes 1 to 10 map to token names, and any other code returns the text "null", never a null
    // reference.
    when (token) {
        1 -> return "BEGIN_ARRAY";
        2 -> return "END_ARRAY";
        3 -> return "BEGIN_OBJECT";
        4 -> return "END_OBJECT";
        5 -> return "NAME";
        6 -> return "STRING";
        7 -> return "NUMBER";
        8 -> return "BOOLEAN";
        9 -> return "NULL";
        10 -> return "END_DOCUMENT";
        else -> return "null";
    }
}
