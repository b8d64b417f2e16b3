package app.fiche;

import app.compose.ComposeHelpers;
import app.compose.UiComposer;
import app.layout.SectionItem;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * Recomposes ReviewNotice with the captured host and section item.
 */
public final class SectionComposable implements Function2 {
    public final UiState host;
    public final int kind;
    public final SectionItem label;

    public SectionComposable(UiState uiState, SectionItem sectionItem, int i, int i2) {
        this.kind = i2;
        this.host = uiState;
        this.label = sectionItem;
    }

    @Override // kotlin.jvm.functions.Function2
    public Object invoke(Object obj, Object obj2) {
        // Every kind renders ReviewNotice with the same arguments and a fixed flag value of 1.
        switch (this.kind) {
            case 0:
                ProfileForm2.ReviewNotice(this.host, this.label, (UiComposer) obj, ComposeHelpers.updateChangedFlags(1));
                return Unit.INSTANCE;
            default:
                ProfileForm2.ReviewNotice(this.host, this.label, (UiComposer) obj, ComposeHelpers.updateChangedFlags(1));
                return Unit.INSTANCE;
        }
    }
}
