/*
 * Tracks attachment and restoration flags for an owner e_2 and attaches to it at most once. attach
 * checks that the state c read from owner.f() is INITIALIZED and that attach has not already run.
 * It then invokes onAttachCallback and hands a MessagingPricingPeriod holding this instance to
 * owner.f().a.
 */
package savedstate

import app.chat.MessagingPricingPeriod
import app.chat.ServiceFactory

import android.os.Bundle

import androidx.lifecycle.p_2

import java.util.LinkedHashMap

import p.j_2

import s3.e_2

/**
 * A class that controls the saved state restoration lifecycle for an [e_2].
 */
public class SavedStateRestarter(
    public val owner: e_2,
    public val onAttachCallback: ServiceFactory,
) {
    public var attached: Boolean = false
    public var restoredState: Bundle? = null
    public val components = j_2()
    public var restored: Boolean = false
    public val providers = LinkedHashMap<Any?, Any?>()
    public var allowRestore: Boolean = true

    public fun attach() {
        val lifecycle = owner.f()
        check(lifecycle.c == p_2.INITIALIZED) {
            "Restarter must be created only during owner's initialization stage"
        }
        check(!attached) { "SavedStateRegistry was already attached." }

        onAttachCallback.invoke()

        owner.f().a(MessagingPricingPeriod(2, this))

        // attached is set last, so a failed check or a throwing callback leaves it false.
        attached = true
    }


}
