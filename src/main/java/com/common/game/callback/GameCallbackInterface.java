/*
 * A single-method callback that hands over a string key together with a string data payload.
 */
package com.common.game.callback;

import androidx.annotation.Keep;

@Keep
public interface GameCallbackInterface {

    void callback(String key, String data);
}
