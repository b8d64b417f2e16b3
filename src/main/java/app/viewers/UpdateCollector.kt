package app.viewers

import app.data.model.MyViewsCountDto
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update

/**
 * Puts each streamed value into the viewers' state; kind 0 takes the view counts.
 */
class UpdateCollector(private val viewModel: ViewersViewModel, private val kind: Int) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        when (kind) {
            0 -> viewModel.uiState.update { it.copy(counts = value as MyViewsCountDto) }
        }
    }
}
