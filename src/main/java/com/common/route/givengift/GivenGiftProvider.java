/*
 * Gift-pack contract with a query whose answer comes back through GetGivenGiftCallback, and an
 * upload of the send result as one string.
 */
package com.common.route.givengift;

import com.common.route.givengift.callback.GetGivenGiftCallback;

import provider.BaseProvider;

public interface GivenGiftProvider extends BaseProvider {

    /**
     * 查询赠送礼包信息
     */
    void getQryGivenGift(GetGivenGiftCallback getTempGivenGift);

    /**
     * 发送赠送礼包结果
     */
    void upSendGivenGiftResult(String extraStr);
}
