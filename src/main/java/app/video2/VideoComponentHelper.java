/*
 * Static setters taking a c_2 with a title, mute flag or source string; each body is empty, so
 * calls change nothing.
 */
package app.video2;

import com.vallania.sdk.flow.components.video.c_2;

public final class VideoComponentHelper {
    public static void setTitle(final c_2 component, final String title) {
    }
    
    public static void setMuted(final c_2 component, final boolean isMuted) {
    }
    
    public static void setSource(final c_2 component, final String source) {
    }
}
