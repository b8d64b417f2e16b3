/*
 * Turns a picked-media result into a call of the two-argument onPicked callback, tagging the URI
 * with a media kind chosen by switching_field. A value of 0 gives IMAGE, 1 gives VIDEO and any
 * other value gives VOICE.
 */
package app.chat;

import android.net.Uri;
import app.data.model.MediaKind;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class MediaUriCallback implements Function1 {
    public final int switching_field;
    public final Function2 $onPicked;

    public MediaUriCallback(Function2 function2, int i) {
        this.switching_field = i;
        this.$onPicked = function2;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.switching_field) {
            case 0:
                Uri uri = (Uri) obj;
                // With a null URI, onPicked is not called and the callback only returns Unit.
                if (uri != null) {
                    this.$onPicked.invoke(MediaKind.IMAGE, uri);
                }
                return Unit.INSTANCE;
            case 1:
                Uri uri2 = (Uri) obj;
                if (uri2 != null) {
                    this.$onPicked.invoke(MediaKind.VIDEO, uri2);
                }
                return Unit.INSTANCE;
            default:
                Uri uri3 = (Uri) obj;
                if (uri3 != null) {
                    this.$onPicked.invoke(MediaKind.VOICE, uri3);
                }
                return Unit.INSTANCE;
        }
    }
}
