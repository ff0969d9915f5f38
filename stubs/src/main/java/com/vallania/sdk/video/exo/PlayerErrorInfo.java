/*
 * Stand-in for the video player library that the vallania ad SDK bundles under renamed names
 * (com.vallania.sdk.video.exo and .guava): PlayerErrorInfo, an error of the player.
 */
package com.vallania.sdk.video.exo;

public class PlayerErrorInfo extends Exception {
    public PlayerErrorInfo(String message, Throwable cause) {
        super(message, cause);
    }
}
