@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST")

package app.screens

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.pointer.PointerInputChange
import app.account.AccountScreen
import app.account.ItemStack
import app.auth.AuthFlowState
import app.auth.AuthScreen
import app.auth.MessageText
import app.auth.ProfileCard
import app.auth.ProfileInfoRow
import app.auth.SignInScreen
import app.auth.SignInState
import app.auth.VerificationScreen
import app.auth.VerificationState
import app.browse.OffsetByDelta
import app.chat.ChatMessage
import app.chat2.ChatEvent
import app.chat2.InputField
import app.data.model.MediaDto
import app.data.model.PlatformPricingDto
import app.data.model.ProfileFieldDto
import app.data.model.ProfileSummaryDto
import app.effects.ResetEffect
import app.gallery.StackedThumbnails
import app.images.renderImageBytes
import app.media.MediaPickerState
import app.media.mediaItem
import app.navigation.ResetRequest
import app.requests.RequestsUiState
import app.requests.ui.RequestsScreen
import app.tags.TagList
import app.tags.TagSection
import app.ui.common.ContentItem
import app.ui.common.IconImage
import app.ui.widgets.IconAction
import app.ui.widgets.LabeledText
import app.ui.widgets.VideoPlayer
import app.ui.widgets.handleEvent
import app.upload.UploadTask
import app.util3.LinkRow
import app.video.VideoPreview
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/** Dispatch table — runs the lambda body selected by [opcode] with the captured [first] and [second] values. */
class DispatchingLambda(
    @JvmField val opcode: Int,
    @JvmField val first: Any?,
    @JvmField val second: Any?,
) : (Any?, Any?) -> Any? {

    /** The leading [flags] value is not used. */
    constructor(flags: Int, opcode: Int, first: Any?, second: Any?) : this(opcode, first, second)

    /**
     * Builds opcode 3, the IconAction branch; the unused flags value is dropped and the action is
     * stored as second, not first.
     */
    constructor(second: Function0<*>, first: c0.d_2, flags: Int) : this(3, first, second)

    /**
     * Each branch casts p1 and p2 to its own types, so an opcode paired with the wrong captured
     * values throws ClassCastException. Any opcode outside 0 to 24 falls to the RequestsScreen
     * branch.
     */
    override fun invoke(p1: Any?, p2: Any?): Any? = when (opcode) {
        0 -> {
            val composer = p1 as Composer
            // Only the type of the changed value is checked; its value is never used, and each
            // call passes a fixed odd flag so the callee's low force bit is set.
            p2 as Int
            AccountScreen(first as AuthViewModel, second as () -> Unit, composer, updateChangedFlags(9))
            Unit
        }
        1 -> {
            val composer = p1 as Composer
            p2 as Int
            ContentItem(first as MediaPickerState, second as (Any?) -> Unit, composer, updateChangedFlags(1))
            Unit
        }
        2 -> {
            val composer = p1 as Composer
            p2 as Int
            LinkRow(first as String, second as () -> Unit, composer, updateChangedFlags(1))
            Unit
        }
        3 -> {
            val composer = p1 as Composer
            p2 as Int
            // The action goes before the c0.d_2 value, the reverse of the captured order.
            IconAction(second as () -> Unit, first as c0.d_2, composer, updateChangedFlags(55))
            Unit
        }
        4 -> {
            val composer = p1 as Composer
            p2 as Int
            LabeledText(first as ProfileFieldDto, second as String, composer, updateChangedFlags(1))
            Unit
        }
        5 -> {
            val composer = p1 as Composer
            p2 as Int
            mediaItem(first as MediaDto, second as () -> Unit, composer, updateChangedFlags(1))
            Unit
        }
        6 -> {
            val composer = p1 as Composer
            p2 as Int
            ResetEffect(first as ResetRequest, second as () -> Unit, composer, updateChangedFlags(1))
            Unit
        }
        7 -> {
            val composer = p1 as Composer
            p2 as Int
            handleEvent(first as ChatMessage, second as ChatEvent, composer, updateChangedFlags(1))
            Unit
        }
        8 -> {
            val composer = p1 as Composer
            p2 as Int
            VideoPlayer(first as ChatMessage, second as () -> Unit, composer, updateChangedFlags(1))
            Unit
        }
        9 -> {
            val composer = p1 as Composer
            p2 as Int
            InputField(first as String, second as (Any?) -> Unit, composer, updateChangedFlags(7))
            Unit
        }
        10 -> {
            // Upload progress callback, where p1 is the bytes sent so far and p2 the total.
            val bytesSent = p1 as Long
            val totalBytes = p2 as Long
            // A total of zero or less is skipped, which avoids division by zero and leaves
            // progress unchanged.
            if (totalBytes > 0L) {
                // For example, 50 of 200 bytes gives 0.25, and 150 of 100 is clamped to 1.0. The
                // stored state and the callback always receive the same value.
                val progress = (bytesSent.toFloat() / totalBytes).coerceIn(0.0f, 1.0f)
                (first as UploadTask).progress.value = progress
                (second as (Any?) -> Any?).invoke(progress)
            }
            Unit
        }
        11 -> {
            val composer = p1 as Composer
            p2 as Int
            ItemStack(first as e0.p_2, second as List<*>, composer, updateChangedFlags(1))
            Unit
        }
        12 -> {
            val composer = p1 as Composer
            p2 as Int
            IconImage(first as d0.f_2, second as c0.d_2, composer, updateChangedFlags(1))
            Unit
        }
        13 -> {
            val composer = p1 as Composer
            p2 as Int
            TagSection(first as String, second as ArrayList<*>, composer, updateChangedFlags(1))
            Unit
        }
        14 -> {
            val composer = p1 as Composer
            p2 as Int
            AuthScreen(first as AuthFlowState, second as () -> Unit, composer, updateChangedFlags(9))
            Unit
        }
        15 -> {
            val composer = p1 as Composer
            p2 as Int
            VerificationScreen(first as VerificationState, second as AuthFlowState, composer, updateChangedFlags(65))
            Unit
        }
        16 -> {
            val composer = p1 as Composer
            p2 as Int
            SignInScreen(first as SignInState, second as () -> Unit, composer, updateChangedFlags(9))
            Unit
        }
        17 -> {
            val composer = p1 as Composer
            p2 as Int
            MessageText(first as String, second as Modifier, composer, updateChangedFlags(49))
            Unit
        }
        18 -> {
            val composer = p1 as Composer
            p2 as Int
            ProfileCard(first as ProfileSummaryDto, second as (Any?) -> Unit, composer, updateChangedFlags(1))
            Unit
        }
        19 -> {
            // Drag callback, where p1 is the pointer change and p2 the drag delta.
            val change = p1 as PointerInputChange
            val delta = p2 as Float
            // Marks the change consumed so other pointer handlers see it as already handled.
            change.consume()
            (first as CoroutineScope).launch(block = OffsetByDelta(second as v.c_2, delta, null))
            Unit
        }
        20 -> {
            val composer = p1 as Composer
            p2 as Int
            VideoPreview(first as List<*>, second as (Any?) -> Unit, composer, updateChangedFlags(1))
            Unit
        }
        21 -> {
            val composer = p1 as Composer
            p2 as Int
            // The bare Modifier companion is passed, which adds no modifiers.
            StackedThumbnails(first as ArrayList<*>, second as (Any?) -> Unit, Modifier, composer, updateChangedFlags(1))
            Unit
        }
        22 -> {
            val composer = p1 as Composer
            p2 as Int
            renderImageBytes(first as ByteArray, second as String, composer, updateChangedFlags(1))
            Unit
        }
        23 -> {
            val composer = p1 as Composer
            p2 as Int
            ProfileInfoRow(first as PlatformPricingDto, second as () -> Unit, composer, updateChangedFlags(1))
            Unit
        }
        24 -> {
            val composer = p1 as Composer
            p2 as Int
            TagList(first as List<*>, second as Modifier, composer, updateChangedFlags(1))
            Unit
        }
        else -> {
            val composer = p1 as Composer
            p2 as Int
            // Reached for every opcode not matched above, not only 25.
            RequestsScreen(first as RequestsUiState, second as () -> Unit, composer, updateChangedFlags(9))
            Unit
        }
    }
}
