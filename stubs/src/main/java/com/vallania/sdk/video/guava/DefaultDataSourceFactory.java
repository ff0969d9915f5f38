/*
 * Stand-in for the video player library that the vallania ad SDK bundles under renamed names
 * (com.vallania.sdk.video.exo and .guava): DefaultDataSourceFactory, the data sources of local files and HTTP, with the app's user agent.
 */
package com.vallania.sdk.video.guava;

import android.content.Context;

public final class DefaultDataSourceFactory implements DataSourceFactory {
    public final Context context;
    public final String userAgent;

    public DefaultDataSourceFactory(Context context, String userAgent) {
        this.context = context;
        this.userAgent = userAgent;
    }
}
