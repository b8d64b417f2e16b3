package app.navigation

import kotlinx.coroutines.flow.first

class SessionFlowJob {
    suspend fun run(): Any? {
        // Suspends until the wrapped flow emits once, then stops collecting.
        return FlowWrapper(currentScreenPath, 7).first()
    }
}
