/*
 * Holds the given Action cast to m_2 in a public field.
 */
package app.support.continuation

import action.Action
import kotlin.jvm.internal.m_2

class ContinuationHolder(action: Action) {
    @JvmField
    val function = action as m_2
}
