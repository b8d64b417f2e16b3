/*
 * Static helpers that forward to newer platform APIs: the activity's OnBackInvokedDispatcher,
 * typed Bundle parcelable lookups and AccessibilityNodeInfo properties. Back callbacks can be
 * registered in two ways. One goes through a BackDispatcherOwner, which resolves its own
 * dispatcher and does nothing when the callback or the dispatcher is null. The other takes untyped
 * arguments, casts them to the platform types and registers at default priority. Unregister
 * through the same path that registered, so the callback is removed from the dispatcher that holds
 * it.
 */
package app.support.backnav

import android.app.Activity
import android.os.Bundle
import android.os.Parcelable
import android.view.accessibility.AccessibilityNodeInfo
import android.window.OnBackInvokedCallback
import android.window.OnBackInvokedDispatcher
import backhandling.BackInvokedCallbackListener
import platform.BackDispatcherOwner
import requests.SavedRequest

abstract class BackCallbackCompat {
    companion object {
        @JvmStatic
        fun getOnBackInvokedDispatcher(activity: Activity): OnBackInvokedDispatcher {
            return activity.onBackInvokedDispatcher
        }

        /**
         * Always reads the value as SavedRequest whatever the caller expects; the result is null
         * when the key has no value of that class.
         */
        @JvmStatic
        fun getParcelableCompat(key: String?, bundle: Bundle): Any? =
            bundle.getParcelable(key, SavedRequest::class.java)

        @JvmStatic
        fun getParcelableArrayListCompat(
            bundle: Bundle,
            key: String?,
            clazz: Class<out Parcelable>
        ): ArrayList<out Parcelable>? {
            return bundle.getParcelableArrayList(key, clazz)
        }

        @JvmStatic
        fun getUniqueId(info: AccessibilityNodeInfo): String? {
            return info.uniqueId
        }

        @JvmStatic
        fun isTextSelectable(info: AccessibilityNodeInfo): Boolean {
            return info.isTextSelectable
        }

        @JvmStatic
        fun registerBackCallback(owner: BackDispatcherOwner,
            callback: BackInvokedCallbackListener?) {
            // A null callback is a no-op, so callers can pass a field that is not set yet.
            if (callback == null) return
            // An owner with no dispatcher also turns registration into a silent no-op rather than
            // an error.
            val dispatcher = owner.findOnBackInvokedDispatcher() ?: return
            dispatcher.registerOnBackInvokedCallback(
                1000000,
                callback
            )
        }

        @JvmStatic
        fun unregisterBackCallback(
            owner: BackDispatcherOwner,
            callback: BackInvokedCallbackListener?
        ) {
            if (callback == null) return
            // Looks the dispatcher up again, so it finds the one used at registration only if the
            // owner still returns it.
            val dispatcher = owner.findOnBackInvokedDispatcher() ?: return
            dispatcher.unregisterOnBackInvokedCallback(callback)
        }

        /**
         * Both casts are unchecked at runtime; a wrong type throws ClassCastException before
         * anything is registered.
         */
        @JvmStatic
        fun registerBackCallbackCompat(owner: Any, callback: Any) {
            (owner as OnBackInvokedDispatcher).registerOnBackInvokedCallback(
                OnBackInvokedDispatcher.PRIORITY_DEFAULT,
                callback as OnBackInvokedCallback
            )
        }

        @JvmStatic
        fun unregisterBackCallbackCompat(owner: Any, callback: Any) {
            (owner as OnBackInvokedDispatcher).unregisterOnBackInvokedCallback(callback as OnBackInvokedCallback)
        }
    }
}
