/*
 * Holds two no-argument actions on a ThreadViewModel, chosen by switching_field. Case 0 runs only
 * when the model is not busy: it discards the pending attachment, deleting its file if it is a
 * Media, then clears the preview and the recording flag. Any other value starts work at most once:
 * if the starting flag is false, it sets the flag, clears the upload path and launches
 * PositionShareJob in the view model's scope, which is cancelled when the model is cleared.
 */
package app.chat;

import androidx.lifecycle.ViewModelKt;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.flow.MutableStateFlow;
import java.io.File;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class RecordingResetAction implements Function0 {
    public final int switching_field;
    public final ThreadViewModel viewModel;

    public RecordingResetAction(ThreadViewModel viewModel, int i) {
        this.switching_field = i;
        this.viewModel = viewModel;
    }

    @Override
    public final Object invoke() {
        switch (switching_field) {
            case 0: {
                ThreadViewModel threadVM = this.viewModel;
                Boolean it = (Boolean) threadVM.isBusy().getValue();
                // While isBusy is true nothing is changed, so the attachment and its file stay in
                // place.
                if (!it) {
                    // Drop the pending attachment and delete its file
                    MutableStateFlow pendingAttachment = threadVM.getPendingAttachment();
                    Object attachment = pendingAttachment.getValue();
                    // Only a Media value has a file to delete; any other attachment is just set to
                    // null below.
                    Media mediaAttachment = attachment instanceof Media ? (Media) attachment : null;
                    if (mediaAttachment != null) {
                        File file = mediaAttachment.getFile();
                        if (file != null) {
                            file.delete();
                        }
                    }
                    pendingAttachment.setValue(null);
                    threadVM.getPreviewState().setValue(null);
                    threadVM.getRecordingFlow().setValue(Boolean.FALSE);
                }
                return Unit.INSTANCE;
            }
            default: {
                ThreadViewModel threadVM2 = this.viewModel;
                MutableStateFlow startingFlow = threadVM2.getStartingFlow();
                Boolean it2 = (Boolean) startingFlow.getValue();
                if (!it2) {
                    // The flag is set before the launch, so a second call made while the first job
                    // is starting finds it true and does not launch the job twice.
                    startingFlow.setValue(Boolean.TRUE);
                    threadVM2.getUploadPath().setValue(null);
                    BuildersKt.launch(ViewModelKt.getViewModelScope(threadVM2), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new PositionShareJob(threadVM2, null));
                }
                return Unit.INSTANCE;
            }
        }
    }
}
