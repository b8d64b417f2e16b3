/*
 * Builds a no-argument callback that reads a path from pathState and, if one is set, passes the
 * call kind, that path, the view model's threadId and the stored fileName to uploader.b. A
 * switching_field of 0 uses CallKind.AUDIO and any other value uses CallKind.VIDEO.
 */
package app.chat;

import app.data.model.CallKind;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class SendMediaAction implements Function0 {
    public final int switching_field;
    public final U.X_2 pathState;
    public final b7.g_2 uploader;
    public final ThreadViewModel viewModel;
    public final String fileName;

    public SendMediaAction(U.X_2 pathState, b7.g_2 uploader, ThreadViewModel threadViewModel, String str, int i) {
        this.switching_field = i;
        this.pathState = pathState;
        this.uploader = uploader;
        this.viewModel = threadViewModel;
        this.fileName = str;
    }

    @Override
    public final Object invoke() {
        switch (this.switching_field) {
            case 0: {
                String path = (String) this.pathState.getValue();
                // With a null path, uploader.b is not called and the action only returns Unit.
                if (path != null) {
                    this.uploader.b(CallKind.AUDIO, path, this.viewModel.threadId, this.fileName);
                }
                return Unit.INSTANCE;
            }
            default: {
                String path2 = (String) this.pathState.getValue();
                if (path2 != null) {
                    this.uploader.b(CallKind.VIDEO, path2, this.viewModel.threadId, this.fileName);
                }
                return Unit.INSTANCE;
            }
        }
    }
}
