/*
 * handleVideo has an empty body, so calling it with any listener has no effect.
 */
package app.video3;

import com.vallania.sdk.video.exo.z1_2;

public final class VideoEventSink {

    public static void handleVideo(z1_2 listener) {}
}
