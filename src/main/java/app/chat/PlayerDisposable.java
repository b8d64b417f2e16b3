/*
 * Supplies the cleanup step of a Compose disposable effect: when the effect is disposed, dispose
 * releases the ExoPlayer held in player.
 */
package app.chat;

import androidx.compose.runtime.DisposableEffectResult;
import androidx.media3.exoplayer.ExoPlayer;

/**
 * Both switching_field values make the same call: the player is released.
 */
public final class PlayerDisposable implements DisposableEffectResult {
    public final int switching_field;
    public final ExoPlayer player;

    public PlayerDisposable(ExoPlayer exoPlayer, int i) {
        this.switching_field = i;
        this.player = exoPlayer;
    }

    @Override
    public final void dispose() {
        switch (this.switching_field) {
            case 0:
                // Release frees the player's resources; an ExoPlayer must not be used after it has
                // been released.
                this.player.release();
                return;
            default:
                this.player.release();
                return;
        }
    }
}
