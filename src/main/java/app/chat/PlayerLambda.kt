/*
 * Supplies one-argument callbacks around a single ExoPlayer, chosen by tag. Tag 1 builds a
 * PlayerView from the given Context and binds it to the player with controls shown. Tag 0 and any
 * other tag take a DisposableEffectScope and return a PlayerDisposable for the same player, with
 * mode 0 or 1.
 */
package app.chat

import android.content.Context
import androidx.compose.runtime.DisposableEffectScope
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.ui.PlayerView

class PlayerLambda(val player: ExoPlayer, val tag: Int) : (Any?) -> Any {

    override fun invoke(p1: Any?): Any {
        when (tag) {
            0 -> {
                // The scope is only cast, which throws for any other argument type, and is not
                // otherwise used.
                p1 as DisposableEffectScope
                return PlayerDisposable(player, 0)
            }
            1 -> {
                val context = p1 as Context
                val playerView = PlayerView(context)
                playerView.setPlayer(player)
                playerView.setUseController(true)
                playerView.setShowBuffering(2)
                return playerView
            }
            else -> {
                p1 as DisposableEffectScope
                return PlayerDisposable(player, 1)
            }
        }
    }
}
