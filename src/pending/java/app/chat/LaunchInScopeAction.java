/*
 * An Action that starts one coroutine in the captured scope per invoke and returns without waiting
 * for it. Case 0 launches a DocumentActionLambda over a DocumentType, and any other index launches
 * a VaultItemActionLambda over a VaultItemDto. Both are built from the same index, view model and
 * AccountState. data must have the type its case expects, or the cast throws ClassCastException.
 */
package app.chat;

import async.BuildersKt;
import async.CoroutineScope;
import core.Unit;
import functions.Action;
import app.data.model.DocumentType;
import app.data.model.VaultItemDto;
import app.ralretor.AccountState;

public final class LaunchInScopeAction implements Action {
    public final CoroutineScope $scope;
    public final int index;
    public final ThreadViewModel viewModel;
    public final Object data;
    public final AccountState callback;
    public final int caseIndex;

    public LaunchInScopeAction(CoroutineScope coroutineScope, int i, ThreadViewModel threadViewModel, Object obj, AccountState accountState, int i2) {
        this.caseIndex = i2;
        this.$scope = coroutineScope;
        this.index = i;
        this.viewModel = threadViewModel;
        this.data = obj;
        this.callback = accountState;
    }

    @Override
    public final Object invoke() {
        switch (this.caseIndex) {
            case 0:
                {
                    DocumentType data = (DocumentType) this.data;
                    AccountState callback = this.callback;
                    int count = this.index;
                    ThreadViewModel vm = this.viewModel;
                    // A new block is built on every call, so two invocations launch two
                    // independent coroutines with the same inputs.
                    DocumentActionLambda block = new DocumentActionLambda(count, vm, data, callback, null);
                    BuildersKt.launch(this.$scope, null, block, 3);
                    return Unit.INSTANCE;
                }
            default:
                {
                    VaultItemDto data = (VaultItemDto) this.data;
                    AccountState callback = this.callback;
                    int count = this.index;
                    ThreadViewModel vm = this.viewModel;
                    VaultItemActionLambda block = new VaultItemActionLambda(count, vm, data, callback, null);
                    BuildersKt.launch(this.$scope, null, block, 3);
                    return Unit.INSTANCE;
                }
        }
    }
}
