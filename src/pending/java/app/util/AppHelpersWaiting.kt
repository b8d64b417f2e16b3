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
