/*
 * Composable lambda for the bottom bar. When compact is set it draws nothing. Otherwise it reads
 * both badge states into a BottomBarBadges, reuses or rebuilds a click callback, and renders
 * NavigationTabs.NavigationHost with them.
 */
package app.navigation;

import app.chat.ActionLambda;

public final class BottomBarComposable implements b7.Function2 {

    public final boolean compact;

    public final h3.y_2 modifier;

    public final m7.CoroutineScope scope;

    public final app.flow.K_2 navigator;

    public final U.X_2 badgeDemandes;

    public final U.X_2 badgeMessages;

    public BottomBarComposable(boolean compact, h3.y_2 navController, m7.CoroutineScope coroutineScope, app.flow.K_2 navigator, U.X_2 demandesState, U.X_2 messagesState) {
        this.compact = compact;
        this.modifier = navController;
        this.scope = coroutineScope;
        this.navigator = navigator;
        this.badgeDemandes = demandesState;
        this.badgeMessages = messagesState;
    }

    @Override
    public final Object invoke(Object obj, Object changed) {
        U.o_2 composer = (U.o_2) obj;
        if ((((Number) changed).intValue() & 3) == 2 && composer.B()) {
            composer.R();
        } else if (!this.compact) {
            // Both states are read on every pass and must hold Numbers. New counts therefore
            // produce a new BottomBarBadges value for the host.
            BottomBarBadges badges = new BottomBarBadges(((Number) this.badgeDemandes.getValue()).intValue(), ((Number) this.badgeMessages.getValue()).intValue());
            composer.X(-1633490746);
            // Both composer.i calls run before the stored value is read, so a change in either
            // scope or navigator is noticed.
            boolean scopeChanged = composer.i(this.scope);
            boolean navigatorChanged = composer.i(this.navigator);

            Object rememberedValue = composer.L();
            // A new ActionLambda(9, scope, navigator) is built and stored when either input
            // changed or when the stored value equals U.k_2.a. Otherwise the earlier callback is
            // reused.
            if (scopeChanged | navigatorChanged || rememberedValue == U.k_2.a) {
                rememberedValue = new ActionLambda(9, this.scope, this.navigator);
                composer.i0(rememberedValue);
            }
            b7.c_2 callback = (b7.c_2) rememberedValue;
            composer.p(false);
            // The first argument is the modifier field, which holds the h3.y_2 received as
            // navController. The flag is false, the changed bits are 0 and the trailing flags are
            // 8.
            NavigationTabs.NavigationHost(this.modifier, badges, callback, false, composer, 0, 8);
        }
        return M6.Unit.INSTANCE;
    }
}
