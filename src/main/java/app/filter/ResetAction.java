/*
 * Runs as a no-argument callback that empties a text state and then asks the SearchViewModel to
 * reset its filters. Every value of $switching_field takes the same path.
 */
package app.filter;

import androidx.compose.runtime.MutableState;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class ResetAction implements Function0<Unit> {
    public final int $switching_field;
    public final SearchViewModel viewModel;
    public final MutableState<String> $text$delegate;

    public ResetAction(SearchViewModel searchViewModel, MutableState<String> mutableState, int i) {
        this.$switching_field = i;
        this.viewModel = searchViewModel;
        this.$text$delegate = mutableState;
    }

    @Override
    public final Unit invoke() {
        switch (this.$switching_field) {
            case 0:
                // The text is cleared before resetFilters runs, so it is already empty even if
                // that call throws.
                this.$text$delegate.setValue("");
                this.viewModel.resetFilters();
                return Unit.INSTANCE;
            default:
                this.$text$delegate.setValue("");
                this.viewModel.resetFilters();
                return Unit.INSTANCE;
        }
    }
}
