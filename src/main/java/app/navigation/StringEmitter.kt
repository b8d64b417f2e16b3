/*
 * Emits one fixed string into a shared flow when run.
 */
package app.navigation

import kotlinx.coroutines.flow.MutableSharedFlow

class StringEmitter(private val flow: MutableSharedFlow<String>, private val value: String) {
    suspend fun run() {
        flow.emit(value)
    }
}
