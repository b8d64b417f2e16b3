/*
 * An Action that runs the captured PaginationController once per invoke and returns Unit;
 * caseIndex selects a branch, and both branches make the same call.
 */
package app.chat;

import app.auth.PaginationController;
import core.Unit;
import functions.Action;

public final class ActionInvoker implements Action {
    public final PaginationController $loadMore;
    public final int caseIndex;

    public ActionInvoker(PaginationController paginationController, int i) {
        this.caseIndex = i;
        this.$loadMore = paginationController;
    }

    @Override
    public final Object invoke() {
        switch (this.caseIndex) {
            case 0:
                this.$loadMore.run();
                return Unit.INSTANCE;
            default:
                this.$loadMore.run();
                return Unit.INSTANCE;
        }
    }
}
