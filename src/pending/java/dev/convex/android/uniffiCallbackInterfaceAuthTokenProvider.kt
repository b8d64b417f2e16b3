/*
 * Lets Rust call a Kotlin AuthTokenProvider through a table of callbacks. For fetchToken, the
 * provider is looked up by handle, its suspend fetchToken runs in a GlobalScope coroutine, and the
 * result or error goes back through the completion callback Rust passed in. The free callback
 * drops the handle, and register hands the table to the native library.
 */
package dev.convex.android

import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

public object uniffiCallbackInterfaceAuthTokenProvider {
    public object fetchToken : UniffiCallbackInterfaceAuthTokenProviderMethod0 {
        /**
         * Returns before the token is fetched: Rust gets a future handle through uniffiOutReturn,
         * and the outcome arrives later through uniffiFutureCallback, tagged with
         * uniffiCallbackData.
         */
        override fun callback(`uniffiHandle`: Long,`forceRefresh`: Byte,`uniffiFutureCallback`: UniffiForeignFutureCompleteRustBuffer,`uniffiCallbackData`: Long,`uniffiOutReturn`: UniffiForeignFuture,) {
            val uniffiObj = FfiConverterTypeAuthTokenProvider.handleMap.get(uniffiHandle)
            val makeCall = suspend {
                // forceRefresh crosses the boundary as a byte and is lifted to a Boolean here.
                uniffiObj.fetchToken(
                    FfiConverterBoolean.lift(`forceRefresh`),
                )}

            val handleSuccess = { returnValue: String? ->
                val uniffiResult = UniffiForeignFutureStructRustBuffer.UniffiByValue(
                    FfiConverterOptionalString.lower(returnValue),
                    UniffiRustCallStatus.ByValue(),
                )
                uniffiResult.write()
                uniffiFutureCallback.callback(uniffiCallbackData,uniffiResult)
            }

            // On failure the value buffer is left empty, so only callStatus carries the error.
            val handleError = { callStatus: UniffiRustCallStatus.ByValue ->
                uniffiFutureCallback.callback(uniffiCallbackData, UniffiForeignFutureStructRustBuffer.UniffiByValue(
                    RustBuffer.ByValue(),
                    callStatus,
                ))
            }

            val job = GlobalScope.launch {
                try {
                    handleSuccess(makeCall())
                } catch (e: kotlin.Exception) {
                    // Status code 1 is a declared error, 2 an unexpected one.
                    when (e) {
                        is ClientException -> handleError(UniffiRustCallStatus.create(1.toByte(), FfiConverterTypeClientError.lower(e)))
                        else -> handleError(UniffiRustCallStatus.create(2.toByte(), FfiConverterString.lower(e.toString())))
                    }
                }
            }
            // The running job is stored so the foreign future handle given to Rust refers to it.
            val uniffiForeignFuture = uniffiForeignFutureHandleMap.insert(job)
            uniffiOutReturn.uniffiSetValue(UniffiForeignFuture(uniffiForeignFuture, uniffiForeignFutureFreeImpl))
        }

    }

    internal object uniffiFree: UniffiCallbackInterfaceFree {
        override fun callback(handle: Long) {
                // Called when Rust releases its handle, so this map stops holding the provider.
                FfiConverterTypeAuthTokenProvider.handleMap.remove(handle)
        }
    }


    internal var vtable = UniffiVTableCallbackInterfaceAuthTokenProvider.UniffiByValue(
        fetchToken,
        uniffiFree,
    )

    // Registers the foreign callback with the Rust side.
    internal fun register(lib: UniffiLib) {
        lib.uniffi_convexmobile_fn_init_callback_vtable_authtokenprovider(vtable)
    }
}
