package app.util

import android.app.ActivityManager
import android.content.ClipData
import android.content.Context
import android.os.Build
import android.os.Handler
import android.os.LocaleList
import android.os.Looper
import android.os.Parcel
import android.os.Trace
import android.text.Annotation
import android.text.SpannableString
import android.util.Base64
import android.util.Log
import android.view.View
import android.widget.EditText
import androidx.compose.foundation.layout.LayoutWeightElement
import androidx.compose.ui.platform.AndroidCompositionLocals_androidKt
import androidx.work.impl.WorkDatabase
import androidx.work.impl.background.systemjob.SystemJobService
import java.io.IOException
import java.io.Serializable
import java.lang.reflect.InvocationTargetException
import java.lang.reflect.Method
import java.util.BitSet
import java.util.Collections
import java.util.Locale
import java.util.concurrent.ExecutorService
import javax.net.ssl.SSLPeerUnverifiedException
import javax.net.ssl.SSLSession
import org.json.JSONObject

/**
 * Bit 8 of changed picks how item is compared, composer.g when clear and composer.i when set;
 * either way a reported change gives the pair 4 and blocks skipping.
 */
public fun InfoCard(item: h8.w3_2, composer: U.o_2, changed: Int) {
    composer.Z(1732696689)
    if ((((if (if ((changed and 8) == 0) composer.g(item) else composer.i(item)) 4 else 2) or changed) and 3) == 2 && composer.B()) {
        composer.R()
    } else {
        M7.d_2.e(null, null, null, null, null, c0.j_2.d(1885923947, C8.A_2(0, item), composer), composer, 1572864, 63)
    }
    val scope = composer.t()
    if (scope != null) {
        scope.d = C8.i_2(changed, 1, item)
    }
}

/**
 * With no parameters of its own, only changed == 0 allows skipping; the effect B7.b_2(14, view) is
 * rebuilt when the current View changes and is passed with view to U.b_2.c.
 */
public fun ViewDisposableEffect(changed: Int, composer: U.o_2) {
    composer.Z(1758215548)
    if (changed == 0 && composer.B()) {
        composer.R()
    } else {
        val view = composer.k(AndroidCompositionLocals_androidKt.f) as View
        composer.X(5004770)
        val invalid = composer.i(view)
        var rememberedEffect = composer.L()
        if (invalid || rememberedEffect === U.k_2.a) {
            rememberedEffect = B7.b_2(14, view)
            composer.i0(rememberedEffect)
        }
        val effect = rememberedEffect as b7.c_2
        composer.p(false)
        U.b_2.c(view, effect, composer)
    }
    val scope = composer.t()
    if (scope != null) {
        scope.d = D8.J_2(changed, 7)
    }
}

/**
 * Shows a scrolling row of category chips above a four-column grid, 248 high, of the items in the
 * selected category. The item list from D8.R0_2.a.a(context) and the selected category, starting
 * from the one N6.l_2.w0 picks from D8.R0_2.b, are each kept once without keys, so a new context
 * does not reload items.
 */
public fun CategoryGridPicker(onSelect: b7.c_2, modifier: g0.o_2?, composer: U.o_2, changed: Int) {
    composer.Z(-1665909801)
    // The modifier pair is forced to 0x30, so only onSelect can block skipping.
    val dirty = changed or (if (composer.i(onSelect)) 4 else 2) or 0x30
    var actualModifier = modifier
    if ((dirty and 0x13) == 18 && composer.B()) {
        composer.R()
    } else {
        actualModifier = g0.o_2.b
        val context = composer.k(AndroidCompositionLocals_androidKt.b) as Context
        composer.X(1849434622)
        var rememberedItems = composer.L()
        val empty = U.k_2.a
        if (rememberedItems === empty) {
            rememberedItems = D8.R0_2.a.a(context)
            composer.i0(rememberedItems)
        }
        val items = rememberedItems as List<*>
        var rememberedCategory = C4.a_2.g(1849434622, composer, false)
        if (rememberedCategory === empty) {
            rememberedCategory = U.b_2.v((N6.l_2.w0(D8.R0_2.b) as D8.S0_2).a)
            composer.i0(rememberedCategory)
        }
        val selectedCategory = rememberedCategory as U.X_2
        composer.p(false)
        val currentCategory = selectedCategory.getValue() as String
        composer.X(-1633490746)
        val itemsChanged = composer.g(items)
        val filterInvalid = composer.g(currentCategory) or itemsChanged
        var rememberedFiltered = composer.L()
        // Filtering keeps items whose d equals the selected category and is redone when the
        // category or the item list compares changed.
        if (filterInvalid || rememberedFiltered === empty) {
            val matching = ArrayList<Any?>()
            rememberedFiltered = matching
            for (item in items) {
                if ((item as D8.Q0_2).d == selectedCategory.getValue() as String) {
                    matching.add(item)
                }
            }
            composer.i0(rememberedFiltered)
        }
        val visibleItems = rememberedFiltered as List<*>
        composer.p(false)
        val fillWidth = androidx.compose.foundation.layout.c_2.e(actualModifier, 1.0f)
        val surfaceColor = (composer.k(R.J_2.a) as R.H_2).p
        val rectangleShape = n0.l_2.a
        val background = androidx.compose.foundation.a_2.b(fillWidth, surfaceColor, rectangleShape)
        val columnPolicy = C.z_2.a(C.k_2.c, g0.c_2.A, composer, 0)
        val columnHash = composer.P
        val columnLocals = composer.m()
        val columnModifier = g0.a_2.c(composer, background)
        val nodeFactory = E0.j_2.b
        composer.b0()
        if (composer.O) {
            composer.l(nodeFactory)
        } else {
            composer.l0()
        }
        val setMeasurePolicy = E0.j_2.f
        U.b_2.A(composer, setMeasurePolicy, columnPolicy)
        val setLocals = E0.j_2.e
        U.b_2.A(composer, setLocals, columnLocals)
        val setCompositeKeyHash = E0.j_2.g
        if (composer.O || composer.L() != columnHash) {
            i6.h_2.n(columnHash, composer, columnHash, setCompositeKeyHash)
        }
        val setModifier = E0.j_2.d
        U.b_2.A(composer, setModifier, columnModifier)
        val dividerThickness = 1f
        composer.X(-1052559168)
        val colors = composer.k(L8.b_2.e) as L8.c_2
        composer.p(false)
        R.B1_2.c(null, dividerThickness, n0.p_2.b(colors.d, 0.6f), composer, 48)
        val scrollRow = l8.v_2.z(androidx.compose.foundation.layout.c_2.e(actualModifier, 1.0f), l8.v_2.w(composer), false)
        val gap = 4f
        val rowPadded = androidx.compose.foundation.layout.a_2.l(scrollRow, 6f, gap)
        val rowPolicy = C.u0_2.a(C.k_2.g(2f), g0.c_2.x, composer, 6)
        val rowHash = composer.P
        val rowLocals = composer.m()
        val rowModifier = g0.a_2.c(composer, rowPadded)
        composer.b0()
        if (composer.O) {
            composer.l(nodeFactory)
        } else {
            composer.l0()
        }
        U.b_2.A(composer, setMeasurePolicy, rowPolicy)
        U.b_2.A(composer, setLocals, rowLocals)
        if (composer.O || composer.L() != rowHash) {
            i6.h_2.n(rowHash, composer, rowHash, setCompositeKeyHash)
        }
        U.b_2.A(composer, setModifier, rowModifier)
        composer.X(-543093781)
        for (category in D8.R0_2.b as List<D8.S0_2>) {
            val isSelected = selectedCategory.getValue() as String == category.a
            val chip = d7.a_2.r(androidx.compose.foundation.layout.c_2.m(actualModifier, 34f), (composer.k(R.M1_2.a) as R.L1).b)
            composer.X(-543084425)
            val chipColor: Long
            // The selected chip gets the scheme's c color and the others n0.p_2.f; each chip's
            // click action B7.p_2(9, category, selectedCategory) is rebuilt only when its category
            // changes.
            if (isSelected) {
                chipColor = (composer.k(R.J_2.a) as R.H_2).c
            } else {
                chipColor = n0.p_2.f
            }
            composer.p(false)
            val chipBackground = androidx.compose.foundation.a_2.b(chip, chipColor, rectangleShape)
            composer.X(-1633490746)
            val categoryChanged = composer.g(category)
            var rememberedClick = composer.L()
            if (categoryChanged || rememberedClick === empty) {
                rememberedClick = B7.p_2(9, category, selectedCategory)
                composer.i0(rememberedClick)
            }
            val onClick = rememberedClick as b7.a_2
            composer.p(false)
            val clickableChip = androidx.compose.foundation.a_2.f(chipBackground, false, null, onClick, 7)
            val chipPolicy = C.r_2.d(g0.c_2.s, false)
            val chipHash = composer.P
            val chipLocals = composer.m()
            val chipModifier = g0.a_2.c(composer, clickableChip)
            val chipNodeFactory = E0.j_2.b
            composer.b0()
            if (composer.O) {
                composer.l(chipNodeFactory)
            } else {
                composer.l0()
            }
            U.b_2.A(composer, E0.j_2.f, chipPolicy)
            U.b_2.A(composer, E0.j_2.e, chipLocals)
            val setChipHash = E0.j_2.g
            if (composer.O || composer.L() != chipHash) {
                i6.h_2.n(chipHash, composer, chipHash, setChipHash)
            }
            U.b_2.A(composer, E0.j_2.d, chipModifier)
            val fontSize = c2.c_2.G(18)
            R.d2_2.b(category.c, null, 0L, fontSize, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, composer, 3072, 0, 131062)
            composer.p(true)
        }
        composer.p(false)
        composer.p(true)
        composer.X(-1052559168)
        val bottomColors = composer.k(L8.b_2.e) as L8.c_2
        composer.p(false)
        R.B1_2.c(null, dividerThickness, n0.p_2.b(bottomColors.d, 0.6f), composer, 48)
        val columns = F.a_2(4)
        val gridModifier = androidx.compose.foundation.layout.c_2.g(androidx.compose.foundation.layout.c_2.e(actualModifier, 1.0f), 248f)
        val padding = 8f
        val contentPadding = C.q0_2(padding, padding, padding, padding)
        val rowSpacing = C.k_2.g(gap)
        val columnSpacing = C.k_2.g(gap)
        composer.X(-1746271574)
        // The grid content D8.Z0_2 captures items, the filtered list and onSelect and is rebuilt
        // when any of them changes; onSelect counts as changed when its pair is 4.
        val gridInvalid = composer.i(items) or composer.i(visibleItems) or ((dirty and 0xe) == 4)
        var rememberedContent = composer.L()
        if (gridInvalid || rememberedContent === empty) {
            rememberedContent = D8.Z0_2(items, visibleItems, onSelect, 0)
            composer.i0(rememberedContent)
        }
        val gridContent = rememberedContent as b7.c_2
        composer.p(false)
        e6.b_2.l(columns, gridModifier, null, contentPadding, columnSpacing, rowSpacing, null, false, null, gridContent, composer, 1772592, 916)
        composer.p(true)
    }
    val scope = composer.t()
    if (scope != null) {
        scope.d = D8.I_2(onSelect, actualModifier, changed, 1)
    }
}

/**
 * Returns the a, b and c fields of the X7.a_2 that X7.d_2.a.b gives, wrapped in M6.p_2, or null
 * when it gives none.
 */
public suspend fun fetchCoordinates(context: Context): Serializable? {
    val location = X7.d_2.a.b(context) as X7.a_2?
    if (location != null) {
        return M6.p_2(location.a, location.b, location.c)
    }
    return null
}
