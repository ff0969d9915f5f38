/*
 * Stand-in for the video player library that the vallania ad SDK bundles under renamed names
 * (com.vallania.sdk.video.exo and .guava): DataSourceFactory, the factory of data sources that media is read through.
 */
package com.vallania.sdk.video.guava;

public interface DataSourceFactory {
}
