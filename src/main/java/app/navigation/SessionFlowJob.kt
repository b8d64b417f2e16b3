package app.navigation

import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first

class SessionFlowJob {
    suspend fun run(): Any? {
        // Suspends until a screen path is known, then stops collecting.
        return currentScreenPath.filterNotNull().first()
    }
}
