/*
 * Events a video ad reports while shown: display, click, completion, close, reward, or a failure
 * to show.
 */
package ads.video;

public interface VideoAdCallback {

    void onDisplay();

    /**
     * 点击事件
     */
    void onClick();

    /**
     * 播放完成
     */
    void onComplete();

    /**
     * 关闭事件
     */
    void onClose();

    /**
     * 奖励回调
     */
    void onReward();

    /**
     * 展示错误
     */
    void onShowError();
}
