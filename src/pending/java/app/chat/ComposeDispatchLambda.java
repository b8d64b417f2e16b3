/*
 * Adapts one of four row composables to a function taking a Composer and an int. Each row gets the
 * stored text, detail and action in that order. Kind picks RecorderActions.actionRow (0),
 * AppScreens.ScreenHeader (1), PdfViewerKt.headerRow (2) or TokenRequestScreen.showInfoRow (any
 * other value).
 */
package app.chat;

import b7.Function0;
import b7.Function2;
import M6.Unit;
import U.Composer;
import app.recorder.RecorderActions;
import app.ui.profile.AppScreens;
import app.pdf.PdfViewerKt;
import app.tokens.TokenRequestScreen;

public final class ComposeDispatchLambda implements Function2 {

    public final Function0 action;
    public final String text;
    public final String detail;

    public final int kind;

    /**
     * kind comes last among the parameters, and any value above 2 selects showInfoRow.
     */
    public ComposeDispatchLambda(String text, String detail, Function0 action, int defaults, int kind) {
        this.kind = kind;
        this.text = text;
        this.detail = detail;
        this.action = action;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        int kind = this.kind;
        Composer composer = (Composer) obj;
        ((Number) obj2).intValue();
        switch (kind) {
            case 0:
                RecorderActions.actionRow(this.text, this.detail, this.action, composer, U.b_2.updateChangedFlags(55));
                return Unit.INSTANCE;
            case 1:
                AppScreens.ScreenHeader(this.text, this.detail, this.action, composer, U.b_2.updateChangedFlags(55));
                return Unit.INSTANCE;
            case 2:
                // Only this case passes 433; the others pass 55, each through
                // U.b_2.updateChangedFlags.
                PdfViewerKt.headerRow(this.text, this.detail, this.action, composer, U.b_2.updateChangedFlags(433));
                return Unit.INSTANCE;
            default:
                TokenRequestScreen.showInfoRow(this.text, this.detail, this.action, composer, U.b_2.updateChangedFlags(55));
                return Unit.INSTANCE;
        }
    }
}
