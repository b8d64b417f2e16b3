package app.flow

import kotlinx.coroutines.ExperimentalForInheritanceCoroutinesApi
import kotlinx.coroutines.flow.MutableStateFlow

/** Flux d'état modifiable de la session. */
@OptIn(ExperimentalForInheritanceCoroutinesApi::class)
class AuthStateStore<T>(initial: T) : MutableStateFlow<T> by MutableStateFlow(initial) {

    /** Publie [newState] ; si [expectedState] n'est pas `null`, seulement quand l'état courant lui est égal. */
    fun updateState(expectedState: T?, newState: T): Boolean =
        if (expectedState == null) {
            value = newState
            true
        } else {
            compareAndSet(expectedState, newState)
        }
}
