package dev.convex.android

import com.sun.jna.Pointer

public object uniffiCallbackInterfaceWebSocketStateSubscriber {
    // Registers the foreign callback with the Rust side.
    internal fun register(lib: UniffiLib) {
        lib.uniffi_convexmobile_fn_init_callback_vtable_websocketstatesubscriber(vtable)
    }

    // The method implementations call the methods on the foreign object.

    internal object onStateChange : UniffiCallbackInterfaceWebSocketStateSubscriberMethod0 {
        override fun callback(
            `uniffiHandle`: Long,
            `state`: RustBuffer.ByValue,
            `uniffiOutReturn`: Pointer,
            uniffiCallStatus: UniffiRustCallStatus,
        ) {
            // The lookup needs a handle that has not yet been passed to uniffiFree.
            val uniffiObj = FfiConverterTypeWebSocketStateSubscriber.handleMap.get(uniffiHandle) as WebSocketStateSubscriber
            fun makeCall(): Unit =
                uniffiObj.onStateChange(
                    FfiConverterTypeWebSocketState.lift(
                        state,
                    ),
                )

            // onStateChange returns Unit, so uniffiOutReturn is left untouched.
            val writeReturn = { _: Unit -> Unit }
            // Any exception from the foreign object is reported back to Rust as a call error.
            try {
                writeReturn(makeCall())
            } catch (e: Exception) {
                // Errors and other non-Exception Throwables are not caught here, so they are not
                // reported through the status.
                uniffiCallStatus.code = 2
                uniffiCallStatus.error_buf = FfiConverterString.lower(e.toString())
            }
        }
    }

    internal object uniffiFree : UniffiCallbackInterfaceFree {
        override fun callback(handle: Long) {
            FfiConverterTypeWebSocketStateSubscriber.handleMap.remove(handle)
        }
    }

    /**
     * Argument order follows the vtable layout: the single method first, the free callback last.
     */
    internal var vtable =
        UniffiVTableCallbackInterfaceWebSocketStateSubscriber.UniffiByValue(
            onStateChange,
            uniffiFree,
        )
}
