package com.vallania.sdk.track;

/**
 * 处理器提供者
 */

public interface ProcessorProvider {

    /**
     * @return 处理器
     */
    TrackEventProcessor getProcessor();
}
