package app.chat

import androidx.compose.runtime.Composable
import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.runtime.internal.composableLambdaInstance

/**
 * Each constant wraps one shared DiscussionMenuContent, so swapping an instance changes what that
 * lambda draws.
 */
object MenuComposables {

    @JvmField val mainLambda: ComposableLambda = composableLambdaInstance(-1489213986, false, ComposeLambda.MAIN)

    @JvmField val backLambda: @Composable () -> Unit = { DiscussionMenuContent.BACK_ICON.Content() }

    @JvmField val audioLambda: @Composable () -> Unit = { DiscussionMenuContent.AUDIO_ICON.Content() }

    @JvmField val videoLambda: @Composable () -> Unit = { DiscussionMenuContent.VIDEO_ICON.Content() }

    @JvmField val moreLambda: @Composable () -> Unit = { DiscussionMenuContent.MORE_ICON.Content() }

    @JvmField val galleryLambda: @Composable () -> Unit = { DiscussionMenuContent.GALLERY_LABEL.Content() }

    @JvmField val sharesLambda: @Composable () -> Unit = { DiscussionMenuContent.SHARES_LABEL.Content() }

    @JvmField val closeLambda: @Composable () -> Unit = { DiscussionMenuContent.CLOSE_LABEL.Content() }
}
