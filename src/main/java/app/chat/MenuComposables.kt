/*
 * Holds composable lambdas, each calling one member of DiscussionMenuContent or ComposeLambda;
 * since they are object properties, each is built once on first use and every caller shares that
 * same instance.
 */
package app.chat

import androidx.compose.runtime.Composable

/**
 * Each constant wraps one shared DiscussionMenuContent, so swapping an instance changes what that
 * lambda draws.
 */
object MenuComposables {

    /**
     * Unlike the rest, this calls ComposeLambda, not DiscussionMenuContent.
     */
    val mainLambda: @Composable () -> Unit = { ComposeLambda.MAIN() }

    val backLambda: @Composable () -> Unit = { DiscussionMenuContent.BACK_ICON() }

    val audioLambda: @Composable () -> Unit = { DiscussionMenuContent.AUDIO_ICON() }

    val videoLambda: @Composable () -> Unit = { DiscussionMenuContent.VIDEO_ICON() }

    val moreLambda: @Composable () -> Unit = { DiscussionMenuContent.MORE_ICON() }

    val galleryLambda: @Composable () -> Unit = { DiscussionMenuContent.GALLERY_LABEL() }

    val sharesLambda: @Composable () -> Unit = { DiscussionMenuContent.SHARES_LABEL() }

    val closeLambda: @Composable () -> Unit = { DiscussionMenuContent.CLOSE_LABEL() }
}
