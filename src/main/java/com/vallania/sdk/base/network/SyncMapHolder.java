/*
 * Each map call locks the map; iterating over it still needs a synchronized block on the map.
 */
package com.vallania.sdk.base.network;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public final class SyncMapHolder {

    public final Map map = Collections.synchronizedMap(new HashMap<>());
}
