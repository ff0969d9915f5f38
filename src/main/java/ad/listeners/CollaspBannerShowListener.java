/*
 * Holds one callback that carries no data about the result it reports.
 */
package ad.listeners;

public interface CollaspBannerShowListener {

    void onCollaspBannerResult();
}
