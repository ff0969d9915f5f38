/*
 * Game-log contract that reports a log file path with a description, and signals feedback
 * completion and upload success.
 */
package com.common.route.log;

import provider.BaseProvider;

public interface GameLogCollectProvider extends BaseProvider {
    void gameLogPathStatic(String filePath, String fileDes);

    /**
     * 返回反馈过程信息
     */
    void feedbackOverCallback(String filePath);

    void gameLogUploadSusCallback();
}
