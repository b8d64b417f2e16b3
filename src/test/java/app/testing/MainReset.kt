package app.testing

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.job
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.test.resetMain
import kotlinx.coroutines.withTimeoutOrNull

/**
 * Gives Dispatchers.Main back once the test's view models and scopes have ended. A cancelled
 * coroutine still resumes on Main to complete; were Main reset at that moment, the test
 * dispatcher would throw, in this test and in every later one of the JVM. So they are cancelled
 * and joined first.
 */
fun resetMainAfter(models: Collection<ViewModel?>, vararg scopes: CoroutineScope) {
    runBlocking {
        withTimeoutOrNull(5_000) {
            (models.filterNotNull().map { it.viewModelScope } + scopes).forEach { it.coroutineContext.job.cancelAndJoin() }
        }
    }
    Dispatchers.resetMain()
}
