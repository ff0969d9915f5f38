package com.common.route.givengift.callback;

import java.util.List;
import java.util.Map;

/**
 * The gift packages found for the user, one map per gift.
 */
public interface GetGivenGiftCallback {
    void onGivenGiftCallback(List<Map<String, String>> result);
}
