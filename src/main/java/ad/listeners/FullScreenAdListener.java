/*
 * Full-screen ad events keyed by an alias string, including video completion and a reward item;
 * the nested TryShowListener reports a show attempt with its ecpm, entry rank and source network.
 */
package ad.listeners;

public interface FullScreenAdListener {
    void onAdLoad(String alias);

    void onAdLoadFailed(String alias, String errorMsg);

    void onShowAd(String alias);

    void onClickAd(String alias);

    void onCloseAd(String alias);

    void onVideoCompleted(String alias);

    void onVideoRewarded(String alias, String rewardItem);

    interface TryShowListener {
        void onTryShowSuccess(String alias, double ecpm, int entryRank, String sourceNetwork);

        void onTryShowFailed(String alias, String errorMsg);
    }
}
