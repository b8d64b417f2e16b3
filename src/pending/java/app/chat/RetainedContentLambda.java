/*
 * A composable restart lambda that calls ChatMediaKt.GalleryContent again with the captured
 * ThreadViewModel, GalleryItemKind and content lambda. All four branches of the switch make the
 * same call, so caseIndex does not change the output. Only $stableFlag feeds the forwarded flags.
 */
package app.chat;

import core.Unit;
import functions.Function2;
import app.data.model.GalleryItemKind;
import runtime.ComposeHelpers;
import runtime.Composer;

public final class RetainedContentLambda implements Function2 {
    public final Function2 $content;
    /**
     * Changed bits captured at construction; invoke ORs 1 into them, so 4 becomes 5, while a value
     * that already has bit 0 set, such as 7, stays 7.
     */
    public final int $stableFlag;
    public final GalleryItemKind $this_GalleryItemKind;
    public final ThreadViewModel $this_ThreadViewModel;
    public final int caseIndex;

    public RetainedContentLambda(ThreadViewModel threadViewModel, GalleryItemKind galleryItemKind, Function2 function2, int i, int i2) {
        this.caseIndex = i2;
        this.$this_ThreadViewModel = threadViewModel;
        this.$this_GalleryItemKind = galleryItemKind;
        this.$content = function2;
        this.$stableFlag = i;
    }

    @Override
    public final Object invoke(Object p0, Object p1) {
        Composer composer = (Composer) p0;
        ((Integer) p1).intValue();
        switch (this.caseIndex) {
            case 0:
                {
                    int changed = ComposeHelpers.updateChangedFlags(this.$stableFlag | 1);
                    ChatMediaKt.GalleryContent(this.$this_ThreadViewModel, this.$this_GalleryItemKind, this.$content, composer, changed);
                    return Unit.INSTANCE;
                }
            case 1:
                {
                    int changed = ComposeHelpers.updateChangedFlags(this.$stableFlag | 1);
                    ChatMediaKt.GalleryContent(this.$this_ThreadViewModel, this.$this_GalleryItemKind, this.$content, composer, changed);
                    return Unit.INSTANCE;
                }
            case 2:
                {
                    int changed = ComposeHelpers.updateChangedFlags(this.$stableFlag | 1);
                    ChatMediaKt.GalleryContent(this.$this_ThreadViewModel, this.$this_GalleryItemKind, this.$content, composer, changed);
                    return Unit.INSTANCE;
                }
            default:
                {
                    int changed = ComposeHelpers.updateChangedFlags(this.$stableFlag | 1);
                    ChatMediaKt.GalleryContent(this.$this_ThreadViewModel, this.$this_GalleryItemKind, this.$content, composer, changed);
                    return Unit.INSTANCE;
                }
        }
    }
}
