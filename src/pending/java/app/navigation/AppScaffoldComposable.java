/*
 * Two-argument composable lambda. When the change check at the top matches, it only calls
 * composer.R(). Otherwise it wraps FavoriteBadge(index, 1) and DiscussionTabContent(content,
 * enabled) through c0.j_2.d with fixed keys and passes both to R.s_2.b.
 */
package app.navigation;

public final class AppScaffoldComposable implements b7.Function2 {

    public final int index;
    public final RouteDestination content;
    public final boolean enabled;

    public AppScaffoldComposable(int initialIndex, RouteDestination routes, boolean condition) {
        this.index = initialIndex;
        this.content = routes;
        this.enabled = condition;
    }

    @Override
    public final Object invoke(Object obj, Object changed) {
        U.o_2 composer = (U.o_2) obj;
        // Tests the low two bits of changed: for example, changed 6 (binary 110) gives 2, and then
        // composer.B() decides whether composer.R() is called.
        if ((((Number) changed).intValue() & 3) == 2 && composer.B()) {
            composer.R();
        } else {
            R.s_2.b(c0.j_2.d(-63714309, new FavoriteBadge(this.index, 1), composer), null, c0.j_2.d(-893809479, new DiscussionTabContent(this.content, this.enabled), composer), composer, 390);
        }
        return M6.Unit.INSTANCE;
    }
}
