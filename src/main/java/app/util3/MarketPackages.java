package app.util3;

/**
 * Store packages that have moved: OPPO's store is "com.heytap.market" on newer phones.
 */
public class MarketPackages {
    private static final String OPPO_MARKET = "com.oppo.market";
    private static final String HEYTAP_MARKET = "com.heytap.market";

    public static boolean isOppoMarketPackage(String pkg) {
        return OPPO_MARKET.equals(pkg);
    }

    /** The package under which this phone has the store. */
    public static String resolveMarketPackage(String pkg) {
        if (isOppoMarketPackage(pkg) && !AppHelper.isPackageInstalled(pkg) && AppHelper.isPackageInstalled(HEYTAP_MARKET)) {
            return HEYTAP_MARKET;
        }
        return pkg;
    }
}
