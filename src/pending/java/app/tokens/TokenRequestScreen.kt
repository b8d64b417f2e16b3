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

/**
 * Every instance uses kind 8, so equality of hash codes follows the class: two instances of the
 * same subclass always share a hash code and print the same text. equals is not overridden, so
 * they still compare by identity.
 */
abstract class TokenRequestScreen {

    val kind: Int = 8

    abstract fun onItemsUpdated(items: ArrayList<*>)

    override fun hashCode(): Int = when (kind) {
        8 -> toString().hashCode()
        else -> super.hashCode()
    }

    override fun toString(): String = when (kind) {
        // KClass.simpleName is null for an anonymous object, so subclasses must be named classes
        // or this throws.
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
    // putStringArrayList needs an ArrayList. An existing ArrayList is passed on as it is, and any
    // other list is copied into a new one.
    bundle.putStringArrayList(key, value as? ArrayList<String> ?: ArrayList(value))
}

@Throws(ExecutionException::class)
fun getTaskResult(task: o_2): Any? {
    // The checks run in this order: j() decides whether h() is returned unchanged, then a set d
    // flag is reported as CancellationException, and only otherwise is g() wrapped in
    // ExecutionException.
    if (task.j()) {
        return task.h()
    }
    if (task.d) {
        throw CancellationException("Task is already canceled")
    }
    throw ExecutionException(task.g())
}

@Composable
fun showErrorBanner(
    message: String?,
    title: String,
) {
    // A null message renders nothing, so callers can pass error state directly.
    if (message == null) return
    ThemedBanner(title = title, message = message, style = BannerStyle.ERROR)
}

@Composable
fun applyDecoration(modifier: Modifier, onDraw: DrawScope.() -> Unit) {
    // Spacer draws nothing itself. The modifier must give it a size, or drawBehind gets an empty
    // area.
    Spacer(modifier.drawBehind(onDraw))
}

@Composable
fun showIncomingRequest(
    state: CreditRequestsState,
    counterpartId: String?,
    counterpartName: String?,
    nowMs: Long,
    onAccept: (String) -> Unit,
    onDecline: (String) -> Unit,
    @Suppress("UNUSED_PARAMETER") ensureReferralCode: (String) -> Unit,
    @Suppress("UNUSED_PARAMETER") feedback: FeedbackState?,
) {
    // Nothing is drawn when no pending row for this counterpart is found among received requests.
    val request = findPendingRow(counterpartId, state.received) ?: return
    val scope = rememberCoroutineScope()
    // toInt truncates, and negative amounts show as 0. Amount 2 reads "2 tokens", while 1 and 0
    // read "token".
    val amount = request.amount.toInt().coerceAtLeast(0)
    // A request counts as awaiting only while it is pending and nowMs is before expiresAt. Expiry
    // follows the nowMs supplied, so this view changes only when the caller passes a newer time.
    val awaiting = request.status == CreditRequestStatus.PENDING && request.expiresAt > nowMs
    val accepting = state.acceptingId == request.id
    val declining = state.decliningId == request.id
    // While either accept or decline is in flight for this id, both buttons are disabled to
    // prevent a second submission.
    val busy = accepting || declining
    val unit = "token" + if (amount > 1) "s" else ""

    Column(
        modifier = Modifier
            .fillMaxWidth()
            .clip(MaterialTheme.shapes.medium)
            .background(MaterialTheme.colorScheme.primary.copy(alpha = 0.08f), RectangleShape)
            .border(1.dp, MaterialTheme.colorScheme.primary.copy(alpha = 0.3f), MaterialTheme.shapes.medium)
            .padding(14.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        Text(
            text = "On vous demande des tokens",
            color = MaterialTheme.colorScheme.onSurface,
            style = MaterialTheme.typography.titleSmall.copy(fontWeight = FontWeight.SemiBold),
        )
        showErrorBanner(state.actionError, "Action impossible")
        Text(
            text = "$counterpartName vous demande $amount $unit.",
            color = MaterialTheme.colorScheme.onSurface,
            style = MaterialTheme.typography.bodyMedium,
        )
        if (awaiting) {
            Text(
                text = "Accepter débitera $amount $unit de votre solde.",
                color = Palette.TextMuted,
                style = MaterialTheme.typography.labelSmall,
            )
            Text(
                text = "Expire le ${DateFormats.formatDateDefaultZone(request.expiresAt.toDouble())}",
                color = Palette.TextMuted,
                style = MaterialTheme.typography.labelSmall,
            )
            Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                ActionButton(
                    text = "Accepter",
                    onClick = { scope.launch { onAccept(request.id) } },
                    enabled = !busy,
                    size = ButtonSize.SM,
                    loading = accepting,
                )
                ActionButton(
                    text = "Refuser",
                    onClick = { onDecline(request.id) },
                    enabled = !busy,
                    style = ButtonStyle.GHOST,
                    size = ButtonSize.SM,
                    loading = declining,
                )
            }
        } else {
            Text(
                text = "Cette demande a expiré : vous n'avez plus à y répondre.",
                color = Palette.TextMuted,
                style = MaterialTheme.typography.labelSmall,
            )
        }
    }
}

@Composable
fun showOutgoingRequest(
    state: CreditRequestsState,
    counterpartId: String?,
    counterpartName: String?,
    nowMs: Long,
    onRequest: (Int) -> Unit,
    onCancel: (String) -> Unit,
    @Suppress("UNUSED_PARAMETER") ensureReferralCode: (String) -> Unit,
) {
    // rememberSaveable keeps the chosen amount across activity recreation. It starts at 1, the
    // lower bound of showCounter.
    val requestedAmount = rememberSaveable { mutableIntStateOf(1) }
    val pending = findPendingRow(counterpartId, state.sent)
    Column(verticalArrangement = Arrangement.spacedBy(10.dp)) {
        Text(
            text = "Demander des tokens",
            color = MaterialTheme.colorScheme.onSurface,
            style = MaterialTheme.typography.titleSmall.copy(fontWeight = FontWeight.SemiBold),
        )
        // While a pending row exists for this counterpart, the request form is hidden. It must be
        // cancelled before a new request can be sent.
        if (pending != null) {
            val amount = pending.amount.toInt().coerceAtLeast(0)
            Text(
                text = "Vous avez demandé $amount token${if (amount > 1) "s" else ""} à $counterpartName.",
                color = Palette.TextMuted,
                style = MaterialTheme.typography.bodyMedium,
            )
            showErrorBanner(state.cancelError, "Annulation impossible")
            val awaiting = pending.status == CreditRequestStatus.PENDING && pending.expiresAt > nowMs
            Text(
                text = if (awaiting) {
                    "En attente de sa réponse. Expire le ${
                        DateFormats.formatDateDefaultZone(
                            pending.expiresAt.toDouble()
                        )
                    }"
                } else {
                    "Cette demande a expiré. Retirez-la pour pouvoir en adresser une nouvelle à cette personne."
                },
                color = Palette.TextMuted,
                style = MaterialTheme.typography.labelSmall,
            )
            ActionButton(
                text = "Annuler ma demande",
                onClick = { onCancel(pending.id) },
                style = ButtonStyle.GHOST,
                size = ButtonSize.SM,
                loading = state.cancellingId == pending.id,
            )
        } else {
            Text(
                text = "Demandez des tokens à $counterpartName : la demande est gratuite, $counterpartName reste libre d'accepter ou non.",
                color = Palette.TextMuted,
                style = MaterialTheme.typography.bodySmall,
            )
            showErrorBanner(state.requestError, "Demande impossible")
            Row(
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // The counter is frozen while a request is being sent, so the amount shown matches
                // the one submitted.
                showCounter(requestedAmount.intValue, { requestedAmount.intValue = it }, !state.requesting)
                val grant = requestedAmount.intValue
                ActionButton(
                    text = "Demander $grant token${if (grant > 1) "s" else ""}",
                    onClick = { onRequest(requestedAmount.intValue) },
                    style = ButtonStyle.OUTLINE,
                    size = ButtonSize.SM,
                    loading = state.requesting,
                )
            }
        }
    }
}

@Composable
fun showInfoRow(title: String, subtitle: String, onClick: () -> Unit) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clickable(onClick = onClick)
            .padding(horizontal = 16.dp, vertical = 12.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Column(modifier = Modifier.weight(1f)) {
            Text(
                text = title,
                color = MaterialTheme.colorScheme.onSurface,
                style = MaterialTheme.typography.bodyLarge.copy(fontWeight = FontWeight.Medium),
            )
            Text(
                text = subtitle,
                color = Palette.TextMuted,
                style = MaterialTheme.typography.labelSmall,
            )
        }
        Icon(
            imageVector = AppIcons.chevronForward(),
            contentDescription = null,
            modifier = Modifier.size(18.dp),
            tint = Palette.TextMuted,
        )
    }
}

@Composable
fun showProfilePhoto(
    user: ProfileUiState,
    onClick: () -> Unit,
) {
    val showPhoto = remember { mutableStateOf(false) }
    val photoUrl = user.myPhotoUrl

    // The viewer opens only when the flag is set and a URL exists. The flag uses plain remember,
    // so it resets to closed on recreation.
    if (showPhoto.value && photoUrl != null) {
        PhotoView(
            photoUrl = photoUrl,
            contentDescription = "Ma photo de profil",
            onDismiss = { showPhoto.value = false },
        )
    }

    InfoCard {
        ProfileHeaderContent(user = user, photoUrl = photoUrl, showPhoto = showPhoto, onClick = onClick)
    }
}

@Composable
fun showStatistics(
    state: AcceptedStat,
    fallbackName: String,
) {
    Column(verticalArrangement = Arrangement.spacedBy(12.dp)) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            verticalAlignment = Alignment.Bottom,
        ) {
            Text(
                text = "Mes statistiques",
                modifier = Modifier.weight(1f),
                color = MaterialTheme.colorScheme.onSurface,
                style = MaterialTheme.typography.titleMedium,
            )
            Text(
                text = "Depuis la création de votre compte",
                color = Palette.TextMuted,
                style = MaterialTheme.typography.labelSmall,
            )
        }
        val received = state.received
        val sent = state.sent
        val threads = state.threads

        // With no received, sent or thread activity, only the placeholder is shown. return@Column
        // leaves just this column's content and skips the tiles and charts.
        if (received + sent + threads <= 0) {
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .clip(MaterialTheme.shapes.medium)
                    .border(1.dp, Palette.Border.copy(alpha = 0.6f), MaterialTheme.shapes.medium)
                    .background(Palette.Surface, RectangleShape)
                    .padding(horizontal = 24.dp, vertical = 36.dp),
                verticalArrangement = Arrangement.spacedBy(6.dp),
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                Text(
                    text = "Vos statistiques apparaîtront ici",
                    color = MaterialTheme.colorScheme.onSurface,
                    style = MaterialTheme.typography.titleSmall,
                )
                Text(
                    text = "Dès vos premières demandes et discussions, retrouvez ici votre popularité et vos performances.",
                    modifier = Modifier.fillMaxWidth(),
                    color = Palette.TextMuted,
                    style = MaterialTheme.typography.bodyMedium,
                )
            }
            return@Column
        }

        // IntrinsicSize.Max with fillMaxHeight makes both tiles in a row as tall as the taller
        // one, even when only one has a hint.
        Row(
            modifier = Modifier.height(IntrinsicSize.Max),
            horizontalArrangement = Arrangement.spacedBy(10.dp),
        ) {
            StatTile(
                value = received.toString(),
                label = "Reçues",
                modifier = Modifier.weight(1f).fillMaxHeight(),
                hint = "Votre popularité",
            )
            StatTile(
                value = sent.toString(),
                label = "Envoyées",
                modifier = Modifier.weight(1f).fillMaxHeight(),
            )
        }

        Row(
            modifier = Modifier.height(IntrinsicSize.Max),
            horizontalArrangement = Arrangement.spacedBy(10.dp),
        ) {
            StatTile(
                value = threads.toString(),
                label = "Discussions",
                modifier = Modifier.weight(1f).fillMaxHeight(),
            )
            StatTile(
                value = "${(state.rate * 100).toInt()}%",
                label = "Réussite",
                modifier = Modifier.weight(1f).fillMaxHeight(),
                hint = "Demandes acceptées",
            )
        }

        val pendingColor = Palette.Pending
        val acceptedColor = Palette.Accepted
        val declinedColor = Palette.Declined
        val otherColor = Palette.TextMuted
        val primary = MaterialTheme.colorScheme.primary
        val primaryFaded = MaterialTheme.colorScheme.primary.copy(alpha = 0.45f)
        val segments = listOf(
            DonutSegment(pendingColor, state.pending, "En attente"),
            DonutSegment(acceptedColor, state.accepted, "Acceptées"),
            DonutSegment(declinedColor, state.declined, "Refusées"),
            DonutSegment(otherColor, state.other, "Autres"),
        )

        ChartCard("Demandes reçues par statut") {
            SegmentChart(segments)
        }

        ChartCard("Mon activité") {
            ActivityChart(state, primary, primaryFaded, acceptedColor)
        }

        ChartCard("Réussite de mes demandes") {
            SuccessChart(state, primary)
        }

        // The usage chart appears only when showUsage is set.
        if (state.showUsage)
            ChartCard("Tokens utilisés (envois + acceptations)") {
                UsageChart(state, acceptedColor, fallbackName)
            }
    }
}

@Composable
fun showTokenScreen(
    viewModel: ProfileViewModel,
    subscription: SubscriptionInfo?,
    onGoToMaFiche: () -> Unit,
    onGoToCriteres: () -> Unit,
    onGoToFavoris: () -> Unit,
    onGoToAbonnement: () -> Unit,
    onGoToParametres: () -> Unit,
) {
    val uiState = viewModel.uiState.collectAsState()
    val context = LocalContext.current
    val listState = rememberLazyListState()

    ResetEffect("profil") { listState.animateScrollToItem(0) }

    // Until the profile has loaded, only the indicator is shown. listState is still created first,
    // so ResetEffect always has a list state to scroll.
    if (!uiState.value.profileLoaded) {
        LoadingIndicator()
        return
    }

    LazyColumn(
        modifier = Modifier.fillMaxSize(),
        state = listState,
        contentPadding = PaddingValues(16.dp, 16.dp, 16.dp, 16.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp),
    ) {
        profileSections(
            subscription,
            onGoToAbonnement,
            uiState,
            viewModel,
            context,
            onGoToMaFiche,
            onGoToCriteres,
            onGoToFavoris,
            onGoToParametres,
        )
    }
}

@Composable
fun showShareSection(
    statsData: ReferralStatsDto?,
) {
    val context = LocalContext.current
    val copied = remember { mutableStateOf(false) }
    // Keyed on the flag, the effect restarts every time copied changes, including when it is set
    // back to false.
    LaunchedEffect(copied.value) { clearCopiedFlag(copied) }
    // Without a code, both the code and the link are null when passed to ShareContent.
    val referralCode = statsData?.code

    // Generate the referral link URL
    val referralLink = referralCode?.let { "https://solvane.example/application?parrain=$it" }

    InfoCard(
        title = "Partager avec mes proches",
        body = "+2 tokens offerts (valables 2 semaines) quand le profil de la personne que vous avez parrainée est validé.",
    ) {
        ShareContent(
            referralCode = referralCode,
            referralLink = referralLink,
            context = context,
            stats = statsData,
            copied = copied,
        )
    }
}

fun createRoundedRect(left: Float, top: Float, right: Float, bottom: Float, cornerRadius: CornerRadius): RoundRect {
    // The same corner radius (x, y) is used for all four corners
    val radius = CornerRadius(cornerRadius.x, cornerRadius.y)
    return RoundRect(left, top, right, bottom, radius, radius, radius, radius)
}

@Composable
fun showShareButton(onShareApp: () -> Unit) {
    InfoCard(
        title = "Partager l'application",
        body = "Faites découvrir Solvane à vos proches.",
    ) {
        ShareAppContent(onShare = onShareApp)
    }
}

@Composable
fun showUppercaseLabel(text: String) {
    // Locale.ROOT keeps the uppercase form independent of the device locale, where rules such as
    // Turkish dotted i would change letters.
    val displayUpper = text.uppercase(Locale.ROOT)
    Text(
        text = displayUpper,
        color = Palette.TextMuted,
        style = MaterialTheme.typography.labelSmall.copy(fontWeight = FontWeight.SemiBold),
    )
}

@Composable
fun showCounter(value: Int, onChange: (Int) -> Unit, enabled: Boolean) {
    // The buttons are the only bounds: minus stops at 1 and plus at 10, so onChange only receives
    // values from 1 to 10.
    Row(
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        ActionButton(
            text = "−",
            onClick = { onChange(value - 1) },
            enabled = enabled && value > 1,
            style = ButtonStyle.OUTLINE,
            size = ButtonSize.SM,
        )
        Text(
            text = value.toString(),
            color = MaterialTheme.colorScheme.onSurface,
            style = MaterialTheme.typography.titleMedium.copy(fontWeight = FontWeight.SemiBold),
        )
        ActionButton(
            text = "+",
            onClick = { onChange(value + 1) },
            enabled = enabled && value < 10,
            style = ButtonStyle.OUTLINE,
            size = ButtonSize.SM,
        )
    }
}

@Composable
fun showVersionInfo(gate: AndroidVersionGateDto) {
    // The version string passed to the check also appears in the label below, so both must change
    // together.
    val upToDate = checkUpdateRequirement(36, "0.14.3", gate) == UpdateRequirement.NONE
    val latestName: String = gate.latestVersionName
    Row(
        modifier = Modifier.fillMaxWidth().padding(horizontal = 4.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Column(modifier = Modifier.weight(1f)) {
            Text(
                text = "Version 0.14.3",
                color = MaterialTheme.colorScheme.onSurface,
                style = MaterialTheme.typography.bodyMedium.copy(fontWeight = FontWeight.Medium),
            )
            Text(
                text = if (upToDate) "Dernière version : $latestName" else "Dernière version disponible : $latestName",
                color = Palette.TextMuted,
                style = MaterialTheme.typography.labelSmall,
            )
        }
        Spacer(modifier = Modifier.width(8.dp))
        StatusBadge(
            if (upToDate) "À jour" else "Mise à jour disponible",
            if (upToDate) BannerStyle.SUCCESS else BannerStyle.WARNING,
        )
    }
}

/**
 * Blocks the current thread until the Task is complete.
 * Do not call this method from the UI/main thread.
 */
fun awaitTask(task: o_2): Any? {
    // Waiting blocks the calling thread, so calling this on the main looper would freeze the UI.
    // The check runs before any argument checks, so that misuse is reported first.
    if (Looper.getMainLooper() === Looper.myLooper()) {
        throw IllegalStateException("Must not be called on the main application thread")
    }
    u_2.e()
    u_2.g(task, "Task must not be null")

    // If i() is already true, the result is read straight away and no waiter is registered.
    if (task.i()) {
        return getTaskResult(task)
    }
    // The same waiter is registered through d, c and b.d before blocking, and its p_3 latch is
    // what releases the wait. This call has no time limit and only returns once that latch reaches
    // zero; an interrupt makes await throw InterruptedException.
    val waiter = h_2(9)
    val executor = j_2.b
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
    // The timeout is always in seconds, so a value of 5 waits at most 5 seconds.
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

    // await returns false when the time runs out with the latch still open. The task is left as it
    // is and may still finish after the TimeoutException.
    if (!(waiter.p_3 as CountDownLatch).await(timeout, unit)) {
        throw TimeoutException("Timed out waiting for Task")
    }
    return getTaskResult(task)
}

fun submitTask(executor: Executor?, callable: Callable<*>?): o_2 {
    u_2.g(executor, "Executor must not be null")
    val tcs = o_2()

    // execute may run the work on this thread or later, depending on the executor. The task is
    // returned either way, and a caller must not assume it is finished. A null executor fails at
    // the !! even after u_2.g.
    executor!!.execute(D_2(18, tcs, callable, false))

    return tcs
}

fun forResult(result: Any?): o_2 {
    val task = o_2()
    // m is applied before the task is handed out, so callers never see it in its initial state.
    task.m(result)
    return task
}

fun findColumnIndex(c: Cursor, columnName: String): Int {
    var index = c.getColumnIndex(columnName)
    if (index >= 0) {
        return index
    }
    // Some queries report a column under its backtick-quoted name. For "id", the lookup tries "id"
    // first and then "`id`".
    index = c.getColumnIndex("`$columnName`")
    if (index >= 0) {
        return index
    }
    // -1 matches the not-found value of Cursor.getColumnIndex.
    return -1
}

fun getColumnIndexOrThrow(c: Cursor, columnName: String): Int {
    val index = findColumnIndex(c, columnName)
    if (index >= 0) return index
    // Listing the columns only enriches the message. Any failure while reading them falls back to
    // "unknown", so the IllegalArgumentException is always thrown. With columns a and b, the
    // message ends "Available columns: a, b".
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
    // Once the stored flag is true, every later call returns here without reading the manifest.
    val isInitialized = l7.b_2.k(context).getBoolean("proxy_notification_initialized", false)
    if (isInitialized) return

    // Delegation defaults to true unless the manifest meta-data explicitly holds the key. A
    // missing package manager, application info or key gives true, and so does
    // NameNotFoundException. Other exceptions propagate.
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

    // Only API 29 and above run q_2 with the computed flag. Below that, a completed task is
    // created and its result is dropped.
    if (Build.VERSION.SDK_INT >= 29) {
        val completion = i_2()
        q_2(context, delegationEnabled, completion).run()
    } else {
        forResult(null)
    }
}

fun isUniformCornerRadius(radii: RoundRect): Boolean {
    val radius = radii.topLeftCornerRadius
    // Comparing raw bits makes x and y count as equal only when bit-identical: 0.0 and -0.0
    // differ, and a NaN matches the same NaN. The result is true only when the top-left corner has
    // equal x and y and the other three corners equal it.
    return radius.x.toRawBits() == radius.y.toRawBits() &&
        radius == radii.topRightCornerRadius &&
        radius == radii.bottomRightCornerRadius &&
        radius == radii.bottomLeftCornerRadius
}

fun putNullString(key: String, bundle: Bundle) {
    bundle.putString(key, null)
}

fun putBundleValue(bundle: Bundle, key: String, value: Bundle) {
    bundle.putBundle(key, value)
}
