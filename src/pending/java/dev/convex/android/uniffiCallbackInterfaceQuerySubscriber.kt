/*
 * Bridges native calls into a Kotlin QuerySubscriber: register passes a vtable of three callback
 * objects to the native library. Each method callback resolves its handle through
 * FfiConverterTypeQuerySubscriber.handleMap, lifts the RustBuffer arguments into Kotlin values and
 * invokes the matching subscriber method. Exceptions are caught and written into the call status
 * rather than thrown across the native boundary. uniffiFree removes the handle from that shared
 * map, so method callbacks for a handle must come before its free.
 */
package dev.convex.android

import com.sun.jna.Pointer

public object uniffiCallbackInterfaceQuerySubscriber {
    // Registers the foreign callback with the Rust side.
    internal fun register(lib: UniffiLib) {
        lib.uniffi_convexmobile_fn_init_callback_vtable_querysubscriber(vtable)
    }

    // The method implementations call the methods on the foreign object.

    internal object onError : UniffiCallbackInterfaceQuerySubscriberMethod0 {
        override fun callback(
            `uniffiHandle`: Long,
            `message`: RustBuffer.ByValue,
            `value`: RustBuffer.ByValue,
            `uniffiOutReturn`: Pointer,
            uniffiCallStatus: UniffiRustCallStatus,
        ) {
            // The cast expects the handle to map to a QuerySubscriber.
            val uniffiObj = FfiConverterTypeQuerySubscriber.handleMap.get(uniffiHandle) as QuerySubscriber
            // message is lifted as a String and value as an optional String before onError runs.
            fun makeCall(): Unit =
                uniffiObj.onError(
                    FfiConverterString.lift(
                        message,
                    ),
                    FfiConverterOptionalString.lift(
                        value,
                    ),
                )

            // The Unit result is discarded, so nothing is written to uniffiOutReturn.
            val writeReturn = { _: Unit -> Unit }
            // Any exception from the foreign object is reported back to Rust as a call error.
            try {
                writeReturn(makeCall())
            } catch (e: Exception) {
                uniffiCallStatus.code = 2
                // The exception's toString text is lowered into a string buffer for the native
                // side to read.
                uniffiCallStatus.error_buf = FfiConverterString.lower(e.toString())
            }
        }
    }

    internal object onUpdate : UniffiCallbackInterfaceQuerySubscriberMethod1 {
        override fun callback(
            `uniffiHandle`: Long,
            `value`: RustBuffer.ByValue,
            `uniffiOutReturn`: Pointer,
            uniffiCallStatus: UniffiRustCallStatus,
        ) {
            val uniffiObj = FfiConverterTypeQuerySubscriber.handleMap.get(uniffiHandle) as QuerySubscriber
            fun makeCall(): Unit =
                uniffiObj.onUpdate(
                    FfiConverterString.lift(
                        value,
                    ),
                )

            val writeReturn = { _: Unit -> Unit }
            // Any exception from the foreign object is reported back to Rust as a call error.
            try {
                writeReturn(makeCall())
            } catch (e: Exception) {
                uniffiCallStatus.code = 2
                uniffiCallStatus.error_buf = FfiConverterString.lower(e.toString())
            }
        }
    }

    internal object uniffiFree : UniffiCallbackInterfaceFree {
        override fun callback(handle: Long) {
            FfiConverterTypeQuerySubscriber.handleMap.remove(handle)
        }
    }

    /**
     * The three callbacks are passed positionally, so their order must match the vtable's
     * constructor.
     */
    internal var vtable =
        UniffiVTableCallbackInterfaceQuerySubscriber.UniffiByValue(
            onError,
            onUpdate,
            uniffiFree,
        )
}
