/*
 * Maps an integer id to a value produced when invoked. Ids 0 to 7 give list serializers over
 * strings or over the Entry, Record and Element DTO serializers. Ids 8 and 9 turn an array into a
 * list and pass it to c2.c_2.U, id 21 throws, and id 22 gives a main-looper Handler. Any id not
 * listed falls to U.d0_2(0).
 */
package app.data.model

import android.os.Handler
import android.os.Looper
import java.util.ServiceConfigurationError
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.serializer

/** Creates a new value of the kind selected by [id] on each call. */
class ProviderFactory(val id: Int) : () -> Any {
    override fun invoke(): Any = when (id) {
        0 -> ListSerializer(String.serializer())
        1 -> ListSerializer(String.serializer())
        2 -> ListSerializer(String.serializer())
        3 -> ListSerializer(EntryDtoSerializer)
        4 -> ListSerializer(RecordDtoSerializer)
        5 -> ListSerializer(ElementDtoSerializer)
        6 -> ListSerializer(String.serializer())
        7 -> ListSerializer(String.serializer())
        8 -> {
            // Registered service implementations.
            val iterator = try {
                // Any failure while building the array is rethrown as ServiceConfigurationError,
                // with the original kept as its cause.
                arrayOf(f4.c_2()).asList().iterator()
            } catch (e: Throwable) {
                throw ServiceConfigurationError(e.message, e)
            }
            c2.c_2.U(iterator.asSequence().toList())
        }
        9 -> {
            val iterator = try {
                // This array is empty, so c2.c_2.U receives an empty list.
                arrayOf<j4.b_2>().asList().iterator()
            } catch (e: Throwable) {
                throw ServiceConfigurationError(e.message, e)
            }
            c2.c_2.U(iterator.asSequence().toList())
        }
        10 -> androidx.lifecycle.V_2()
        11 -> {
            val builder = Y1.e_2()
            val initializer = V7.q_2(20)
            builder.a(k3.b_2::class, initializer)
            builder.b()
        }
        12 -> M6.z_2.a
        13 -> U.b_2.v(false)
        14 -> U.b_2.v(false)
        15 -> U.d0_2(1)
        16 -> U.b_2.v(false)
        17 -> U.b_2.v(null)
        18 -> U.b_2.v(null)
        19 -> U.b_2.v(false)
        20 -> U.b_2.v(false)
        // This id never yields a value, so invoking the factory with 21 always throws.
        21 -> throw IllegalStateException("CompositionLocal LocalSavedStateRegistryOwner not present")
        // Bound to the main looper, so work posted to this Handler runs on the main thread.
        22 -> Handler(Looper.getMainLooper())
        else -> U.d0_2(0)
    }
}
