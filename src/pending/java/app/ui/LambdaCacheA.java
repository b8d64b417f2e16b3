package app.ui;

/**
 * Holder only. Its single slot wraps the empty image lambda.
 */
public abstract class LambdaCacheA {
    // Shared composable lambda instance, created once.
    public static final c0.d_2 cachedBlock = new c0.d_2(285729581, EmptyImageSlot.INSTANCE, false);
}
