package app.browse

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Starts every source the deck state follows (the kinds of ProfileStateCollector other than the
 * browse session's 0 to 4), each in its own child coroutine, since each collect suspends until
 * its flow ends.
 */
internal fun CoroutineScope.StartupJob(viewModel: BrowseViewModel) {
    launch { ProfileListCollectJob(viewModel)(this) }
    launch { CombinedSourcesJob(viewModel)(this) }
    launch { SyncStatesJob(viewModel)(this) }
    launch { PreferencesCollectJob(viewModel)(this) }
    launch { QueueCollectJob(viewModel)(this) }
    launch { StatsCollectJob(viewModel)(this) }
    launch { viewModel.watchVault() }
    launch { viewModel.watchProfile() }
    launch { viewModel.watchRecommendations() }
    launch { viewModel.watchDeck() }
    launch { viewModel.delayedRefresh() }
}
