/*
 * Wraps a native client object reached through a JNA pointer and exposes its operations as suspend
 * functions that each start a native future and await it through uniffiRustCallAsync. Every call
 * goes through callWithPointer, which counts in-flight users in callCounter so the native object
 * is not freed while a call is still using it. The wrapper holds one count of its own from
 * creation. destroy or close gives up that count once, guarded by wasDestroyed. When the count
 * reaches zero, the cleanable registered in the constructor runs UniffiCleanAction, which frees
 * the native object. Calls made after that point throw IllegalStateException.
 */
package dev.convex.android

import com.sun.jna.Pointer
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicLong

open class MobileConvexClient: Disposable, AutoCloseable, MobileConvexClientInterface
{

    // Takes an already-created native pointer and registers the clean action with the cleaner. The
    // returned cleanable is what destroy and callWithPointer invoke when the counter drops to
    // zero.
    constructor(pointer: Pointer) {
        this.pointer = pointer
        this.cleanable = UniffiLib.CLEANER.register(this, UniffiCleanAction(pointer))
    }

    /**
     * Creates an object without a connected Rust object. Any attempt to actually use an
     * object constructed this way will fail.
     */
    @Suppress("UNUSED_PARAMETER")
    constructor(noPointer: NoPointer) {
        this.pointer = null
        // Here pointer has already been set to null, so the registered clean action does nothing
        // when it runs.
        this.cleanable = UniffiLib.CLEANER.register(this, UniffiCleanAction(pointer))
    }

    // Runs the native constructor inside run so its result can be handed to the pointer
    // constructor. The nullable subscriber is lowered as an optional value.
    constructor(`deploymentUrl`: kotlin.String, `clientId`: kotlin.String, `subscriber`: WebSocketStateSubscriber?) :
        this(run {
            val status = UniffiRustCallStatus()
            val newPointer = UniffiLib.INSTANCE.uniffi_convexmobile_fn_constructor_mobileconvexclient_new(
                FfiConverterString.lower(`deploymentUrl`),
                FfiConverterString.lower(`clientId`),
                FfiConverterOptionalTypeWebSocketStateSubscriber.lower(`subscriber`),
                status
            )
            // Checks the status filled in by the native constructor before the new pointer is
            // passed on.
            uniffiCheckCallStatus(UniffiNullRustCallStatusErrorHandler, status)
            newPointer
        })

    val pointer: Pointer?
    val cleanable: UniffiCleaner.Cleanable

    private val wasDestroyed = AtomicBoolean(false)
    // Starts at 1 for the wrapper's own reference, and each running callWithPointer adds one.
    // Whichever decrement reaches 0 triggers the clean.
    private val callCounter = AtomicLong(1)

    // Example: with no calls running, the counter goes from 1 to 0 and the native object is freed
    // at once. With two calls running, it goes from 3 to 2, and the free waits until the last call
    // finishes.
    override fun destroy() {
        // Only allow a single call to this method.
        // TODO: maybe we should log a warning if called more than once?
        if (this.wasDestroyed.compareAndSet(false, true)) {
            // This decrement always matches the initial count of 1 given at creation time.
            if (this.callCounter.decrementAndGet() == 0L) {
                cleanable.clean()
            }
        }
    }

    // Delegates to destroy, so a use block or explicit close releases the wrapper's count just as
    // destroy does.
    @Synchronized
    override fun close() {
        this.destroy()
    }

    internal inline fun <R> callWithPointer(block: (ptr: Pointer) -> R): R {
        // Check and increment the call counter, to keep the object alive.
        // This needs a compare-and-set retry loop in case of concurrent updates.
        do {
            // A count of 0 means destroy ran and the last user finished, so the pointer may
            // already be freed. Long.MAX_VALUE is refused so that c + 1 cannot wrap to a negative
            // count.
            val c = this.callCounter.get()
            if (c == 0L) {
                throw IllegalStateException("${this.javaClass.simpleName} object has already been destroyed")
            }
            if (c == Long.MAX_VALUE) {
                throw IllegalStateException("${this.javaClass.simpleName} call counter would overflow")
            }
        } while (! this.callCounter.compareAndSet(c, c + 1L))
        // Now we can safely do the method call without the pointer being freed concurrently.
        try {
            // The block receives a clone from uniffiClonePointer rather than the stored pointer.
            // For the suspend methods, the block only starts the native future, so the count is
            // released as soon as the future handle returns, not when the future completes.
            return block(this.uniffiClonePointer())
        } finally {
            // This decrement always matches the increment we performed above.
            if (this.callCounter.decrementAndGet() == 0L) {
                cleanable.clean()
            }
        }
    }

    // Frees the Rust object; holds only the pointer, not the client itself.
    class UniffiCleanAction(private val pointer: Pointer?) : Runnable {
        override fun run() {
            // A null pointer, as produced by the NoPointer constructor, turns the clean action
            // into a no-op.
            pointer?.let { ptr ->
                val status = UniffiRustCallStatus()
                UniffiLib.INSTANCE.uniffi_convexmobile_fn_free_mobileconvexclient(ptr, status)
                uniffiCheckCallStatus(UniffiNullRustCallStatusErrorHandler, status)
            }
        }
    }

    @Throws(ClientException::class)
    override suspend fun `action`(`path`: kotlin.String, `args`: Map<kotlin.String, kotlin.String>): kotlin.String {
        // Hands the future returned by the native action call to uniffiRustCallAsync, together
        // with the rust_buffer poll, complete and free functions. The finished buffer is lifted
        // into a String, and failures are mapped through ClientException.ErrorHandler.
        return uniffiRustCallAsync(
        callWithPointer {
            UniffiLib.INSTANCE.uniffi_convexmobile_fn_method_mobileconvexclient_action(
                it,
                FfiConverterString.lower(`path`),
                FfiConverterMapStringString.lower(`args`),
            )
        },
        { future, callback, continuation -> UniffiLib.INSTANCE.ffi_convexmobile_rust_future_poll_rust_buffer(future, callback, continuation) },
        { future, continuation -> UniffiLib.INSTANCE.ffi_convexmobile_rust_future_complete_rust_buffer(future, continuation) },
        { future -> UniffiLib.INSTANCE.ffi_convexmobile_rust_future_free_rust_buffer(future) },
        // lift function
        { FfiConverterString.lift(it) },
        // Error condition
        ClientException.ErrorHandler,
    )
    }

    // Follows the same flow as action, with the native mutation entry point and a String result.
    @Throws(ClientException::class)
    override suspend fun `mutation`(`path`: kotlin.String, `args`: Map<kotlin.String, kotlin.String>): kotlin.String {
        return uniffiRustCallAsync(
        callWithPointer {
            UniffiLib.INSTANCE.uniffi_convexmobile_fn_method_mobileconvexclient_mutation(
                it,
                FfiConverterString.lower(`path`),
                FfiConverterMapStringString.lower(`args`),
            )
        },
        { future, callback, continuation -> UniffiLib.INSTANCE.ffi_convexmobile_rust_future_poll_rust_buffer(future, callback, continuation) },
        { future, continuation -> UniffiLib.INSTANCE.ffi_convexmobile_rust_future_complete_rust_buffer(future, continuation) },
        { future -> UniffiLib.INSTANCE.ffi_convexmobile_rust_future_free_rust_buffer(future) },
        // lift function
        { FfiConverterString.lift(it) },
        // Error condition
        ClientException.ErrorHandler,
    )
    }

    // Follows the same flow as action, with the native query entry point and a String result.
    @Throws(ClientException::class)
    override suspend fun `query`(`path`: kotlin.String, `args`: Map<kotlin.String, kotlin.String>): kotlin.String {
        return uniffiRustCallAsync(
        callWithPointer {
            UniffiLib.INSTANCE.uniffi_convexmobile_fn_method_mobileconvexclient_query(
                it,
                FfiConverterString.lower(`path`),
                FfiConverterMapStringString.lower(`args`),
            )
        },
        { future, callback, continuation -> UniffiLib.INSTANCE.ffi_convexmobile_rust_future_poll_rust_buffer(future, callback, continuation) },
        { future, continuation -> UniffiLib.INSTANCE.ffi_convexmobile_rust_future_complete_rust_buffer(future, continuation) },
        { future -> UniffiLib.INSTANCE.ffi_convexmobile_rust_future_free_rust_buffer(future) },
        // lift function
        { FfiConverterString.lift(it) },
        // Error condition
        ClientException.ErrorHandler,
    )
    }

    @Throws(ClientException::class)
    override suspend fun `setAuth`(`token`: kotlin.String?) {
        // Uses the void future functions and lifts the result to Unit. A null token is lowered as
        // an absent optional.
        return uniffiRustCallAsync(
        callWithPointer {
            UniffiLib.INSTANCE.uniffi_convexmobile_fn_method_mobileconvexclient_set_auth(
                it,
                FfiConverterOptionalString.lower(`token`),
            )
        },
        { future, callback, continuation -> UniffiLib.INSTANCE.ffi_convexmobile_rust_future_poll_void(future, callback, continuation) },
        { future, continuation -> UniffiLib.INSTANCE.ffi_convexmobile_rust_future_complete_void(future, continuation) },
        { future -> UniffiLib.INSTANCE.ffi_convexmobile_rust_future_free_void(future) },
        // lift function
        { Unit },
        // Error condition
        ClientException.ErrorHandler,
    )
    }

    @Throws(ClientException::class)
    override suspend fun `setAuthCallback`(`provider`: AuthTokenProvider?) {
        // Follows the same void flow as setAuth, but lowers an optional provider object instead of
        // a fixed token string.
        return uniffiRustCallAsync(
        callWithPointer {
            UniffiLib.INSTANCE.uniffi_convexmobile_fn_method_mobileconvexclient_set_auth_callback(
                it,
                FfiConverterOptionalTypeAuthTokenProvider.lower(`provider`),
            )
        },
        { future, callback, continuation -> UniffiLib.INSTANCE.ffi_convexmobile_rust_future_poll_void(future, callback, continuation) },
        { future, continuation -> UniffiLib.INSTANCE.ffi_convexmobile_rust_future_complete_void(future, continuation) },
        { future -> UniffiLib.INSTANCE.ffi_convexmobile_rust_future_free_void(future) },
        // lift function
        { Unit },
        // Error condition
        ClientException.ErrorHandler,
    )
    }

    // Uses the pointer variants of the future functions and lifts the returned pointer into a
    // SubscriptionHandle. The subscriber is lowered together with the path and args map.
    @Throws(ClientException::class)
    override suspend fun `subscribe`(`path`: kotlin.String, `args`: Map<kotlin.String, kotlin.String>, `subscriber`: QuerySubscriber): SubscriptionHandle  =
            uniffiRustCallAsync(
        callWithPointer {
            UniffiLib.INSTANCE.uniffi_convexmobile_fn_method_mobileconvexclient_subscribe(
                it,
                FfiConverterString.lower(`path`),
                FfiConverterMapStringString.lower(`args`),
                FfiConverterTypeQuerySubscriber.lower(`subscriber`),
            )
        },
        { future, callback, continuation -> UniffiLib.INSTANCE.ffi_convexmobile_rust_future_poll_pointer(future, callback, continuation) },
        { future, continuation -> UniffiLib.INSTANCE.ffi_convexmobile_rust_future_complete_pointer(future, continuation) },
        { future -> UniffiLib.INSTANCE.ffi_convexmobile_rust_future_free_pointer(future) },
        // lift function
        { FfiConverterTypeSubscriptionHandle.lift(it) },
        // Error condition
        ClientException.ErrorHandler,
    )

    companion object

    fun uniffiClonePointer(): Pointer {
        val status = UniffiRustCallStatus()
        // The !! throws NullPointerException for an object built with the NoPointer constructor.
        // Otherwise the native clone function receives the stored pointer, and its status is
        // checked before the clone is returned.
        val clonedPointer = UniffiLib.INSTANCE.uniffi_convexmobile_fn_clone_mobileconvexclient(pointer!!, status)
        uniffiCheckCallStatus(UniffiNullRustCallStatusErrorHandler, status)
        return clonedPointer
    }
}
