/*
 * Singleton composable body that draws a back-arrow chip labelled "Retour", tinted with the icon
 * colour read from the current theme colours.
 */
package app.fiche;

import app.compose.UiComposer;
import app.theme.EmojiChip;
import app.theme.LocalColors;
import app.theme.ThemeColors;
import app.ui.PasswordIcons;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class BackBarComposable implements Function2 {
    public static final BackBarComposable instance = new BackBarComposable();

    public BackBarComposable() {
    }

    @Override // kotlin.jvm.functions.Function2
    public Object invoke(Object obj, Object obj2) {
        UiComposer composer = (UiComposer) obj;
        int intValue = ((Number) obj2).intValue();
        // When the low two bits of the change flags equal 2 and the composer allows skipping, the
        // earlier output is kept by jumping to the group end; otherwise the chip is emitted again.
        if ((intValue & 3) != 2 || !composer.isSkipping()) {
            EmojiChip.Chip(PasswordIcons.arrowBackIcon(), "Retour", null, ((ThemeColors) composer.consume(LocalColors.INSTANCE)).iconTint, composer, 48, 4);
        } else {
            composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }
}
