package app.compliance

import android.net.Uri
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewModelScope
import app.navigation.SheetContent2
import app.photo.crop.ImageUtils
import app.theme.LocalAppColors
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * What the shell shows while the member's fiche is held ([UiState.hold]): the hold sheet (mode 1 of
 * [SheetContent2]) as a bottom sheet over a scrim, drawn in the shell's own window so that the call
 * UI the shell draws after it stays on top. It has no close action: it goes when the hold is lifted.
 * A photo is picked, cropped and sent by [JpegCaptureCallback]; an ID document picked as a PDF is
 * sent by [processIdDocument], an image goes through the crop editor to [JpegCaptureCallback];
 * "Fermer" clears the section's error.
 */
@Composable
fun ComplianceHoldSheet(viewModel: ComplianceViewModel) {
    val state = viewModel.uiStateHolder.collectAsState().value
    val hold = state.hold ?: return
    val context = LocalContext.current
    // The picked image each crop editor is open on; the capture callback closes its editor.
    val photoCrop = remember { mutableStateOf<Any?>(null) }
    val idCrop = remember { mutableStateOf<Any?>(null) }
    val photoPicker = rememberLauncherForActivityResult(ActivityResultContracts.GetContent()) { uri -> if (uri != null) photoCrop.value = uri }
    val documentPicker = rememberLauncherForActivityResult(ActivityResultContracts.GetContent()) { uri ->
        if (uri != null) {
            // A null MIME type counts as an image.
            if ((context.contentResolver.getType(uri) ?: "") == "application/pdf") {
                // A PDF picked while an upload is running is ignored; progress is reset before
                // the launch so the new upload does not show the previous value.
                if (!viewModel.uiState.value.uploadingIdDocument) {
                    viewModel.resetProgress()
                    viewModel.viewModelScope.launch { viewModel.processIdDocument(uri) }
                }
            } else {
                idCrop.value = uri
            }
        }
    }
    (photoCrop.value as Uri?)?.let { uri ->
        ImageUtils.CropDialog(uri, { photoCrop.value = null }, remember(viewModel) { JpegCaptureCallback(viewModel, photoCrop, 0) })
    }
    (idCrop.value as Uri?)?.let { uri ->
        ImageUtils.CropDialog(uri, { idCrop.value = null }, remember(viewModel) { JpegCaptureCallback(viewModel, idCrop, 1) }, null)
    }
    // The scrim takes the taps meant for the screen behind it.
    Box(Modifier.fillMaxSize().background(Color.Black.copy(alpha = 0.32f)).pointerInput(Unit) {}, contentAlignment = Alignment.BottomCenter) {
        Surface(Modifier.fillMaxWidth(), RoundedCornerShape(topStart = 28.dp, topEnd = 28.dp), LocalAppColors.current.surface) {
            Box(Modifier.padding(top = 24.dp)) {
                SheetContent2(
                    hold,
                    state,
                    { photoPicker.launch("image/*") },
                    { viewModel.uiState.update { it.copy(photoError = null) } },
                    { documentPicker.launch("image/*") },
                    { documentPicker.launch("application/pdf") },
                    { viewModel.uiState.update { it.copy(idError = null) } },
                )()
            }
        }
    }
}
