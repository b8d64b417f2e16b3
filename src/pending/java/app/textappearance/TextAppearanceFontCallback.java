/*
 * Font callback that pushes a typeface into the holder's TextLayoutHelper and refreshes layout
 * only when setTypeface reports a change. setAlphaValue ignores its code and uses the typeface
 * given at construction. setTypefaceStyle uses the typeface it is given. Once cancelled is true,
 * both do nothing.
 */
package app.textappearance;

import android.graphics.Typeface;

import app.container.AppContainer;

import app.text.TextLayoutHelper;

import app.util3.AppUtils;

public final class TextAppearanceFontCallback extends AppUtils {
    public boolean cancelled;
    public final Typeface typeface;
    public final AppContainer holder;

    public TextAppearanceFontCallback(AppContainer opener, Typeface typeface2) {
        this.typeface = typeface2;
        this.holder = opener;
    }

    @Override
    public final void setAlphaValue(int i) {
        if (!this.cancelled && ((TextLayoutHelper) this.holder.helper).setTypeface(this.typeface)) {
            ((TextLayoutHelper) this.holder.helper).refresh(false);
        }
    }

    @Override
    public final void setTypefaceStyle(Typeface typeface2, boolean z) {
        if (!this.cancelled && ((TextLayoutHelper) this.holder.helper).setTypeface(typeface2)) {
            ((TextLayoutHelper) this.holder.helper).refresh(false);
        }
    }
}
