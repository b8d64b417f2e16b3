/*
 * A composable restart lambda that re-invokes one of seven composables with two captured objects
 * and an int, each cast per case. The targets are a thread action, a container, a labeled value, a
 * PDF viewer, a notification item, a profile card and a viewer card. Three constructors fill the
 * same fields. Most cases treat flags as changed bits and OR in 1, while cases 1 and 3 pass flags
 * to the composable as an ordinary argument.
 */
package app.chat;

import android.graphics.pdf.PdfRenderer;

import containers.ContainerKt;
import app.state.ContentSlot;
import core.Unit;
import functions.Action;
import functions.Function1;
import functions.Function2;
import app.media.NotificationComposablesKt;
import app.data.model.NotificationDto;
import app.data.model.ProfileViewerDto;
import app.data.model.PublicProfileDto;
import app.pdf.PdfViewerKt;
import app.ui.profile.ProfileScreensKt;
import runtime.ComposeHelpers;
import runtime.Composer;
import sync.SyncHandle;
import ui.Modifier;
import ui.Modifier2;
import viewers.ViewerScreensKt;

public final class MultiCaseComposeLambda implements Function2 {
    public final Object first;
    public final Object second;
    public final int flags;
    public final int caseIndex;

    public MultiCaseComposeLambda(int flags, int caseIndex, Object first, Object second) {
        this.caseIndex = caseIndex;
        this.first = first;
        this.second = second;
        this.flags = flags;
    }

    /**
     * Always yields case 1, whatever caseIndex is passed; i is stored as flags and handed to
     * Container as its int argument.
     */
    public MultiCaseComposeLambda(Modifier modifier, int i, ContentSlot contentSlot, int caseIndex) {
        this.caseIndex = 1;
        this.first = modifier;
        this.flags = i;
        this.second = contentSlot;
    }

    /**
     * Always yields case 3, whatever caseIndex is passed; i becomes the int argument handed to
     * PdfViewer.
     */
    public MultiCaseComposeLambda(PdfRenderer pdfRenderer, SyncHandle syncHandle, int i, int caseIndex) {
        this.caseIndex = 3;
        this.first = pdfRenderer;
        this.second = syncHandle;
        this.flags = i;
    }

    @Override
    public final Object invoke(Object p0, Object p1) {
        Composer composer = (Composer) p0;
        Integer changed = (Integer) p1;
        switch (this.caseIndex) {
            case 0:
                {
                    changed.intValue();
                    // ORs 1 into the captured flags, so flags 6 gives 7; here first must be a
                    // ThreadViewModel and second an Action.
                    int i = ComposeHelpers.updateChangedFlags(this.flags | 1);
                    ChatMediaKt.ThreadAction((ThreadViewModel) this.first, (Action) this.second, composer, i);
                    return Unit.INSTANCE;
                }
            case 1:
                {
                    changed.getClass();
                    // Uses a fixed flag value instead of flags, because flags is the Container
                    // argument in this case.
                    int i = ComposeHelpers.updateChangedFlags(196615);
                    ContentSlot content = (ContentSlot) this.second;
                    ContainerKt.Container((Modifier) this.first, this.flags, content, composer, i);
                    return Unit.INSTANCE;
                }
            case 2:
                {
                    changed.getClass();
                    int i = ComposeHelpers.updateChangedFlags(this.flags | 1);
                    NotificationComposablesKt.LabeledValue((String) this.first, (String) this.second, composer, i);
                    return Unit.INSTANCE;
                }
            case 3:
                {
                    changed.getClass();
                    int i = ComposeHelpers.updateChangedFlags(1);
                    // The changed flags come from the constant 1 alone, while flags itself goes to
                    // PdfViewer after the handle.
                    PdfViewerKt.PdfViewer((PdfRenderer) this.first, (SyncHandle) this.second, this.flags, composer, i);
                    return Unit.INSTANCE;
                }
            case 4:
                {
                    changed.intValue();
                    int i = ComposeHelpers.updateChangedFlags(this.flags | 1);
                    NotificationComposablesKt.NotificationItem((NotificationDto) this.first, (Action) this.second, composer, i);
                    return Unit.INSTANCE;
                }
            case 5:
                {
                    changed.intValue();
                    int i = ComposeHelpers.updateChangedFlags(this.flags | 1);
                    ProfileScreensKt.ProfileCard((PublicProfileDto) this.first, (Function1) this.second, composer, i);
                    return Unit.INSTANCE;
                }
            default:
                {
                    changed.getClass();
                    int i = ComposeHelpers.updateChangedFlags(this.flags | 1);
                    // The default branch covers every index other than 0 to 5, so any unexpected
                    // index renders a ViewerCard.
                    ViewerScreensKt.ViewerCard((ProfileViewerDto) this.first, (Modifier2) this.second, composer, i);
                    return Unit.INSTANCE;
                }
        }
    }
}
