/*
 * One class that serves two composable restart lambdas, chosen by kind. The first constructor sets
 * kind 0 and stores arguments for NavigationTabs.NavigationHost, and the second sets kind 1 and
 * stores arguments for RequestScreensKt.tabItem. The fields first, second and third hold different
 * types for each kind, so invoke casts them by kind, and a field read under the wrong kind would
 * fail the cast. Each branch ORs its stored bits with 1 and passes them through U.b_2.D before the
 * call.
 */
package app.navigation;

import app.connection2.RequestScreensKt;

public final class CompositionLambda implements b7.Function2 {
    public final int kind;
    public final Object first;
    public final Object second;
    public final Object third;
    public final boolean flag;
    /**
     * For kind 0, count carries the bits ORed with 1 and flags is passed on as is. For kind 1,
     * count is a plain value handed to tabItem and flags carries the bits instead.
     */
    public final int count;
    public final int flags;

    public CompositionLambda(h3.y_2 navController, BottomBarBadges bottomBarBadges, b7.c_2 callback, boolean flag, int count, int flags) {
        this.kind = 0;
        this.first = navController;
        this.second = bottomBarBadges;
        this.third = callback;
        this.flag = flag;
        this.count = count;
        this.flags = flags;
    }

    public CompositionLambda(String label, int count, boolean flag, b7.Function0 action, g0.r_2 modifier, int flags) {
        this.kind = 1;
        this.first = label;
        this.count = count;
        this.flag = flag;
        this.second = action;
        this.third = modifier;
        this.flags = flags;
    }

    @Override
    public final Object invoke(Object obj, Object changed) {
        switch (this.kind) {
            case 0: {
                U.o_2 composer = (U.o_2) obj;
                ((Integer) changed).getClass();
                // Example: count 6 becomes 7 before U.b_2.D.
                int changedFlags = U.b_2.D(this.count | 1);
                h3.y_2 navController = (h3.y_2) this.first;
                boolean flag = this.flag;
                int flags = this.flags;
                NavigationTabs.NavigationHost(navController, (BottomBarBadges) this.second, (b7.c_2) this.third,
                        flag, composer, changedFlags, flags);
                return M6.Unit.INSTANCE;
            }
            // Every kind other than 0 lands here, although the constructors only ever set 1.
            default: {
                U.o_2 composer = (U.o_2) obj;
                ((Integer) changed).getClass();
                int changedFlags = U.b_2.D(this.flags | 1);
                String label = (String) this.first;
                b7.Function0 action = (b7.Function0) this.second;
                g0.r_2 modifier = (g0.r_2) this.third;
                RequestScreensKt.tabItem(label, this.count, this.flag, action, modifier, composer, changedFlags);
                return M6.Unit.INSTANCE;
            }
        }
    }
}
