package app.media

import android.os.Build
import android.os.Bundle
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import app.connection.throwMissingSavedState
import app.support.backnav.BackCallbackCompat
import java.io.IOException
import java.io.InputStream
import java.util.ArrayDeque
import kotlin.reflect.KClass
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.SerialDescriptor

@Composable
fun showReferralSheet(
    targetName: String,
    state: StateHolder?,
    result: PhotoResult?,
    viewModel: FilterViewModel?,
    onDismiss: () -> Unit,
    onSent: () -> Unit,
    onGoToFiche: () -> Unit,
    sponsor: (Any?, Any?) -> Unit,
    ensureReferralCode: (Any?) -> Unit,
    isEnabled: Boolean,
    actionLabel: String? = "Continuer à découvrir",
    onSubmit: ((Any?) -> Unit)?,
) {
    val scope = rememberCoroutineScope()
    val isSubmitting = remember { mutableStateOf(false) }
    val isSent = remember { mutableStateOf(false) }
    val showError = remember { mutableStateOf(false) }
    val errorMessage = remember { mutableStateOf<String?>(null) }
    val isLoadingCode = remember { mutableStateOf(false) }
    val messageState = rememberMessageState()
    MessageHost(messageState)
    AppModalSheet(onDismiss, null) {
        ReferralSheetContent(
            viewModel,
            result,
            targetName,
            isEnabled,
            state,
            onSent,
            onDismiss,
            onGoToFiche,
            actionLabel,
            onSubmit,
            isSent,
            showError,
            errorMessage,
            isLoadingCode,
            ensureReferralCode,
            scope,
            sponsor,
            isSubmitting,
            messageState,
        )
    }
}

@Composable
fun showItemsDialog(
    list: ArrayList<*>,
    index: Int,
    onDismiss: () -> Unit,
) {
    // Returns before coerceIn, which would throw for an empty list because the range 0..-1 is
    // empty.
    if (list.isEmpty()) return
    // Clamps out-of-range indexes, e.g. 7 in a 3-item list opens page 2.
    val safeIndex = index.coerceIn(0, list.size - 1)
    val pagerState = rememberPagerState(initialPage = safeIndex) { list.size }
    val scope = rememberCoroutineScope()
    Dialog(
        onDismissRequest = onDismiss,
        properties = DialogProperties(usePlatformDefaultWidth = false),
    ) {
        ItemsPagerContent(pagerState, onDismiss, scope, list)
    }
}
