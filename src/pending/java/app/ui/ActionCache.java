package app.ui;

/**
 * Holder only. Its single slot wraps the LOAD_MORE_ERROR content.
 */
public abstract class ActionCache {
    // Shared composable lambda instance, created once.
    public static final c0.d_2 cachedBlock = new c0.d_2(1198936195, AnimatedBannerContent.LOAD_MORE_ERROR, false);
}
