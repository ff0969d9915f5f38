package com.vallania.sdk.track;

/**
 * 上报事件数据处理器
 */

public abstract class TrackEventProcessor {

    /**
     * 数据处理
     * @param data 原始数据
     * @return 处理后数据
     */
    public abstract TrackEvent process(TrackEvent data);
}
