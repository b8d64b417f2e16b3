package dev.convex.android

import com.sun.jna.Pointer
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicLong

open class WebSocketStateSubscriberImpl: Disposable, AutoCloseable, WebSocketStateSubscriber
{

    @Suppress("UNUSED_PARAMETER")
    /**
     * @suppress
     * Creates an instance that holds no Rust pointer.
     * */
    constructor(noPointer: NoPointer) {
        // Without a pointer the clean action does nothing, and any method call fails at
        // this.pointer!! in uniffiClonePointer.
        this.pointer = null
        // The cleaner also runs the action if the instance becomes unreachable without destroy()
        // being called.
        this.cleanable = UniffiLib.CLEANER.register(this, UniffiCleanAction(pointer))
    }

    /**
     * @suppress
     * Wraps an existing Rust object pointer.
     * */
    constructor(pointer: Pointer) {
        this.pointer = pointer
        this.cleanable = UniffiLib.CLEANER.register(this, UniffiCleanAction(pointer))
    }

    /**
     * The raw pointer to the Rust object, or null when created without one.
     * */
    val pointer: Pointer?

    /**
     * @suppress
     * Frees the Rust object once this instance is destroyed or collected.
     * */
    val cleanable: UniffiCleaner.Cleanable

    private val wasDestroyed = AtomicBoolean(false)
    // Starts at 1 for this instance's own reference. destroy() drops it, and whichever of
    // destroy() or the last running call takes it to 0 frees the Rust object. A count of 0
    // therefore bars any new call.
    private val callCounter = AtomicLong(1)

    class UniffiCleanAction(pointer: Pointer?): Runnable {
        private val pointer: Pointer?
        init{
            this.pointer = pointer
        }

        override fun run() {
            pointer?.let { ptr ->
                uniffiRustCall { status ->
                    UniffiLib.INSTANCE.uniffi_convexmobile_fn_free_websocketstatesubscriber(ptr, status)
                }
            }
        }
    }

    internal inline fun <R> callWithPointer(block: (ptr: Pointer) -> R): R {
        // Check and increment the call counter, to keep the object alive.
        // This needs a compare-and-set retry loop in case of concurrent updates.
        do {
            val c = this.callCounter.get()
            if (c == 0L) {
                throw IllegalStateException("${this.javaClass.simpleName} object has already been destroyed")
            }
            // Refusing at Long.MAX_VALUE keeps c + 1 from wrapping to a negative count.
            if (c == Long.MAX_VALUE) {
                throw IllegalStateException("${this.javaClass.simpleName} call counter would overflow")
            }
        } while (! this.callCounter.compareAndSet(c, c + 1L))
        // Now we can safely do the method call without the pointer being freed concurrently.
        try {
            // The block receives the pointer returned by the clone call, not this.pointer itself.
            return block(this.uniffiClonePointer())
        } finally {
            // This decrements the call counter.
            if (this.callCounter.decrementAndGet() == 0L) {
                // If destroy() ran during this call, this last decrement is the one that frees the
                // object.
                cleanable.clean()
            }
        }
    }

    fun uniffiClonePointer(): Pointer {
        return uniffiRustCall { status ->
            UniffiLib.INSTANCE.uniffi_convexmobile_fn_clone_websocketstatesubscriber(this.pointer!!, status)
        }
    }; override fun onStateChange(state: WebSocketState)
        {
            this.callWithPointer {
    uniffiRustCall { status ->
    UniffiLib.INSTANCE.uniffi_convexmobile_fn_method_websocketstatesubscriber_on_state_change(
    it,
    FfiConverterTypeWebSocketState.lower(state),
    
    status
    )}
    }
        }


    @Synchronized
    override fun close() {
        this.destroy()
    }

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

    companion object {
        
    }


}
