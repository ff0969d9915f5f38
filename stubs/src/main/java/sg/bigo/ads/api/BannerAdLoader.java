/* Stand-in for the Bigo Ads SDK: a plain ad service, see standin.ads.PlainAd. */
package sg.bigo.ads.api;

public class BannerAdLoader extends AdLoader<BannerAd, BannerAdRequest> {
    private BannerAdLoader(AdLoadListener<BannerAd> listener) {
        super(listener);
    }

    BannerAd create(String slotId) {
        return new BannerAd(slotId);
    }

    public static class Builder {
        private AdLoadListener<BannerAd> listener;

        public Builder withAdLoadListener(AdLoadListener<BannerAd> listener) {
            this.listener = listener;
            return this;
        }

        public BannerAdLoader build() {
            return new BannerAdLoader(listener);
        }
    }
}
