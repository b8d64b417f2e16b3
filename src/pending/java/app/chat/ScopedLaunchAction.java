/*
 * No-argument action that builds a new ConfirmUnblockJob from the account state, the insights
 * access and both actions. It passes the job to m7.y_2.A together with the stored scope. Kind 0
 * builds the job with true and any other kind with false; the rest of the call is the same.
 */
package app.chat;

import b7.Function0;
import m7.CoroutineScope;
import app.ralretor.AccountState;
import app.convex.MessagingInsightsAccess;
import M6.Unit;

public final class ScopedLaunchAction implements Function0 {

    public final MessagingInsightsAccess insightsAccess;
    public final Function0 firstAction;
    public final Function0 secondAction;
    public final CoroutineScope scope;

    public final AccountState accountState;
    public final int kind;

    public ScopedLaunchAction(CoroutineScope coroutineScope, AccountState accountState, MessagingInsightsAccess messagingInsightsAccess, Function0 action, Function0 action2, int kind) {
        this.kind = kind;
        this.scope = coroutineScope;
        this.accountState = accountState;
        this.insightsAccess = messagingInsightsAccess;
        this.firstAction = action;
        this.secondAction = action2;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                // The null and 3 arguments are the same in both cases; only the boolean given to
                // the job differs.
                m7.y_2.A(this.scope, null, new ConfirmUnblockJob(this.accountState, true, this.insightsAccess, this.firstAction, this.secondAction, null), 3);
                return Unit.INSTANCE;
            default:
                m7.y_2.A(this.scope, null, new ConfirmUnblockJob(this.accountState, false, this.insightsAccess, this.firstAction, this.secondAction, null), 3);
                return Unit.INSTANCE;
        }
    }
}
