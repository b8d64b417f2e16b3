package app.ui;

/**
 * Holder only. Its single slot wraps the shared CLOSE_BUTTON body.
 */
public abstract class CloseButtonCache {
    // Shared composable lambda instance, created once.
    public static final c0.d_2 cachedBlock = new c0.d_2(-1405858109, SurfaceOrCloseButton.CLOSE_BUTTON, false);
}
