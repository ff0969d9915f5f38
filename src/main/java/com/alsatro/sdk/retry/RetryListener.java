package com.alsatro.sdk.retry;

/**
 * 重试任务监听器
 * 
 * 监听重试任务的执行与完成事件，
 * 用于重试管理器协调多个重试任务的执行和清理。
 */
public interface RetryListener {
    /** 
     * 重试任务完成回调
     * @param taskId 任务ID
     * @param success 是否成功
     * @param eventKey 事件键
     */
    void onRetryFinished(String taskId, boolean success, String eventKey);
    
    /** 
     * 重试到期回调
     * @param taskId 任务ID
     * @param success 是否成功
     */
    void onRetryDue(String taskId, boolean success);
}
