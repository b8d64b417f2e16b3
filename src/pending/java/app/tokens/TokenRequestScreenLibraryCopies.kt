/*
 * Holds standalone helpers that share no state: Bundle writers, a class-name identity for a screen
 * base type, ways to build or wait on o_2 task objects, cursor column lookups, rounded-rectangle
 * helpers, a drawing spacer and a one-time notification delegation setup. Both wait functions end
 * in getTaskResult, which turns the task's state into a value or an exception.
 * initNotificationDelegation calls forResult below API 29.
 */
package app.tokens

import E3.D_2
import T4.u_2
import android.content.Context
import android.content.pm.PackageManager
import android.database.Cursor
import android.os.Build
import android.os.Bundle
import android.os.Looper
import android.util.Log
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.RoundRect
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import app.request.ui.CreditRequestsState
import app.data.model.AndroidVersionGateDto
import app.data.model.CreditRequestDto
import app.data.model.CreditRequestStatus
import app.data.model.ReferralStatsDto
import app.data.model.SubscriptionInfo
import app.navigation.ResetEffect
import app.match.ui.AcceptedStat
import app.match.ui.ProfileUiState
import app.match.ui.ProfileViewModel
import app.profile.clearCopiedFlag
import app.profile.profileSections
import app.request.findPendingRow
import app.request.ui.RequestListContent
import app.ui.BannerStyle
import app.ui.ButtonSize
import app.ui.ButtonStyle
import app.ui.Palette
import app.ui.ResolvedStatus
import app.ui.components.ActivityChart
import app.ui.components.AppIcons
import app.ui.components.ChartCard
import app.match.ui.DonutSegment
import app.ui.components.FeedbackHost
import app.ui.components.FeedbackState
import app.ui.components.InfoCard
import app.ui.components.LoadingIndicator
import app.ui.components.PhotoView
import app.ui.components.ProfileHeaderContent
import app.ui.components.SegmentChart
import app.ui.components.ShareAppContent
import app.ui.components.ShareContent
import app.ui.components.StatTile
import app.ui.components.StatusBadge
import app.ui.components.SuccessChart
import app.ui.components.ThemedBanner
import app.ui.components.UsageChart
import app.ui.components.rememberFeedbackState
import app.update.UpdateRequirement
import app.update.checkUpdateRequirement
import app.util.ActionButton
import app.time.DateFormats
import e5.h_2
import kotlinx.coroutines.launch
import app.tokens.b_2
import app.tokens.i_2
import app.tokens.j_2
import app.tokens.m_2
import app.tokens.o_2
import java.util.Locale
import java.util.concurrent.Callable
import java.util.concurrent.CancellationException
import java.util.concurrent.CountDownLatch
import java.util.concurrent.ExecutionException
import java.util.concurrent.Executor
import java.util.concurrent.TimeUnit
import java.util.concurrent.TimeoutException
import z6.q_2

abstract class TokenRequestScreen {

    /**
     * Fixed at 8 and not overridable, so the else branches below never run, and both methods
     * always use the concrete class name.
     */
    val kind: Int = 8

    abstract fun onItemsUpdated(items: ArrayList<*>)

    /**
     * Every instance of one subclass hashes alike, while equals is not overridden here, so a hash
     * set still keeps separate instances apart.
     */
    override fun hashCode(): Int = when (kind) {
        8 -> toString().hashCode()
        else -> super.hashCode()
    }

    override fun toString(): String = when (kind) {
        // An anonymous subclass has no simple name, so the !! throws NullPointerException for it.
        8 -> this::class.simpleName!!
        else -> super.toString()
    }
}

fun putStringValue(bundle: Bundle, key: String, value: String) {
    bundle.putString(key, value)
}

fun putStringArrayValue(bundle: Bundle, key: String, value: Array<String>) {
    bundle.putStringArray(key, value)
}

fun putStringListValue(bundle: Bundle, key: String, value: List<String>) {
    // A list that is already an ArrayList, such as a mutableListOf result, is passed without
    // copying; any other List is copied into a new ArrayList.
    bundle.putStringArrayList(key, value as? ArrayList<String> ?: ArrayList(value))
}

@Throws(ExecutionException::class)
fun getTaskResult(task: o_2): Any? {
    // Checked in this order: j() true returns h(); otherwise a set d gives CancellationException;
    // otherwise g() is wrapped in an ExecutionException.
    if (task.j()) {
        return task.h()
    }
    if (task.d) {
        throw CancellationException("Task is already canceled")
    }
    throw ExecutionException(task.g())
}

@Composable
fun applyDecoration(modifier: Modifier, onDraw: DrawScope.() -> Unit) {
    // Spacer has no content, so its size comes entirely from modifier; with no size given, onDraw
    // gets a zero-sized area.
    Spacer(modifier.drawBehind(onDraw))
}

fun createRoundedRect(left: Float, top: Float, right: Float, bottom: Float, cornerRadius: CornerRadius): RoundRect {
    // The same corner radius (x, y) is used for all four corners
    val radius = CornerRadius(cornerRadius.x, cornerRadius.y)
    return RoundRect(left, top, right, bottom, radius, radius, radius, radius)
}

/**
 * Blocks the current thread until the Task is complete.
 * Do not call this method from the UI/main thread.
 */
fun awaitTask(task: o_2): Any? {
    // Compares the main looper with this thread's looper; a thread with no looper gets null and is
    // let through.
    if (Looper.getMainLooper() === Looper.myLooper()) {
        throw IllegalStateException("Must not be called on the main application thread")
    }
    u_2.e()
    u_2.g(task, "Task must not be null")

    // When i() is already true the result is read at once, with no waiter and no blocking.
    if (task.i()) {
        return getTaskResult(task)
    }
    val waiter = h_2(9)
    val executor = j_2.b
    // The same executor and waiter go to three registrations, and q() is called, all before the
    // await, since this thread does nothing further until the latch reaches zero.
    task.d(executor, waiter)
    task.c(executor, waiter)
    task.b.d(m_2(executor, waiter as b_2))
    task.q()
    (waiter.p_3 as CountDownLatch).await()
    return getTaskResult(task)
}

/**
 * Blocks the current thread until the Task is complete.
 *
 * @throws IllegalStateException if called on the main application thread.
 * @throws TimeoutException if the Task does not complete in time
 *
 * @param timeout Amount of time in seconds to wait for Task completion
 */
@Throws(InterruptedException::class, ExecutionException::class, TimeoutException::class)
fun awaitTaskTimeout(task: o_2, timeout: Long): Any? {
    // With a timeout of 5 the wait ends after five seconds at most; 0 or less only checks the
    // latch once.
    val unit = TimeUnit.SECONDS
    if (Looper.getMainLooper() === Looper.myLooper()) {
        throw IllegalStateException("Must not be called on the main application thread")
    }
    u_2.e()
    u_2.g(task, "Task must not be null")
    u_2.g(unit, "TimeUnit must not be null")

    if (task.i()) {
        return getTaskResult(task)
    }
    val waiter = h_2(9)
    val executor = j_2.b
    task.d(executor, waiter)
    task.c(executor, waiter)
    task.b.d(m_2(executor, waiter as b_2))
    task.q()

    // await returns false when time runs out with the count still above zero; the task is left as
    // it is and TimeoutException is thrown.
    if (!(waiter.p_3 as CountDownLatch).await(timeout, unit)) {
        throw TimeoutException("Timed out waiting for Task")
    }
    return getTaskResult(task)
}

fun submitTask(executor: Executor?, callable: Callable<*>?): o_2 {
    u_2.g(executor, "Executor must not be null")
    val tcs = o_2()

    // execute() may run the work on this thread or later, and tcs is returned either way, so
    // callers cannot assume the work is done.
    executor!!.execute(D_2(18, tcs, callable, false))

    return tcs
}

fun forResult(result: Any?): o_2 {
    val task = o_2()
    task.m(result)
    return task
}

fun findColumnIndex(c: Cursor, columnName: String): Int {
    var index = c.getColumnIndex(columnName)
    if (index >= 0) {
        return index
    }
    // A name absent as given is tried again wrapped in backticks, so "id" is retried as "`id`"; -1
    // means neither form matched.
    index = c.getColumnIndex("`$columnName`")
    if (index >= 0) {
        return index
    }
    return -1
}

fun getColumnIndexOrThrow(c: Cursor, columnName: String): Int {
    val index = findColumnIndex(c, columnName)
    if (index >= 0) return index
    // Column names are joined with ", " for the message, so columns a and b give "a, b"; if
    // reading them throws, the failure is logged and "unknown" is shown.
    val availableColumns = try {
        buildString {
            var first = true
            for (name in c.columnNames) {
                if (first) first = false else append(", ")
                append(name)
            }
        }
    } catch (e: Exception) {
        Log.d("RoomCursorUtil", "Cannot collect column names for debug purposes", e)
        "unknown"
    }
    throw IllegalArgumentException(
        "column '$columnName' does not exist. Available columns: $availableColumns"
    )
}

fun initNotificationDelegation(context: Context) {
    // A stored true means setup already ran and nothing else is read or started; an absent flag
    // counts as false.
    val isInitialized = l7.b_2.k(context).getBoolean("proxy_notification_initialized", false)
    if (isInitialized) return

    // Only a manifest meta-data key that is present can make this false; a missing package
    // manager, app info, metadata or key, or NameNotFoundException, all give true.
    val delegationEnabled = try {
        val app = context.applicationContext
        val pm: PackageManager? = app.packageManager
        if (pm != null) {
            @Suppress("DEPRECATION")
            val appInfo = pm.getApplicationInfo(app.packageName, PackageManager.GET_META_DATA)
            if (appInfo != null) {
                val metaData = appInfo.metaData
                if (metaData != null && metaData.containsKey("firebase_messaging_notification_delegation_enabled")) {
                    appInfo.metaData.getBoolean("firebase_messaging_notification_delegation_enabled")
                } else {
                    true
                }
            } else {
                true
            }
        } else {
            true
        }
    } catch (e: PackageManager.NameNotFoundException) {
        true
    }

    // From API 29 the flag and a new i_2 go to q_2, whose run() is called directly; below that
    // only forResult(null) is created and the flag goes nowhere.
    if (Build.VERSION.SDK_INT >= 29) {
        val completion = i_2()
        q_2(context, delegationEnabled, completion).run()
    } else {
        forResult(null)
    }
}

fun isUniformCornerRadius(radii: RoundRect): Boolean {
    val radius = radii.topLeftCornerRadius
    // x and y are compared as raw bits, so a top-left radius of (0f, -0f) counts as non-uniform;
    // the other three corners must also equal the top-left one.
    return radius.x.toRawBits() == radius.y.toRawBits() &&
        radius == radii.topRightCornerRadius &&
        radius == radii.bottomRightCornerRadius &&
        radius == radii.bottomLeftCornerRadius
}

fun putNullString(key: String, bundle: Bundle) {
    // The key is kept with a null value, so containsKey reports it while getString returns null.
    bundle.putString(key, null)
}

fun putBundleValue(bundle: Bundle, key: String, value: Bundle) {
    bundle.putBundle(key, value)
}
