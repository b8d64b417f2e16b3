package app.ui.profile

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.os.Build
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.collectIsDraggedAsState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.outlined.Person
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import avatars.VisitorAvatar
import banners.Banner
import buttons.ButtonRow
import common.AppCard
import common.formatCity
import common.joinDetails
import components.AlertType
import app.ui.ButtonSize
import effects.LoadingIndicator
import effects.cardShadow
import feedback.EmptyState
import footer.AppFooter
import inputs.TextInputField
import java.util.Arrays
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import model.ProfileCard
import model.ViewStats
import model.Visitor
import navigation.ScreenId
import profileviews.UnlockVisitorsContent
import profileviews.ViewStatsContent
import profileviews.ViewStatsViewModel
import shared.AppLogo
import shared.RemoteImage
import shared.VerifiedBadge
import style.appColors
import theme.AppColors
import theme.AppShapes
import theme.LocalAppColors
import app.teaser.TeaserViewModel
import welcome.autoScrollProfiles
import widgets.AlertBanner
import widgets.PagedColumn
import widgets.RelativeTimeText
import widgets.ScreenBanner
import widgets.UnlockControllerHost
import widgets.rememberUnlockController

/** Attend un évènement (passe principale) où chaque pointeur vient d'être pressé sans être consommé ; rend le premier. */
suspend fun awaitMainIdle(scope: y0.E_2): y0.q_2 {
    // The call is repeated until a matching event arrives; every event that fails a check is
    // dropped.
    while (true) {
        val event = scope.a(y0.j_2.Main)
        // Events whose c has none of the bits in 0x42 set are skipped before their changes are
        // examined.
        if ((event.c and 0x42) != 0) {
            val changes = event.a
            if (changes.all { !it.b() && !it.h && it.d }) {
                // Only the first change of the matching event is returned, even when it holds
                // several.
                return changes[0]
            }
        }
    }
}

/** Ajoute `count` marqueurs « ? » séparés par des virgules. */
fun appendPlaceholders(count: Int, builder: StringBuilder) {
    // A comma is written only between markers, never after the last: count 3 appends "?,?,?", and
    // zero or a negative count appends nothing. The builder is appended to, never cleared.
    for (i in 0 until count) {
        builder.append("?")
        if (i < count - 1) {
            builder.append(",")
        }
    }
}

fun parentIntent(context: Context, name: ComponentName): Intent? {
    // Returns null when the activity declares no parent; the parent is looked up in the same
    // package as name.
    val parent = getParentActivityName(context, name) ?: return null
    val parentName = ComponentName(name.packageName, parent)
    // When the parent has no parent of its own, makeMainActivity builds a main-action launcher
    // intent for it; otherwise a plain explicit intent is returned. Each level costs a
    // PackageManager lookup.
    return if (getParentActivityName(context, parentName) == null)
        Intent.makeMainActivity(parentName)
    else
        Intent().setComponent(parentName)
}

fun getParentActivityName(context: Context, name: ComponentName): String? {
    val pm = context.packageManager
    // getActivityInfo throws NameNotFoundException for an unknown component; it is not caught here
    // and reaches the caller. The flag value depends only on whether SDK_INT is at least 29.
    val info = pm.getActivityInfo(name, if (Build.VERSION.SDK_INT >= 29) 269222528 else 787072)
    val parentName = info.parentActivityName
    // The manifest parent attribute takes precedence over the meta-data entry.
    if (parentName != null) return parentName

    // Without meta-data or without the key there is no parent, so null is returned.
    val metaData = info.metaData ?: return null
    val raw = metaData.getString("android.support.PARENT_ACTIVITY") ?: return null
    // Un nom relatif est préfixé par le paquet de l'application.
    return if (raw[0] == '.') context.packageName + raw else raw
}

/**
 * Wraps the list returned by u4.p_2.a in r4.a_2 with tag 0, a scale of 1.0f, parser u4.f_2.p and
 * false as the final flag.
 */
fun createBarData(source: v4.b_2, target: k4.a_2): r4.a_2 =
    r4.a_2(0, u4.p_2.a(source, target, 1.0f, u4.f_2.p, false))

/**
 * Tag 3 in r4.b_2 with parser u4.f_2.q; the scale is w4.h_2.c() when scaled is true, else 1.0f.
 */
fun createLineData(source: v4.a_2, target: k4.a_2, scaled: Boolean): r4.b_2 =
    r4.b_2(3, u4.p_2.a(source, target, if (scaled) w4.h_2.c() else 1.0f, u4.f_2.q, false))

/** Lit les images clés puis, quand début et fin n'ont pas le même nombre d'arrêts, les ramène à l'union triée de leurs positions. */
fun createMergedLines(source: v4.b_2, target: k4.a_2, stopCount: Int): r4.a_2 {
    // A fresh parser is built per call and its o is set to stopCount before it is passed to the
    // parse, the only place it is used.
    val parser = f2.l_2()
    parser.o = stopCount
    val list = u4.p_2.a(source, target, 1.0f, parser, false)
    // Elements are replaced in place by index, so the returned list must be mutable; each element
    // is cast to x4.a_2 and any other type makes the cast throw.
    for (i in 0 until list.size) {
        var keyframe = list[i] as x4.a_2
        val start = keyframe.b as s4.c_2?
        val end = keyframe.c as s4.c_2?
        if (start != null && end != null) {
            val startStops = start.a
            val endStops = end.a
            // Equal counts are left as they are, even if the positions differ.
            if (startStops.size != endStops.size) {
                // Example: start stops [0, 0.5, 1] and end stops [0, 1] make [0, 0.5, 1, 0, 1],
                // sorted to [0, 0, 0.5, 1, 1], which compacts to [0, 0.5, 1].
                val total = startStops.size + endStops.size
                val merged = FloatArray(total)
                System.arraycopy(startStops, 0, merged, 0, startStops.size)
                System.arraycopy(endStops, 0, merged, startStops.size, endStops.size)
                Arrays.sort(merged)
                // Starting from NaN keeps the first sorted value, since NaN is unequal to every
                // float; compaction reuses the same array because count never passes j.
                var previous = Float.NaN
                var count = 0
                for (j in 0 until total) {
                    val value = merged[j]
                    if (value != previous) {
                        merged[count] = value
                        count++
                        previous = merged[j]
                    }
                }
                // Only the first count slots hold distinct values; the rest of the array is
                // leftover.
                val distinct = Arrays.copyOfRange(merged, 0, count)
                // Both endpoints are rebuilt through b with the same distinct array, so the new
                // keyframe's start and end carry the same positions.
                keyframe = x4.a_2(start.b(distinct), end.b(distinct))
            }
        }
        list[i] = keyframe
    }
    // The merged result is tagged 1, unlike the other builders.
    return r4.a_2(1, list)
}

/**
 * Tag 2 with parser u4.f_2.r and a fixed scale of 1.0f.
 */
fun createAreaData(source: v4.a_2, target: k4.a_2): r4.a_2 =
    r4.a_2(2, u4.p_2.a(source, target, 1.0f, u4.f_2.r, false))

/**
 * Tag 3 with scale w4.h_2.c() and parser u4.f_2.t; the only builder here passing true as the final
 * flag.
 */
fun createStepData(source: v4.b_2, target: k4.a_2): r4.a_2 =
    r4.a_2(3, u4.p_2.a(source, target, w4.h_2.c(), u4.f_2.t, true))

/**
 * Exécute [block] sans répartition sur [coroutine] et rend son résultat, ou le marqueur de suspension.
 * Si [alwaysThrow] est faux, un dépassement de délai propre à [coroutine] n'est pas relancé : le résultat du bloc est rendu.
 */
fun runSafely(
        coroutine: r7.q_2,
        alwaysThrow: Boolean,
        receiver: r7.q_2,
        block: ((Any?, Any?) -> Any?)?
): Any? {
    val result: Any? = try {
        // With no block the call goes through N3.f_2.Z using the same receiver and coroutine.
        if (block == null) N3.f_2.Z(block, receiver, coroutine) else block.invoke(receiver, coroutine)
    } catch (e: m7.F_2) {
        val cause = e.o
        coroutine.R(m7.p_2(cause, false))
        throw cause
    } catch (t: Throwable) {
        // Any other throwable is not thrown here but becomes an m7.p_2 value that continues as the
        // block's result.
        m7.p_2(t, false)
    }
    // A suspended block returns the marker before the coroutine's state is touched.
    if (result === COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED
    val state = coroutine.S(result)
    // When S answers with m7.y_2.e the outcome is still pending, so the caller also gets the
    // suspension marker.
    if (state === m7.y_2.e) return COROUTINE_SUSPENDED
    // h0 runs only after S has produced a final state, before either throwing or returning.
    coroutine.h0()
    // An m7.p_2 state carries a throwable, which is thrown unless the exception below applies.
    if (state is m7.p_2) {
        if (!alwaysThrow) {
            val cause = state.a
            // The exception needs the cause to be an m7.x0_2 whose o is this same coroutine; one
            // from another coroutine is still thrown. If the result itself is a wrapper, its own
            // throwable is thrown instead of the state's.
            if (cause is m7.x0_2 && cause.o === coroutine) {
                if (result is m7.p_2) throw result.a
                return result
            }
        }
        throw state.a
    }
    // Any other state is passed through m7.y_2.I before being returned.
    return m7.y_2.I(state)
}
