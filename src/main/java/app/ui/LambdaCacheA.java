package app.ui;

/**
 * Holder only. Its single slot wraps the empty image lambda.
 */
public abstract class LambdaCacheA {
    // Shared composable lambda instance, created once.
    public static final androidx.compose.runtime.internal.ComposableLambda cachedBlock = androidx.compose.runtime.internal.ComposableLambdaKt.composableLambdaInstance(285729581, false, EmptyImageSlot.INSTANCE);
}
