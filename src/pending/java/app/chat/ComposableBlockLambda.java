/*
 * A composable content lambda that shows MatchingScreensKt.ReferralCard with a block tied to the
 * captured ThreadViewModel. Case 0 supplies a RefreshSuspendCall and every other index a
 * LoadCatalogSuspend. The block is kept in the composer's remembered slot and rebuilt only when
 * the view model changes, so recompositions hand ReferralCard the same instance.
 */
package app.chat;

import core.Unit;
import functions.Function1;
import functions.Function2;
import app.ui.profile.MatchingScreensKt;
import runtime.Composer;
import runtime.ComposerEmpty;

public final class ComposableBlockLambda implements Function2 {
    public final int caseIndex;
    public final ThreadViewModel viewModel;

    public ComposableBlockLambda(ThreadViewModel viewModel, int caseIndex) {
        this.caseIndex = caseIndex;
        this.viewModel = viewModel;
    }

    @Override
    public final Object invoke(Object p0, Object p1) {
        switch (this.caseIndex) {
            case 0:
                {
                    Composer composer = (Composer) p0;
                    // Skips when the low two bits of the changed flags equal 2 (for example 6 & 3
                    // = 2) and the composer reports it may skip, which leaves the previous output
                    // in place.
                    if ((((Number) p1).intValue() & 3) == 2 && composer.getSkipping()) {
                        composer.skipToGroupEnd();
                    } else {
                        composer.startReplaceGroup(5004770);
                        ThreadViewModel viewModel = this.viewModel;
                        // changed() compares the view model with the one recorded at the last
                        // composition; a different instance, or an empty slot on first
                        // composition, forces a new block.
                        boolean changed = composer.changed(viewModel);
                        Object remembered = composer.rememberedValue();
                        if (changed || remembered == ComposerEmpty.VALUE) {
                            remembered = new RefreshSuspendCall(viewModel, null);
                            composer.updateRememberedValue(remembered);
                        }
                        Function1 block = (Function1) remembered;
                        // Closes the group opened by startReplaceGroup before ReferralCard runs;
                        // the two calls must stay paired or the composer's group structure falls
                        // out of step.
                        composer.end(false);
                        MatchingScreensKt.ReferralCard(block, null, false, composer, 0, 6);
                    }
                    return Unit.INSTANCE;
                }
            default:
                {
                    Composer composer = (Composer) p0;
                    if ((((Number) p1).intValue() & 3) == 2 && composer.getSkipping()) {
                        composer.skipToGroupEnd();
                    } else {
                        composer.startReplaceGroup(5004770);
                        ThreadViewModel viewModel = this.viewModel;
                        boolean changed = composer.changed(viewModel);
                        Object remembered = composer.rememberedValue();
                        if (changed || remembered == ComposerEmpty.VALUE) {
                            // Same as case 0, except that the remembered block is a
                            // LoadCatalogSuspend.
                            remembered = new LoadCatalogSuspend(viewModel, null);
                            composer.updateRememberedValue(remembered);
                        }
                        Function1 block = (Function1) remembered;
                        composer.end(false);
                        MatchingScreensKt.ReferralCard(block, null, false, composer, 0, 6);
                    }
                    return Unit.INSTANCE;
                }
        }
    }
}
