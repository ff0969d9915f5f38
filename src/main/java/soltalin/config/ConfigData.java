package soltalin.config;

/** A mediation line's config: the AdMob ad unit that it loads. */
public final class ConfigData {
    private final String adUnitId;

    public ConfigData(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public String getAdUnitId() {
        return adUnitId;
    }
}
