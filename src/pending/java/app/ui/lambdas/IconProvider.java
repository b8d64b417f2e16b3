package app.ui.lambdas;

import app.chat.StickerSerializer;

import app.chat.VideoStrings;

import app.data.model.GalleryItemKind;

import b7.Function0;

/**
 * One Function0 covering many suppliers. label is fixed at construction and selects which value
 * every invoke returns.
 */
public final class IconProvider implements Function0 {
    public final int label;

    public IconProvider(int i) {
        this.label = i;
    }

    @Override
    public final Object invoke() {
        switch (this.label) {
            case 0:
                // Labels 0 to 4 return existing static values rather than building new objects.
                return CoroutineUtils.value;
            case 1:
                return HandleCollector.value;
            case 2:
                return ActiveCallStates.value;
            case 3:
                return ElementSource.value;
            case 4:
                return ValueSource.value;
            case 5:
                // Labels 5 to 20 build a named icon. Each name is paired with its own
                // IconBuilderLambda number, so the two must change together.
                return VideoStrings.buildIcon("Paperclip", new IconBuilderLambda(19));
            case 6:
                return VideoStrings.buildIcon("Trash", new IconBuilderLambda(17));
            case 7:
                return VideoStrings.buildIcon("MoreVert", new IconBuilderLambda(13));
            case 8:
                return VideoStrings.buildIcon("Smiley", new IconBuilderLambda(18));
            case 9:
                return VideoStrings.buildIcon("Sticker", new IconBuilderLambda(10));
            case 10:
                return VideoStrings.buildIcon("Unlock", new IconBuilderLambda(15));
            case 11:
                return VideoStrings.buildIcon("Search", new IconBuilderLambda(14));
            case 12:
                return VideoStrings.buildIcon("MapPin", new IconBuilderLambda(20));
            case 13:
                return VideoStrings.buildIcon("Send", new IconBuilderLambda(8));
            case 14:
                return VideoStrings.buildIcon("Phone", new IconBuilderLambda(12));
            case 15:
                return VideoStrings.buildIcon("VideoCam", new IconBuilderLambda(22));
            case 16:
                return VideoStrings.buildIcon("Mic", new IconBuilderLambda(9));
            case 17:
                return VideoStrings.buildIcon("Play", new IconBuilderLambda(16));
            case 18:
                return VideoStrings.buildIcon("Pause", new IconBuilderLambda(21));
            case 19:
                return VideoStrings.buildIcon("Stop", new IconBuilderLambda(7));
            case 20:
                return VideoStrings.buildIcon("Plus", new IconBuilderLambda(11));
            case 21:
                // Labels 21 to 25 and 28 pass an initial value to U.b_2.v; only 21 and 28 differ
                // from false.
                return U.b_2.v(new U0.w_2(0L, 6, ""));
            case 22:
                return U.b_2.v(false);
            case 23:
                return U.b_2.v(false);
            case 24:
                return U.b_2.v(false);
            case 25:
                return U.b_2.v(false);
            case 26:
                // Labels 26 and 27 differ only in the serializer handed to z7.d_2.
                return new z7.d_2(z7.p0_2.a, 0);
            case 27:
                return new z7.d_2(StickerSerializer.INSTANCE, 0);
            case 28:
                return U.b_2.v(GalleryItemKind.IMAGE);
            // Any label above 28, or below 0, gives the same result as 22 to 25.
            default:
                return U.b_2.v(false);
        }
    }
}
