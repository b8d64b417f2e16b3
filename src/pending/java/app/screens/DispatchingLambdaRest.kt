/*
 * Handles DispatchingLambda opcodes 0 to 24 except 10, plus every unlisted opcode, and reads only
 * the receiver's opcode, first and second. For opcode 19, p1 is a pointer change and p2 a drag
 * delta. The change is consumed, and an OffsetByDelta coroutine is launched in the captured scope.
 * Every other branch casts p1 to the Composer and calls one composable, with first and second cast
 * to its parameter types. So whoever builds the DispatchingLambda must put each value in the slot
 * and type the chosen branch casts to. Otherwise the call fails with ClassCastException.
 */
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

/*
 * The rest of [DispatchingLambda.invoke], moved out as it was. Opcode 19 is the discover deck's
 * drag handler (consume the change, then OffsetByDelta), whose body the deck's gesture holds
 * inline. Every other opcode is a composable's restart lambda, the one the Compose compiler writes
 * for each composable: StackedThumbnails (21) is in the build, where the compiler makes its own
 * (a compiler twin); the others (AccountScreen, ContentItem, LinkRow, IconAction, LabeledText,
 * mediaItem, the ResetEffect and MessageText and ProfileInfoRow of these signatures, handleEvent,
 * VideoPlayer, InputField, ItemStack, IconImage, TagSection, AuthScreen, VerificationScreen,
 * SignInScreen, ProfileCard, VideoPreview, renderImageBytes, TagList, RequestsScreen) exist
 * nowhere in the tree.
 */
internal fun DispatchingLambda.invokeRest(p1: Any?, p2: Any?): Any? = when (opcode) {
        0 -> {
            val composer = p1 as Composer
            // The cast only checks that p2 is an Int, and throws ClassCastException otherwise. Its
            // value is dropped, and the composable gets a fixed updateChangedFlags result instead,
            // as in every composer branch below.
            p2 as Int
            // first must hold the AuthViewModel and second the no-argument callback; a lambda
            // built with the slots swapped fails at these casts.
            AccountScreen(first as AuthViewModel, second as () -> Unit, composer, updateChangedFlags(9))
            Unit
        }
        1 -> {
            val composer = p1 as Composer
            p2 as Int
            // second is a one-argument callback typed (Any?) -> Unit, so the composable can hand
            // any value back through it.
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
            // The argument order is reversed here: second becomes IconAction's first parameter and
            // first its second.
            IconAction(second as () -> Unit, first as c0.d_2, composer, updateChangedFlags(55))
            Unit
        }
        4 -> {
            val composer = p1 as Composer
            p2 as Int
            // Both captured slots are data here, a field and a string, with no callback.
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
        11 -> {
            val composer = p1 as Composer
            p2 as Int
            // second is cast to a star-projected List, so its element type is not checked here.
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
            // second must be an ArrayList, not just any List; another List implementation fails
            // the cast.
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
            // VerificationScreen takes two state objects: the VerificationState first and the
            // AuthFlowState second.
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
            // second is the Modifier passed to MessageText, so the caller chooses its layout.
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
            // Unlike the other branches, p1 and p2 here are a pointer change and a Float delta,
            // not a composer and flags.
            val change = p1 as PointerInputChange
            val delta = p2 as Float
            // Consuming marks the change as used, so other pointer handlers that check for
            // consumption leave it alone. The delta is already held in a local before the
            // coroutine starts.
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
            // StackedThumbnails takes an extra modifier parameter. It gets the bare Modifier
            // companion, so it receives no extra layout.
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
            // This branch runs for any opcode not matched above, including 10, 25 and up, and
            // negative values. A stray opcode therefore surfaces as a ClassCastException at these
            // casts, not as an UnsupportedOperationException.
            val composer = p1 as Composer
            p2 as Int
            RequestsScreen(first as RequestsUiState, second as () -> Unit, composer, updateChangedFlags(9))
            Unit
        }
}
