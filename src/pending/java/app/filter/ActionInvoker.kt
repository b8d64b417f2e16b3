/*
 * Dispatches a two-argument call by caseId, fixed at construction, to one action on target. Most
 * cases render a Compose block for target, with p1 as the Composer. The other cases store a
 * selection, build a sign-in result from an HTTP response, search for characters, or fold a
 * coroutine context to check a flow emission.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST")

package app.filter

import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.updateChangedFlags
import app.attachments.attachmentBlock
import app.call.CallController
import app.cards.infoBlock
import app.cards.mediaBlock
import app.cards.meterBlock
import app.cards.videoBlock
import app.data.model.AndroidVersionGateDto
import app.data.model.IconDto
import app.data.model.InfoDto
import app.data.model.MediaDto
import app.data.model.MeterDto
import app.data.model.PhotoDto
import app.data.model.ShareDto
import app.data.model.StatusDto
import app.data.model.SummaryDto
import app.data.model.VideoDto
import app.data.model.ViewsDto
import app.footer.footerBlock
import app.footer.shareBlock
import app.gallery.galleryBlock
import app.gallery.viewsBlock
import app.items.AttachmentEntry
import app.network.AuthApi
import app.net.MissingTokenException
import app.network.SignInResponse
import app.net.SignInResult
import app.notify.notifyBlock
import app.panels.iconBlock
import app.panels.photoBlock
import app.panels.sideBlock
import app.panels.statusBlock
import app.screens.GalleryModel
import app.screens.summaryBlock
import app.widgets.barBlock
import app.widgets.keyBlock
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.internal.SafeCollector
import kotlinx.coroutines.internal.ScopeCoroutine
import okhttp3.Response

class ActionInvoker(private val caseId: Int, private val target: Any?) : Function2<Any?, Any?, Any?> {

    /**
     * marker is ignored, so this builds the same invoker as the primary constructor.
     */
    constructor(marker: Int, caseId: Int, target: Any?) : this(caseId, target)

    /**
     * Each case casts the untyped arguments itself. The Compose cases read only p1 and ignore p2.
     */
    override operator fun invoke(p1: Any?, p2: Any?): Any? {
        when (caseId) {
            // Each Compose case returns whatever its block returns. Only the flags value passed to
            // updateChangedFlags differs between cases.
            0 -> return mediaBlock(target as MediaDto, p1 as Composer, updateChangedFlags(1))
            1 -> return infoBlock(target as InfoDto, p1 as Composer, updateChangedFlags(1))
            2 -> return iconBlock(target as IconDto, p1 as Composer, updateChangedFlags(1))
            3 -> return photoBlock(target as PhotoDto, p1 as Composer, updateChangedFlags(1))
            4 -> return statusBlock(target as StatusDto, p1 as Composer, updateChangedFlags(9))
            5 -> return videoBlock(target as VideoDto, p1 as Composer, updateChangedFlags(1))
            6 -> return meterBlock(target as MeterDto, p1 as Composer, updateChangedFlags(1))
            7 -> return attachmentBlock(target as AttachmentEntry, p1 as Composer, updateChangedFlags(1))
            // Items and index are written together in one state write, and the case returns Unit.
            8 -> { val items = p1 as List<*>; val index = p2 as Int; (target as MutableState<Any?>).value = Pair(items, index); return Unit }
            9 -> return barBlock(target as g0.o_2, p1 as Composer, updateChangedFlags(1))
            10 -> return notifyBlock(target as h3.y_2, p1 as Composer, updateChangedFlags(1))
            11 -> return sideBlock(target as CallController, p1 as Composer, updateChangedFlags(9))
            // p1 is ignored, and p2 must be a String.
            12 -> return (target as (String) -> Any?).invoke(p2 as String)
            13 -> {
                val response = p1 as Response
                val body = p2 as String
                // The header is checked first, so a response without set-auth-token throws
                // MissingTokenException before the body is decoded.
                val token = response.header("set-auth-token") ?: throw MissingTokenException()
                // Only the decoded user is kept, paired with the header token.
                val signIn = (target as AuthApi).client.decode(body, SignInResponse.serializer()) as SignInResponse
                return SignInResult(token, signIn.user)
            }
            14 -> return keyBlock(target as i3.p_2, p1 as Composer, updateChangedFlags(1))
            15 -> {
                // The search starts at index p2 and is case-sensitive. For example, text "a,b"
                // with chars [','] from start 0 gives Pair(1, 1), and from start 2 it gives null.
                val index = (p1 as CharSequence).indexOfAny(target as CharArray, p2 as Int, false)
                return if (index >= 0) Pair(index, 1) else null
            }
            // Folds over the emission context: p1 is the running count, and p2 is compared with
            // the element under the same key in collectContext.
            16 -> {
                var count = p1 as Int
                val element = p2 as CoroutineContext.Element
                val key = element.key
                val collectElement = (target as SafeCollector<*>).collectContext[key]
                // The Job gets its own check because the emitting job may be a scope coroutine
                // nested under the collecting job.
                if (key === Job) {
                    val collectJob = collectElement as Job?
                    var emissionParent = element as Job?
                    // Remonte les coroutines de portée jusqu'au job qui émet réellement.
                    while (emissionParent != null && emissionParent !== collectJob && emissionParent is ScopeCoroutine<*>) {
                        emissionParent = emissionParent.parent
                    }
                    // The emission is rejected if walking up ends anywhere other than the
                    // collecting job, including at null.
                    if (emissionParent !== collectJob) {
                        throw IllegalStateException(
                            "Flow invariant is violated:\n\t\tEmission from another coroutine is detected.\n\t\tChild of " +
                                emissionParent + ", expected child of " + collectJob +
                                ".\n\t\tFlowCollector is not thread-safe and concurrent emissions are prohibited.\n\t\tTo mitigate this restriction please use 'channelFlow' builder instead of 'flow'"
                        )
                    }
                    if (collectJob != null) {
                        count++
                    }
                } else if (element !== collectElement) {
                    // A differing element resets the count to Int.MIN_VALUE, so later increments
                    // stay far below any real count. For example, a matching Job gives 1, a
                    // differing element gives MIN_VALUE, and one more match gives MIN_VALUE + 1.
                    count = Int.MIN_VALUE
                } else {
                    count++
                }
                return count
            }
            17 -> return summaryBlock(target as SummaryDto, p1 as Composer, updateChangedFlags(1))
            18 -> return galleryBlock(target as GalleryModel, p1 as Composer, updateChangedFlags(1))
            19 -> return footerBlock(target as AndroidVersionGateDto, p1 as Composer, updateChangedFlags(1))
            // Any caseId outside 0 to 20, negative ones included, falls to the else branch and
            // renders viewsBlock.
            20 -> return shareBlock(target as ShareDto, p1 as Composer, updateChangedFlags(1))
            else -> return viewsBlock(target as ViewsDto, p1 as Composer, updateChangedFlags(1))
        }
    }
}
