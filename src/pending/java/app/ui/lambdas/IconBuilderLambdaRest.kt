/*
 * Maps one argument to a result chosen by caseIndex. Case 0 registers five JSON element
 * descriptors and case 1 renders a map entry as key, colon and value. Cases 2 to 6 build list keys
 * from profile, subscription, plan and pack items, and 23 and 28 return the same ItemKey. Case 24
 * returns an emoji character, 25 formats epoch milliseconds and 26 and 27 set ignoreUnknownKeys.
 * Every index without its own branch, 7 to 22 included, reaches the Sticker cast.
 */
package app.ui.lambdas

import app.chat.EmojiEntry
import app.chat.Solid
import app.chat.Sticker
import app.chat.Stroke
import app.common.HashCombiner
import app.data.model.ActiveSubscriptionDto
import app.data.model.PendingSubscriptionDto
import app.data.model.PlanDto
import app.data.model.PublicProfileDto
import app.json.appendKey
import app.serial.SerialDescriptorBuilder
import app.subscription.ArchivedPackItem
import app.subscription.PackListItem
import app.subscription.ProofItem
import app.time.DateFormats
import app.util.AppHelpers
import app.support.PathBuilder
import app.ui.state.ItemKey
import app.ui.state.ItemScope
import app.ui.vector.ImageVectorBuilder
import app.ui.vector.PathArcRelative
import app.ui.vector.PathClose
import app.ui.vector.PathCurveRelative
import app.ui.vector.PathHorizontal
import app.ui.vector.PathHorizontalRelative
import app.ui.vector.PathLine
import app.ui.vector.PathLineRelative
import app.ui.vector.PathMove
import app.ui.vector.PathNode
import app.ui.vector.PathVertical
import app.ui.vector.PathVerticalRelative
import kotlinx.serialization.json.JsonElement
import java.time.Instant
import java.time.ZoneId
import java.util.ArrayList

/**
 * The cases of [IconBuilderLambda] (src/main/java/app/ui/lambdas/IconBuilderLambda.kt) that stay
 * outside the build: JSON descriptor and key internals, list keys and formats whose classes
 * (HashCombiner, ItemKey, ItemScope, EmojiEntry, JsonBuilderOptions, SerialLambda, ...) exist
 * nowhere in the tree; the icon cases 7 to 22 are in the build.
 */
class IconBuilderLambdaRest(val caseIndex: Int) : (Any?) -> Any? {
    override fun invoke(p: Any?): Any? {
        // Any caseIndex outside 0 to 28 falls through to the Sticker branch rather than failing.
        when (caseIndex) {
            // Each element gets its own PhotoVisibilityCallback around a SerialLambda whose index
            // 0 to 4 follows the order of the element names.
            0 -> {
                val builder = p as SerialDescriptorBuilder
                builder.element("JsonPrimitive", PhotoVisibilityCallback(SerialLambda(0)))
                builder.element("JsonNull", PhotoVisibilityCallback(SerialLambda(1)))
                builder.element("JsonLiteral", PhotoVisibilityCallback(SerialLambda(2)))
                builder.element("JsonObject", PhotoVisibilityCallback(SerialLambda(3)))
                builder.element("JsonArray", PhotoVisibilityCallback(SerialLambda(4)))
                return Unit
            }
            1 -> {
                val entry = p as Map.Entry<*, *>
                val key = entry.key as String
                val value = entry.value as JsonElement
                // The result is appendKey's output for the key, then ':', then the JsonElement's
                // string form.
                return buildString {
                    appendKey(key, this)
                    append(':')
                    append(value)
                }
            }
            2 -> {
                val it = p as PublicProfileDto
                return it.id
            }
            3 -> {
                val it = p as PendingSubscriptionDto
                // Pending and active keys are built through HashCombiner.join, while plan keys
                // below are built by plain string concatenation.
                return HashCombiner.join("pending_", it.subscription.id)
            }
            4 -> {
                val it = p as ActiveSubscriptionDto
                return HashCombiner.join("active_", it.subscription.id)
            }
            5 -> {
                val it = p as PlanDto
                return "plan_" + it.id
            }
            6 -> {
                val entry = p as PackListItem
                // The prefix keeps proof and history keys apart even when both carry the same
                // id.
                val (prefix, id) = when (entry) {
                    is ProofItem -> "proof_" to entry.proof.id
                    is ArchivedPackItem -> "history_" to entry.subscription.id
                }
                return HashCombiner.join(prefix, id)
            }
            // The argument is ignored; this returns the same ItemKey as case 28.
            23 -> return ItemKey(AppHelpers.toSpanSize(ItemScope.Companion))
            24 -> {
                val it = p as EmojiEntry
                return it.character
            }
            25 -> {
                // p must be a boxed Double. toLong drops the fraction, so 1500.9 becomes 1500 ms,
                // which is then formatted in the device's default zone.
                val it = p as Double
                return Instant.ofEpochMilli(it.toLong())
                    .atZone(ZoneId.systemDefault())
                    .format(DateFormats.timeFormatter)
            }
            // Cases 26 and 27 have the same effect: both set ignoreUnknownKeys to true and return
            // Unit.
            26 -> {
                val options = p as JsonBuilderOptions
                options.ignoreUnknownKeys = true
                return Unit
            }
            27 -> {
                val options = p as JsonBuilderOptions
                options.ignoreUnknownKeys = true
                return Unit
            }
            28 -> return ItemKey(AppHelpers.toSpanSize(ItemScope.Companion))
            else -> {
                val it = p as Sticker
                return it.id
            }
        }
    }
}
