/*
 * Default getStreamKeys body that ignores the given period and list and always returns an empty
 * list.
 */
package com.google.android.exoplayer2.source;

import java.util.Collections;
import java.util.List;

public final class Jqob {
    public static List $default$getStreamKeys(MediaPeriod mediaPeriod, List list) {
        return Collections.emptyList();
    }
}
