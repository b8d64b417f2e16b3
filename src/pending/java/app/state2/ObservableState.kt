/*
 * Keeps the latest ActiveCallStates and calls onChange only when setValue receives a value unequal
 * to it.
 */
package app.state2

import app.node.StateBase

class ObservableState : StateBase(), ObservableSetter {
    /**
     * Must be assigned before any setValue call with a new value, or reading it throws.
     */
    lateinit var onChange: (ActiveCallStates) -> Unit
    var current: ActiveCallStates? = null

    // Only notifies when the value actually changes.
    override fun setValue(value: ActiveCallStates) {
        if (current != value) {
            current = value
            onChange(value)
        }
    }
}
