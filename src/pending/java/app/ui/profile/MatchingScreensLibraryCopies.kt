/*
 * Holds stand-alone helpers with no shared state. verticalScroll calls scroll, which chains a
 * scrolling container and a ScrollingLayoutElement on one ScrollState, and rememberScrollState
 * supplies a saveable state that starts at 0. toBundle copies key and value pairs into a Bundle by
 * runtime type. The three compute functions derive a RecyclerView scrollbar's extent, offset and
 * range from the first and last laid-out children. The remaining functions resolve theme colors
 * and composite an overlay color over a background.
 */
package app.ui.profile

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.os.IBinder
import android.os.Parcelable
import android.util.Size
import android.util.SizeF
import android.util.TypedValue
import android.view.View
import androidx.annotation.AttrRes
import androidx.annotation.ColorInt
import androidx.annotation.FloatRange
import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.ScrollingLayoutElement
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.Orientation
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.scrollingContainer
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.outlined.Star
import androidx.compose.material3.Checkbox
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.core.graphics.ColorUtils
import androidx.recyclerview.widget.OrientationHelper
import androidx.recyclerview.widget.RecyclerView
import banners.AppBanner
import buttons.AppButton
import chips.MultiChoiceChips
import com.google.android.material.resources.MaterialAttributes
import app.ui.BannerStyle
import app.ui.ButtonSize
import components.ButtonVariant
import criteria.HouseholdArrangementChips
import app.criteria.SearchPreferencesViewModel
import app.criteria.StatusPrefForm
import criteria.YesNoChips
import app.fiche.CropRect
import app.fiche.CropTransform
import emptystate.EmptyState
import errors.ErrorState
import app.deck.DeckViewModel
import favorites.favoriteItems
import fields.AppTextField
import labels.ageBandLabel
import labels.educationLabel
import labels.employmentLabel
import labels.genderedStatusLabel
import labels.livingStandardLabel
import loading.LoadingState
import app.data.model.AgeBand
import app.data.model.CatalogItemDto
import model.EducationLevel
import app.data.model.EmploymentStatus
import app.data.model.Gender
import app.data.model.LivingStandard
import app.data.model.PolygamyArrangement
import theme.LocalAppColors
import java.io.Serializable
import kotlin.math.roundToInt
import kotlinx.coroutines.launch

/**
 * Same as scroll with isVertical set to true.
 */
fun Modifier.verticalScroll(state: ScrollState): Modifier =
    scroll(state, isVertical = true)

/**
 * The Bundle is sized to the pair count. Branch order decides the put method: Bundle is tested
 * before Parcelable, and CharSequence before Serializable, so a String value goes through
 * putCharSequence. Every array type is tested before the general Serializable branch, which arrays
 * would also match.
 */
fun toBundle(vararg pairs: Pair<String, Any?>): Bundle {
    val bundle = Bundle(pairs.size)

    for ((key, value) in pairs) when (value) {
        null -> bundle.putString(key, null) // Any? is nullable so null must be checked
        is Boolean -> bundle.putBoolean(key, value)
        is Byte -> bundle.putByte(key, value)
        is Char -> bundle.putChar(key, value)
        is Short -> bundle.putShort(key, value)
        is Int -> bundle.putInt(key, value)
        is Long -> bundle.putLong(key, value)
        is Float -> bundle.putFloat(key, value)
        is Double -> bundle.putDouble(key, value)
        is CharSequence -> bundle.putCharSequence(key, value)
        is Bundle -> bundle.putBundle(key, value)
        is Parcelable -> bundle.putParcelable(key, value)
        is BooleanArray -> bundle.putBooleanArray(key, value)
        is ByteArray -> bundle.putByteArray(key, value)
        is CharArray -> bundle.putCharArray(key, value)
        is DoubleArray -> bundle.putDoubleArray(key, value)
        is FloatArray -> bundle.putFloatArray(key, value)
        is IntArray -> bundle.putIntArray(key, value)
        is LongArray -> bundle.putLongArray(key, value)
        is ShortArray -> bundle.putShortArray(key, value)
        is Array<*> -> {
            // A Kotlin Array always has a non-null component type, and that static element type
            // decides the branch, not the elements themselves.
            val componentType = value::class.java.componentType!!
            @Suppress("UNCHECKED_CAST") // Checked by reflection.
            when {
                Parcelable::class.java.isAssignableFrom(componentType) -> {
                    bundle.putParcelableArray(key, value as Array<Parcelable>)
                }
                // String[] also matches CharSequence, so testing String first sends it to
                // putStringArray.
                String::class.java.isAssignableFrom(componentType) -> {
                    bundle.putStringArray(key, value as Array<String>)
                }
                CharSequence::class.java.isAssignableFrom(componentType) -> {
                    bundle.putCharSequenceArray(key, value as Array<CharSequence>)
                }
                // An Array<Int> has Integer as its component type and is stored here whole as one
                // Serializable. An Array<Any> of Strings has Object as its component type, matches
                // none of these branches and throws below.
                Serializable::class.java.isAssignableFrom(componentType) -> {
                    bundle.putSerializable(key, value)
                }
                else -> {
                    val valueType = componentType.canonicalName
                    throw IllegalArgumentException("Illegal value array type $valueType for key \"$key\"")
                }
            }
        }
        is Serializable -> bundle.putSerializable(key, value)
        is IBinder -> bundle.putBinder(key, value)
        is Size -> bundle.putSize(key, value)
        is SizeF -> bundle.putSizeF(key, value)
        else -> {
            // This is reached by any non-null value that is none of the listed types.
            val valueType = value.javaClass.canonicalName
            throw IllegalArgumentException("Illegal value type $valueType for key \"$key\"")
        }
    }

    return bundle
}

fun computeScrollExtent(
    state: RecyclerView.State,
    orientationHelper: OrientationHelper,
    referenceChild: View?,
    lastChild: View?,
    layoutManager: RecyclerView.LayoutManager,
    smoothScrollbarEnabled: Boolean,
): Int {
    // The range and offset functions use the same guard: no children, no items or a missing child
    // gives 0.
    if (layoutManager.childCount == 0 || state.itemCount == 0 || referenceChild == null || lastChild == null) return 0
    if (!smoothScrollbarEnabled) {
        // Without smooth scrolling, the extent counts the items from the reference child to the
        // last child inclusive, e.g. positions 3 and 7 give 5.
        return Math.abs(layoutManager.getPosition(referenceChild) - layoutManager.getPosition(lastChild)) + 1
    }

    val viewSpan = orientationHelper.getDecoratedEnd(lastChild) - orientationHelper.getDecoratedStart(referenceChild)
    // With smooth scrolling, the extent is the pixel span capped at totalSpace, e.g. start 10, end
    // 1210 and totalSpace 1000 give 1000.
    return minOf(orientationHelper.totalSpace, viewSpan)
}

fun computeScrollOffset(
    state: RecyclerView.State,
    orientationHelper: OrientationHelper,
    referenceChild: View?,
    lastChild: View?,
    layoutManager: RecyclerView.LayoutManager,
    smoothScrollbarEnabled: Boolean,
    inverted: Boolean,
): Int {
    if (layoutManager.childCount == 0 || state.itemCount == 0 || referenceChild == null || lastChild == null) return 0

    val firstPos = minOf(layoutManager.getPosition(referenceChild), layoutManager.getPosition(lastChild))
    val lastPos = maxOf(layoutManager.getPosition(referenceChild), layoutManager.getPosition(lastChild))
    // Inverted lists count the items after the last visible one instead, e.g. itemCount 50 and
    // lastPos 12 give 37.
    val itemsBefore = if (inverted) maxOf(0, state.itemCount - lastPos - 1) else maxOf(0, firstPos)
    if (!smoothScrollbarEnabled) return itemsBefore

    val laidOutArea = Math.abs(orientationHelper.getDecoratedEnd(lastChild) - orientationHelper.getDecoratedStart(referenceChild))
    val itemBounds = Math.abs(layoutManager.getPosition(referenceChild) - layoutManager.getPosition(lastChild)) + 1
    // The average item size is the laid-out span divided by the visible item count, e.g. 600 px
    // over positions 4 to 9 gives 100.
    val measuredItemSize = laidOutArea.toFloat() / itemBounds
    // Continuing the example, 4 items before at 100 px plus startAfterPadding 0 minus a decorated
    // start of -30 gives 430.
    return Math.round(itemsBefore * measuredItemSize +
            (orientationHelper.startAfterPadding - orientationHelper.getDecoratedStart(referenceChild)))
}

fun computeScrollRange(
    state: RecyclerView.State,
    orientationHelper: OrientationHelper,
    referenceChild: View?,
    lastChild: View?,
    layoutManager: RecyclerView.LayoutManager,
    smoothScrollbarEnabled: Boolean,
): Int {
    if (layoutManager.childCount == 0 || state.itemCount == 0 || referenceChild == null || lastChild == null) return 0
    if (!smoothScrollbarEnabled) return state.itemCount
    // The range is the average item size times itemCount, truncated by toInt, e.g. 600 / 6 * 50 =
    // 5000. Without smooth scrolling it is just itemCount.
    return ((orientationHelper.getDecoratedEnd(lastChild) - orientationHelper.getDecoratedStart(referenceChild)).toFloat() /
            (Math.abs(layoutManager.getPosition(referenceChild) - layoutManager.getPosition(lastChild)) + 1) * state.itemCount).toInt()
}

/**
 * A null resolve result gives the fallback. A nonzero resourceId is read as a color resource;
 * otherwise the raw data of the TypedValue is returned.
 */
@Suppress("RestrictedApi")
@SuppressLint("RestrictedApi")
fun Context.resolveThemeColor(@AttrRes attr: Int, @ColorInt fallback: Int): Int =
    MaterialAttributes.resolve(this, attr)?.let { typedValue ->
        if (typedValue.resourceId != 0) getColor(typedValue.resourceId) else typedValue.data
    } ?: fallback

fun View.resolveViewColor(@AttrRes colorAttributeResId: Int): Int {
    // Unlike resolveThemeColor there is no fallback here, and the view's class name is passed
    // along with the attribute.
    val value: TypedValue = MaterialAttributes.resolveTypedValueOrThrow(context, colorAttributeResId, javaClass.canonicalName)
    if (value.resourceId != 0) {
        return context.getColor(value.resourceId)
    }
    return value.data
}

// Composites the overlay color, with its alpha scaled, over the background color
@ColorInt
fun withAlpha(
    @FloatRange(from = 0.0, to = 1.0) alpha: Float,
    @ColorInt backgroundColor: Int,
    @ColorInt overlayColor: Int,
): Int =
    ColorUtils.compositeColors(
        ColorUtils.setAlphaComponent(overlayColor, Math.round(Color.alpha(overlayColor) * alpha)),
        backgroundColor,
    )

/**
 * rememberSaveable with ScrollState.Saver keeps the scroll position across saved-state
 * restoration. The initial value 0 applies only when nothing was saved.
 */
@Composable
fun rememberScrollState(): ScrollState =
    rememberSaveable(saver = ScrollState.Saver) { ScrollState(0) }

/**
 * The orientation follows isVertical. The state's internalInteractionSource goes to the container,
 * and ScrollingLayoutElement gets the same state and flag, chained after the container.
 */
fun Modifier.scroll(state: ScrollState, isVertical: Boolean): Modifier =
    this
        .scrollingContainer(
            state,
            if (isVertical) Orientation.Vertical else Orientation.Horizontal,
            true,
            false,
            null,
            state.internalInteractionSource,
            true,
            null,
            null,
        )
        .then(ScrollingLayoutElement(state, isVertical))
