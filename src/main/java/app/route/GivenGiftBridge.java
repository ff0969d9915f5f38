/*
 * Queries and reports given gifts through a GivenGiftProvider looked up on every call. When none
 * is registered, the query still answers its callback with an empty list, and the result report is
 * ignored.
 */
package app.route;

import com.common.route.givengift.GivenGiftProvider;
import com.common.route.givengift.callback.GetGivenGiftCallback;

import java.util.ArrayList;

import service.ServiceLocator;

/**
 * 赠送礼物桥接类
 */
public class GivenGiftBridge {

    /**
     * 查询赠送礼物
     */
    public static void queryGivenGift(GetGivenGiftCallback callback) {
        GivenGiftProvider giftProvider = ServiceLocator.getInstance().get(GivenGiftProvider.class);
        // 降级处理：如果没有提供者，调用回调返回空列表
        if (giftProvider == null) {
            if (callback != null) {
                // A new empty ArrayList is created for each fallback call, so the callback may
                // keep or modify it.
                callback.onGivenGiftCallback(new ArrayList<>());
            }
        } else {
            // The callback, even if null, is passed to the provider unchanged.
            giftProvider.getQryGivenGift(callback);
        }
    }

    /**
     * 发送赠送礼物结果
     */
    public static void sendGivenGiftResult(String param) {
        GivenGiftProvider giftProvider = ServiceLocator.getInstance().get(GivenGiftProvider.class);
        // 降级处理：如果没有提供者，则忽略
        if (giftProvider != null) {
            giftProvider.upSendGivenGiftResult(param);
        }
    }
}
