/*
 * Reports whether the common info page is on, from the useAppCommonInfoPage ads flag (default
 * false).
 */
package app.util3;

public class CommonInfoPageConfig {

    public static boolean isCommonInfoPageEnabled() {
        return app.config.ConstantsLookup.getAdsBoolean("useAppCommonInfoPage", false);
    }
}
