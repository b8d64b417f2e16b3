package app.ui;

/**
 * Holder only. Its single slot wraps the OFFLINE_BANNER content.
 */
public abstract class ChipCache {
    // Shared composable lambda instance, created once.
    public static final c0.d_2 cachedBlock = new c0.d_2(1684071747, AnimatedBannerContent.OFFLINE_BANNER, false);
}
