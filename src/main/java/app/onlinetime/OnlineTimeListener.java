package app.onlinetime;

/**
 * 在线时长监听
 */
public interface OnlineTimeListener {
    /**
     * 在线时长更新回调
     *
     * @param totalTime 总时长
     * @param duTime    本次与上次回调间隔时长
     */
    void onLiveTimeUpdated(Long totalTime, int duTime);
}
