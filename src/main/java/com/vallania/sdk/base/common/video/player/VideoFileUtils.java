/*
 * Decides whether a cached video URL can be played from its cache entry.
 */
package com.vallania.sdk.base.common.video.player;

import android.text.TextUtils;

import com.vallania.sdk.ads.banner.LogMessageBuilder;
import com.vallania.sdk.base.common.download.FileCache;
import com.vallania.sdk.base.common.logging.VallaniaLog;

import java.io.File;
import java.io.FileInputStream;

public abstract class VideoFileUtils {
    /**
     * Returns true only when the cached MIME type, lowercased, equals "video/mp4" and the cached
     * file has a top-level "moov" box. Any exception is logged and gives false.
     */
    public static boolean canPlayVideo(String url) {
         try {
            String mimeType = FileCache.getMimeType(url);
            if (TextUtils.isEmpty(mimeType)) {
                return false;
            }
            mimeType = mimeType.toLowerCase();
            if (!TextUtils.equals(mimeType, "video/mp4")) {
                return false;
            }
            File cache = FileCache.getCacheFile(url);
            return hasMoovAtom(cache);
        } catch (Exception e) {
         VallaniaLog.log(VallaniaLog.AdLogEvent.CUSTOM,
                 LogMessageBuilder.build("    >> [VideoUtils]  canPlayVideo Failed: ", e));
   return false;
        }

    }

    // Walks the top-level MP4 boxes looking for a "moov" box
    public static boolean hasMoovAtom(File file) {
        try (FileInputStream fis = new FileInputStream(file)) {
            byte[] buffer = new byte[8];
            // A short read at end of file ends the loop with false.
            while (fis.read(buffer) == 8) {
                int size = ((buffer[0] & 0xFF) << 24)
                        | ((buffer[1] & 0xFF) << 16)
                        | ((buffer[2] & 0xFF) << 8)
                        | (buffer[3] & 0xFF);

                String type = new String(buffer, 4, 4, "UTF-8");
                // The type is checked before the size, so a "moov" header matches even if its size
                // is unusual.
                if ("moov".equals(type)) {
                    return true;
                }

                // A size below 8 stops the walk. This covers a size of 0 or 1 and any value that
                // turned negative because the top bit was set.
                if (size < 8) {
                    break;
                }

                // A short skip means the file ends inside this box, so no later box can be read.
                long skipped = fis.skip(size - 8);
                if (skipped != size - 8) {
                    break;
                }
            }
        } catch (Exception ignored) {

        }
        return false;
    }
}
