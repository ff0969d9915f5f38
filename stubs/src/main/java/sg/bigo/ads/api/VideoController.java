/* Stand-in for the Bigo Ads SDK: a plain ad service, see standin.ads.PlainAd. */
package sg.bigo.ads.api;

public class VideoController {
    private boolean muted;

    public void mute(boolean mute) {
        muted = mute;
    }
}
