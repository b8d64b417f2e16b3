/*
 * Static helpers that wake MainActivity's screen, show it over the lock screen and take one scaled
 * video frame.
 */
package app.di;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;

import org.ixnoro.app.MainActivity;

public abstract class MediaFrameActivityUtil {
    public static void turnScreenOn(MainActivity mainActivity) {
        mainActivity.setTurnScreenOn(true);
    }

    public static void showWhenLocked(MainActivity mainActivity) {
        mainActivity.setShowWhenLocked(true);
    }

    /**
     * j is in microseconds; option 2, OPTION_CLOSEST_SYNC, takes the sync frame nearest j, scaled
     * to fit 720 by 720 while keeping its aspect ratio.
     */
    public static Bitmap extractVideoFrame(MediaMetadataRetriever mediaMetadataRetriever, long j) {
        return mediaMetadataRetriever.getScaledFrameAtTime(j, 2, 720, 720);
    }
}
