/*
 * Gathers a one-time snapshot of app, device and user attributes and exposes each through a
 * getter. The constructor runs createParam, which fills most fields straight away from version,
 * install, device, channel, config and ad helpers. It normalises the values it reads: country
 * code, brand, UMP result, age result and GAID all get fixed defaults when the source is empty or
 * null. Network type and user type are not read in createParam. Their getters fetch them on first
 * call and then cache them, using -1 as the "not yet read" marker.
 */
package app.rule;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.common.common.utils.DevicesUtils;

import app.util3.AppInstallInfo;
import app.util3.ChannelUtil;
import app.util3.ConfigCache;
import app.util3.VersionTracker;

import ads.AdsTestUtils;
import ads.AgeVerifier;
import ads.AppUtils;
import ads.EncryptSouHelper;

public class LocalParam {


    /**
     * Holds 0 or 1 for the two known age answers, or -1 for anything else; see createAgePopResult.
     */
    private int agePopResult;
    private String appVer = "";
    private long installTime;
    private double sdkVer;
    private String deviceId = "";
    private String osVer = "";
    private String brand = "";
    /**
     * -1 means not read yet; getNetType fills this on first use, so toString shows -1 until that
     * getter has been called.
     */
    private int netType = -1;
    private String chnl = "";
    private String timeZone = "";
    private String countryCode = "";
    /**
     * Same lazy pattern as netType: -1 until getUserType runs, then 1 for a new user or 0
     * otherwise.
     */
    private int userType = -1;
    private long memory;
    private String ump = "";
    private String gaid = "";
    /**
     * Unlike the other string fields, enm and enc have no default and stay null unless
     * EncryptSouHelper returns non-empty text.
     */
    private String enm;
    private String enc;

    public LocalParam(Context context) {
        this.createParam(context);

    }


    /**
     * 获取年龄弹窗返回结果
     */
    private int createAgePopResult() {
        String ageValue = AgeVerifier.getAgeValue();
        int result = -1;
        // Maps stored answer "1" to 0 and "2" to 1; null, empty or any other value leaves -1.
        if (TextUtils.equals("1", ageValue)) {
            result = 0;
        } else if (TextUtils.equals("2", ageValue)) {
            result = 1;
        }
        return result;
    }

    private String createCountryCode(Context context) {
        String countryCode = DevicesUtils.getCountryCode(context);
        // Empty or null country codes become the fixed marker "OTHER" and skip the checks below.
        if (TextUtils.isEmpty(countryCode)) {
            countryCode = "OTHER";
        } else {
            boolean adNoCN = AdsTestUtils.getInstance().getAdNoCN(context);

            // With the AdsTestUtils no-CN flag set, "cn" in any case is reported as "US". Without
            // the flag it passes through and is upper-cased to "CN".
            if (adNoCN && countryCode.equalsIgnoreCase("CN")) {
                countryCode = "US";
            }
            countryCode = countryCode.toUpperCase();
        }
        return countryCode;
    }

    private String createGaid(Context context) {
        String gaid = ConfigCache.getInstance().getValue();
        // The caller always gets a non-null string: "" replaces a null or empty cached value.
        if (!TextUtils.isEmpty(gaid)) {
            return gaid;
        }
        return "";
    }

    private void createParam(Context context) {
        this.appVer = VersionTracker.getInstance().getVersionName(context);
        // Dividing by 1000 drops the last three digits, so 5500 becomes 5; it truncates rather
        // than rounds.
        this.installTime = AppInstallInfo.getInstance().getFirstInstallTime(context) / 1000;
        this.sdkVer = 2.84;
        this.deviceId = DevicesUtils.getOrCreateDeviceId(false);
        this.osVer = Build.VERSION.RELEASE;
        String brand = Build.BRAND;
        // Build.BRAND is lower-cased, e.g. "Brand" becomes "brand"; null becomes "unknown".
        this.brand = brand != null ? brand.toLowerCase() : "unknown";
        this.chnl = ChannelUtil.getInstance().getChannel();
        this.timeZone = DevicesUtils.getTimeZoneName(context);
        this.countryCode = createCountryCode(context);
        this.memory = AppUtils.getDevMemory();
        this.ump = createUmpResult();
        this.gaid = createGaid(context);
        this.agePopResult = createAgePopResult();

        // Each helper getter runs twice, once to test and once to store; the field is left null
        // when the value is empty.
        if (!TextUtils.isEmpty(EncryptSouHelper.getInstance().getmSou())) {
            this.enm = EncryptSouHelper.getInstance().getmSou();
        }

        if (!TextUtils.isEmpty(EncryptSouHelper.getInstance().getmPl())) {
            this.enc = EncryptSouHelper.getInstance().getmPl();
        }

    }

    private String createUmpResult() {
        String result = AppUtils.getUmpResult();
        // An empty or null UMP result is stored as the text "-1", so getUmp never returns null or
        // "".
        if (TextUtils.isEmpty(result)) {
            result = "-1";
        }
        return result;
    }

    public int getAgePopResult() {
        return agePopResult;
    }

    public String getAppVer() {
        return appVer;
    }

    public String getBrand() {
        return brand;
    }

    public String getChnl() {
        return chnl;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getEnc() {
        return enc;
    }

    public String getEnm() {
        return enm;
    }

    public String getGaid() {
        return gaid;
    }

    public long getInstallTime() {
        return installTime;
    }

    public Integer getMemory() {
        // The long is narrowed to int, so a value above Integer.MAX_VALUE wraps around (it can
        // turn negative) instead of being clamped.
        return (int) memory;
    }

    public int getNetType() {
        // If AppUtils.getConnectionType itself returns -1, nothing is cached and every later call
        // queries it again.
        if (netType == -1) {
            netType = AppUtils.getConnectionType();
        }
        return netType;
    }

    public String getOsVer() {
        return osVer;
    }

    public double getSdkVer() {
        return sdkVer;
    }

    public String getTimeZone() {
        return timeZone;
    }

    public String getUmp() {
        return ump;
    }

    public int getUserType() {
        if (userType == -1) {
            userType = AppUtils.isNewUser() ? 1 : 0;
        }
        return userType;
    }

    @Override
    public String toString() {
        // Lazy fields appear as -1 if their getters have not run yet; enm and enc print as "null"
        // when unset.
        return "LocalParam{" +
                "agePopResult=" + agePopResult +
                ", appVer='" + appVer + '\'' +
                ", installTime=" + installTime +
                ", sdkVer=" + sdkVer +
                ", deviceId='" + deviceId + '\'' +
                ", osVer='" + osVer + '\'' +
                ", brand='" + brand + '\'' +
                ", netType=" + netType +
                ", chnl='" + chnl + '\'' +
                ", timeZone='" + timeZone + '\'' +
                ", countryCode='" + countryCode + '\'' +
                ", userType=" + userType +
                ", memory=" + memory +
                ", ump='" + ump + '\'' +
                ", gaid='" + gaid + '\'' +
                ", enm='" + enm + '\'' +
                ", enc='" + enc + '\'' +
                '}';
    }
}
