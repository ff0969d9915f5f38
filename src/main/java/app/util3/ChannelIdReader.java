package app.util3;

import android.content.Context;

/**
 * The app's channel id as text, as the channel setup resolved it.
 */
public class ChannelIdReader {
    private static final ChannelIdReader instance = new ChannelIdReader();

    public static ChannelIdReader getInstance() {
        return instance;
    }

    public String getChannelId(Context context) {
        return String.valueOf(ChannelUtil.getInstance().getChannelId());
    }
}
