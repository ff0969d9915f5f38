package app.bidding;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;

import java.lang.reflect.Method;
import java.util.Locale;

import ad.config.storage.AdConfigRequester;
import ad.dau.DauAdzManager;
import app.config.AppHelper;
import app.util3.ConfigCache;
import app.util3.ValueConverter;

/**
 * What a remote auction request says about this app and device, and where it goes: the bidding server's address
 * and the key that its answers are sealed with.
 */
public final class BidRequestParams {
    /** The bidding server, for the server-to-server (S2S) and the bidding-kit (BKS) auctions alike. */
    private static final String BIDDING_ROOT_URL = "https://bidding.service.example:8600";
    /** The key of the AES seal on the bidding server's answers. */
    private static final String AES_KEY = "dau-bidding-2024";
    private static final BidRequestParams instance = new BidRequestParams();

    private BidRequestParams() {
    }

    public static BidRequestParams getInstance() {
        return instance;
    }

    private static Context context() {
        return AppHelper.getApplication();
    }

    public String getBidS2SRootUrl() {
        return BIDDING_ROOT_URL;
    }

    public String getBidBKSRootUrl() {
        return BIDDING_ROOT_URL;
    }

    public String getAes() {
        return AES_KEY;
    }

    /** The app's account with the bidding server: its DAU app id. */
    public String getAccountId() {
        return DauAdzManager.getInstance().appId;
    }

    /** 0: a plain auction, where each bidder's own price comes back. */
    public int getBidType() {
        return 0;
    }

    public double getApiVer() {
        return ValueConverter.toDoubleOrDefault(AdConfigRequester.API_VER, 0);
    }

    public String getAppPkgName() {
        return context().getPackageName();
    }

    public String getAppName() {
        return String.valueOf(context().getApplicationInfo().loadLabel(context().getPackageManager()));
    }

    public String getVersionCode() {
        return String.valueOf(getPackageVersionCode(context().getPackageName()));
    }

    /** The version code of an installed package, or -1 when it is not installed. */
    public long getPackageVersionCode(String packageName) {
        try {
            PackageInfo info = context().getPackageManager().getPackageInfo(packageName, 0);
            return info.getLongVersionCode();
        } catch (PackageManager.NameNotFoundException e) {
            return -1;
        }
    }

    public boolean isLandscape() {
        return context().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    public String getUa() {
        return System.getProperty("http.agent", "");
    }

    public String getGAID() {
        String gaid = ConfigCache.getInstance().getValue();
        return gaid == null ? "" : gaid;
    }

    public String getLocale() {
        return Locale.getDefault().toString();
    }

    public String getMiuiVerionName() {
        return systemProperty("ro.miui.ui.version.name");
    }

    public String getMiuiRegion() {
        return systemProperty("ro.miui.region");
    }

    private static String systemProperty(String key) {
        try {
            Method get = Class.forName("android.os.SystemProperties").getMethod("get", String.class, String.class);
            return (String) get.invoke(null, key, "");
        } catch (ReflectiveOperationException e) {
            return "";
        }
    }
}
