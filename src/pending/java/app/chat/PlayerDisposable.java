package app.chat;

import androidx.media3.exoplayer.ExoPlayer;

/**
 * Both switching_field values make the same call. The cast throws ClassCastException unless the
 * player is an i2.B_2.
 */
public final class PlayerDisposable implements U.E_2 {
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
                ((i2.B_2) this.player).U();
                return;
            default:
                ((i2.B_2) this.player).U();
                return;
        }
    }
}
