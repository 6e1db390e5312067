/*
 * Reads a media file's duration in milliseconds through MediaMetadataRetriever and formats a
 * millisecond count as elapsed time.
 */
package app.media;

import android.media.MediaMetadataRetriever;
import android.text.format.DateUtils;

import java.io.IOException;

public class MediaDurationUtils {

    public static long getMediaDuration(String url) {
        long duration = 0L;
        MediaMetadataRetriever mmr = null;
        try {

            mmr = new MediaMetadataRetriever();
            mmr.setDataSource(url);
            // A source that cannot be opened, or a missing duration key, makes parseLong throw;
            // the catch then returns 0, and finally still releases the retriever.
            duration = Long.parseLong(mmr.extractMetadata(android.media.MediaMetadataRetriever.METADATA_KEY_DURATION));
        }catch (Exception e){
            return 0;
        } finally {
            if (mmr != null) {
                try{
                    mmr.release();
                }catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return duration;
    }

    public static String formatDuration(long time) {
        // Integer division drops partial seconds, and 0 is raised to 1: 400 ms shows as 00:01, and
        // 65400 ms becomes 65 seconds, shown as 01:05.
        long  seconds = time/1000;
        if(seconds == 0) {
            seconds += 1;
        }
        return DateUtils.formatElapsedTime(seconds);
    }
}
