/*
 * Captures the nine arguments of ChatComponents.FeatureCard (media kind, duration, file path,
 * caption, compress flag, thumbnail path, voice flag, and the sent and failed callbacks) so the
 * call can be replayed from a two-argument function that receives a composer.
 */
package app.chat;

import app.chat2.ChatComponents;
import app.data.model.MediaKind;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class MessageComposerContent implements Function2 {
    public final String $caption;
    public final boolean $compress;
    public final Double $duration;
    public final String $filePath;
    public final boolean $isVoice;
    public final MediaKind $mediaType;
    public final Function0 $onFailed;
    public final Function0 $onSent;
    public final String $thumbnailPath;

    /**
     * The trailing int is accepted but not stored, and there is no branch field, so every instance
     * makes the same call.
     */
    public MessageComposerContent(MediaKind mediaKind, Double duration, String filePath, String caption, boolean compress, String thumbnailPath, boolean isVoice, Function0 onSent, Function0 onFailed, int i) {
        this.$mediaType = mediaKind;
        this.$duration = duration;
        this.$filePath = filePath;
        this.$caption = caption;
        this.$compress = compress;
        this.$thumbnailPath = thumbnailPath;
        this.$isVoice = isVoice;
        this.$onSent = onSent;
        this.$onFailed = onFailed;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        U.o_2 composer = (U.o_2) obj;
        // The changed value is built from the constant 1, not from any stored field.
        int changed = U.b_2.D(1);
        ChatComponents.FeatureCard(this.$mediaType, this.$duration, this.$filePath, this.$caption, this.$compress, this.$thumbnailPath, this.$isVoice, this.$onSent, this.$onFailed, composer, changed);
        return Unit.INSTANCE;
    }
}
