package app.ui;

/**
 * Holder only. Its single slot wraps the shared SURFACE body.
 */
public abstract class EndButtonCache {
    // Shared composable lambda instance, created once.
    public static final c0.d_2 cachedBlock = new c0.d_2(-1906248426, SurfaceOrCloseButton.SURFACE, false);
}
