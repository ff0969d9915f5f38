/*
 * Callback pair that reports whether an ad load succeeded or failed.
 */
package ads.video;

public interface AdLoadCallback {

    /**
     * 广告加载成功
     */
    public void onAdLoad();

    /**
     * 广告加载失败
     */
    public void onAdFail();
}
