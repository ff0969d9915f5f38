/*
 * Works out which distribution channel, channel ids and region this install belongs to, from
 * manifest metadata, ads config and SharedPreferences. ChannelUtil is a lazily built singleton,
 * and init must run first because most reads use the stored appContext. In debug mode, init can
 * pin a channel or region through marker files. getChannel picks a channel once from the metadata
 * string, either at random or by weight, and saveChannel writes the name, index and ad id to
 * preferences so later calls and later launches see the same choice. Most other getters cache
 * their value in a field, and some also cache it in preferences, so each source is read rarely.
 */
package app.util3;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.Nullable;

import app.crypto.XorCodec;
import com.common.common.AppType;
import com.common.common.Channel;
import com.common.common.CommonConfig;
import com.common.common.utils.DevicesUtils;
import com.common.common.utils.LocaleUtils;
import com.common.common.utils.SharedPreferencesUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

/**
 * @function 渠道相关
 */
public class ChannelUtil {
    /**
     * Volatile so the double-checked locking in getInstance never hands out a partly built object.
     */
    private static volatile ChannelUtil instance;
    /**
     * Manifest metadata key read by getChannelGroupMeta.
     */
    private static String channelGroupKey = "CHANNEL_GROUP";
    private static final String placeholderKey = XorCodec.xorDecode(
            new byte[]{}, new byte[]{});
    private static final String placeholderKeyB =
            XorCodec.xorDecode(new byte[]{}, new byte[]{});
    private static final String placeholderKeyC = XorCodec.xorDecode(
            new byte[]{}, new byte[]{});
    private static final String placeholderKeyD = XorCodec.xorDecode(
            new byte[]{}, new byte[]{});
    /**
     * These keys are not final because the constructor swaps all four when the app type is SDK.
     * umengChannelKey and channel2MetaKey are used both as manifest metadata keys and as
     * preference keys, while the two id keys are used only for preferences.
     */
    private static String umengChannelKey = "UMENG_CHANNEL";
    private static String channel2MetaKey = XorCodec.xorDecode(
            new byte[]{}, new byte[]{});
    private static String channelIdKey = "UMENG_CHANNEL_ID";
    private static String channelAdIdKey = "UMENG_CHANNEL_AD_ID";
    private static final Pattern pattern = Pattern.compile("");

    /**
     * One entry of a weighted channel list. The start and end fractions are filled in during
     * selection and mark the entry's slice of the range 0 to 1.
     */
    static class ChannelWeight {
        private int index;
        private int weight;
        private String name;
        private double startFraction;
        private double endFraction;

        public ChannelWeight(int index, int weight, String name) {
            this.index = index;
            this.weight = weight;
            this.name = name;
        }

        public String getName() {
            return name;
        }

        public int getIndex() {
            return index;
        }


        public double getStartFraction() {
            return startFraction;
        }

        public int getWeight() {
            return weight;
        }

        public void setStartFraction(double startFraction) {
            this.startFraction = startFraction;
        }

        public double getEndFraction() {
            return endFraction;
        }

        public void setEndFraction(double endFraction) {
            this.endFraction = endFraction;
        }

    }


    /**
     * Raw channel metadata. getChannelMeta rereads it while it is empty, so a missing value is
     * retried on every call.
     */
    @Nullable
    private String channelMeta = "";
    private Context appContext;
    private String channel2Meta = "";
    private String publishLocal = "";
    private String cachedUmengChannel = "";
    /**
     * Set only by checkTestChannels. When set, it overrides getChannel and getChannelId.
     */
    private String matchedChannel;
    /**
     * Null means getChannel has not run yet. Once it holds any value, including "", getChannel
     * returns it without looking again.
     */
    private String channelCache;
    private int matchedChannelIndex = -1;
    private String channelGroupCache;
    private String channelGroupMeta;
    private String primaryChannelCache;
    private String channelIdText;
    private String effectiveChannelIdText;
    private String localRegionCache;
    private String localRegion;

    /**
     * The key swap writes static fields, so it takes effect once, when the singleton is first
     * built.
     */
    private ChannelUtil() {
        // SDK 模式下使用另一组元数据键名
        if (AppType.SDK.equals(app.config.AppHelper.getAppTypeName())) {
            umengChannelKey = XorCodec.xorDecode(new byte[]{}, new byte[]{});
            channel2MetaKey = XorCodec.xorDecode(new byte[]{}, new byte[]{});
            channelIdKey = XorCodec.xorDecode(new byte[]{}, new byte[]{});
            channelAdIdKey = XorCodec.xorDecode(new byte[]{}, new byte[]{});
        }
    }

    /**
     * Runs only in debug mode. For each '|'-separated entry in the channel metadata, it checks for
     * a file named base path + "_" + channel name, and the first file found pins that channel and
     * its position. A single-channel string has no '|' and is never pinned. Region entries are
     * expected as prefix:region, and the part after ':' is the file suffix.
     */
    private void checkTestChannels(Context context) {

        if (!SdkLog.isDebugEnabled()) {
            return;
        }
        String mChinaStoresMatch = getChannelMeta();

        String testModelPath = SdkLog.testModelPath;
        // The default base is APP_TOOLS/<appKey>_CommonTestModel under external storage. With
        // channel "abc", the marker file is that path + "_abc".
        if (TextUtils.isEmpty(testModelPath)) {
            String appname =
                    AppHelper.getAppKey(app.config.AppConstants.appType.name
                            , context);
            testModelPath = Environment.getExternalStorageDirectory().getAbsolutePath() +
                    File.separator + "APP_TOOLS" + File.separator + appname + "_CommonTestModel";

        }
        if (!TextUtils.isEmpty(mChinaStoresMatch)) {
            if (mChinaStoresMatch.contains("|")) {
                String[] mUmengMsgArray = mChinaStoresMatch.split("\\|");
                for (int i = 0; i < mUmengMsgArray.length; i++) {
                    String entry = mUmengMsgArray[i];
                    String channelName = entry.split(":")[0];
                    File file = new File(testModelPath + "_" + channelName);
                    if (file.exists()) {
                        matchedChannel = channelName;
                        matchedChannelIndex = i;
                        break;
                    }
                }
            }
        }
        String mPublishLocal = getPublishLocal();
        if (!TextUtils.isEmpty(mPublishLocal)
                && mPublishLocal.contains(",")) {
            String[] regionLocalArray = mPublishLocal.split(",");
            for (int i = 0; i < regionLocalArray.length; i++) {
                String entry = regionLocalArray[i];
                String localName = entry.split(":")[1];
                Log.e("COM-ChannelUtil", "init: " + localName);
                File file = new File(testModelPath + "_" + localName);
                if (file.exists()) {
                    localRegion = localName;
                    break;
                }
            }
        }


    }

    /**
     * Only active while the ads A/B test is on. A trailing '1' becomes '9' and any other name gets
     * '9' appended, so "store1" becomes "store9" and "store" becomes "store9".
     */
    private String adjustChannelSuffix(String channel) {
        if (CommonConfig.isAdsABTest()) {
            if (channel.endsWith("1")) {
                channel = channel.substring(0, channel.length() - 1) + '9';
            } else {
                channel = channel + '9';
            }
        }

        return channel;
    }

    /**
     * An ad id of -1 means no channel has been saved yet, or this is not an install version, so
     * getChannel is called to pick and save one before the ids are read again. The effective id
     * falls back when the channel id is 0 or -1: it becomes 9 if the ad id is 1 (the
     * suffix-adjusted branch) and 0 otherwise. For example, channelId 2 gives 2, channelId 0 with
     * ad id 1 gives 9, and channelId -1 with ad id 0 gives 0. Both values are then stored in
     * preferences and in memory.
     */
    private void refreshChannelIds() {
        int channelId = ChannelUtil.getInstance().getChannelId();
        int adChannelId = ChannelUtil.getInstance().getChannelAdId();


        if (adChannelId == -1) {
            ChannelUtil.getInstance().getChannel();
            channelId = ChannelUtil.getInstance().getChannelId();
            adChannelId = ChannelUtil.getInstance().getChannelAdId();
        }


        // 设置 channelId 和 channelId2 的值
        int ch = (channelId == 0 || channelId == -1) ? (adChannelId == 1 ? 9 : 0) : channelId;
        effectiveChannelIdText = ch + "";

        channelIdText = channelId + "";
        // 缓存 channelId 和 channelId2
        SharedPreferencesUtil.getInstance().setInt(app.config.AppHelper.getApplication(), "", ch);
        SharedPreferencesUtil.getInstance().setInt(app.config.AppHelper.getApplication(), "", channelId);
    }


    public static ChannelUtil getInstance() {
        if (instance == null) {
            synchronized (ChannelUtil.class) {
                if (instance == null) {
                    instance = new ChannelUtil();
                }
            }
        }
        return instance;
    }

    /**
     * Returns -1 on non-install versions and when nothing is stored. If getInt throws, for example
     * because the value was stored in another type, it makes a second try that reads a string and
     * parses it.
     */
    public int getChannelAdId() {
        if (!CommonConfig.isInstallVersion(appContext)) return -1;
        int channelAdId = -1;
        try {
            channelAdId = SharedPreferencesUtil.getInstance()
                    .getInt(appContext, channelAdIdKey, -1);
        } catch (Exception e) {
            SdkLog.logError("获取渠道ID出错:" + e.getMessage());
            try {
                channelAdId = ValueConverter.toIntOrDefault(
                        SharedPreferencesUtil.getInstance()
                                .getString(appContext, channelAdIdKey, "-1"), -1);
            } catch (Exception e2) {
                SdkLog.logError("获取渠道ID出错2:" + e2.getMessage());
            }
        }
        return channelAdId;
    }

    /**
     * Uses only the first metadata entry, ignoring weights and random choice, so it can differ
     * from getChannel. The result is cached only when it is non-empty. Empty metadata leaves the
     * cache at "", so the work is redone on the next call.
     */
    public String getUmengChannel() {
        if (!TextUtils.isEmpty(cachedUmengChannel)) {
            return cachedUmengChannel;
        }

        try {
            String mUmengMsg = getChannelMeta();
            if (mUmengMsg == null || mUmengMsg.isEmpty()) {
                SdkLog.debugWithTag("COM-ChannelUtil", "友盟渠道为空");
            } else {
                String[] umengMsgArray = mUmengMsg.split("\\|");
                // For "abc:3|def:1", entry 0 is "abc:3" and trimming at ':' gives "abc". A name
                // containing "google", or any name when channelEndWithLocal is set, becomes "abc-"
                // + region.
                mUmengMsg = umengMsgArray[0];
                if (mUmengMsg.contains(":")) {
                    mUmengMsg = mUmengMsg.substring(0,
                            mUmengMsg.indexOf(":"));
                }
                boolean channelEndWithLocal =
                        app.config.ConstantsLookup.getAdsBoolean("channelEndWithLocal", false);
                cachedUmengChannel = mUmengMsg.contains("google") || channelEndWithLocal ? mUmengMsg +
                        "-" + getLocalRegion() :
                        mUmengMsg;

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return cachedUmengChannel;
    }

    /**
     * Precedence is: the debug-pinned channel, then the in-memory cache, then the saved
     * preference, then a fresh pick from metadata. A fresh pick is made only on the first run of
     * an install, and saveChannel stores it so the same channel is returned from then on.
     */
    public String getChannel() {
        // 1. 快速返回匹配的渠道
        if (!TextUtils.isEmpty(matchedChannel)) {
            return matchedChannel;
        }

        // 2. 检查缓存的渠道
        if (channelCache != null) {
            return channelCache;
        }

        // 3. 从 SharedPreferences 获取渠道
        channelCache = SharedPreferencesUtil.getInstance().getString(appContext, umengChannelKey, "");
        if (!TextUtils.isEmpty(channelCache)) {
            return channelCache;
        }

        // 4. 读取渠道信息
        try {
            String umengMsg = getChannelMeta();
            if (TextUtils.isEmpty(umengMsg)) {
                SdkLog.error("COM-ChannelUtil", "");
                return channelCache = "";
            }

            // No weights are given. v is drawn by AppHelper.randomInt(0, length - 1). Only index 0
            // gets a second draw, vv, that decides whether the A/B suffix is applied. Other
            // indexes are saved with vv -1.
            if (umengMsg.contains("|") && !umengMsg.contains(":")) {
                SdkLog.debugWithTag("COM-ChannelUtil", "多渠道。没有比例" + umengMsg);
                String[] umengMsgArray = umengMsg.split("\\|");
                int v = AppHelper.randomInt(0, umengMsgArray.length - 1);
                umengMsg = umengMsgArray[v];
                if (v == 0) {
                    int vv = AppHelper.randomInt(0, 1);
                    if (vv == 0) {
                        return saveChannel(umengMsg, v, vv);
                    } else {
                        return saveChannel(adjustChannelSuffix(umengMsg), v, vv);
                    }
                } else {
                    return saveChannel(umengMsg, v, -1);
                }
            } else if (!(umengMsg.contains("|") && umengMsg.contains(":"))) {
                SdkLog.debugWithTag("COM-ChannelUtil", "只有单一渠道：" + umengMsg);
                int vv = AppHelper.randomInt(0, 1);
                if (vv == 0) {
                    return saveChannel(umengMsg, -1, vv);
                } else {
                    return saveChannel(adjustChannelSuffix(umengMsg), -1, vv);
                }
            } else {
                // Each entry must be name:integer. A missing ':' or an unparsable weight throws,
                // which the catch below turns into a toast and a "" result.
                SdkLog.debugWithTag("COM-ChannelUtil", "多渠道。有比例：" + umengMsg);
                List<ChannelWeight> channelDistributions = new ArrayList<>();
                int totalWeight = 0;
                int index = 0;
                for (String channelInfo : umengMsg.split("\\|")) {
                    String channelName = channelInfo.split(":")[0];
                    int weight = Integer.parseInt(channelInfo.split(":")[1]);
                    totalWeight += weight;
                    channelDistributions.add(new ChannelWeight(index++, weight, channelName));
                }

                // All-zero weights cannot be split into slices, so this goes to the same catch
                // path.
                if (totalWeight == 0) {
                    throw new IllegalArgumentException("当前渠道配置有误，请检查渠道比例配置是否都为0");
                }

                // Worked example: "a:1|b:3" gives a total of 4, so a covers 0–0.25 and b covers
                // 0.25–1.0. A random value of 0.6 picks b, saved with index 1 and vv -1. A value
                // of exactly 0.25 picks a, because a is checked first. Math.random is below 1.0,
                // so the last slice, which ends at 1.0, always catches a value left over.
                double random = Math.random();
                SdkLog.debugWithTag("COM-ChannelUtil", "渠道随机数：" + random);
                int cumulativeWeight = 0;
                for (int i = 0; i < channelDistributions.size(); i++) {
                    ChannelWeight channelDistribution = channelDistributions.get(i);
                    channelDistribution.setStartFraction(cumulativeWeight / (totalWeight * 1.0));
                    cumulativeWeight += channelDistribution.getWeight();
                    channelDistribution.setEndFraction(cumulativeWeight / (totalWeight * 1.0));

                    // A zero-weight entry gets a zero-width slice. The cumulativeWeight > 0 check
                    // stops leading zero-weight entries from matching a random value of 0.0.
                    if (cumulativeWeight > 0 && random >= channelDistribution.getStartFraction() && random <= channelDistribution.getEndFraction()) {
                        SdkLog.debugWithTag("COM-ChannelUtil", "渠道随机数匹配到的区间：" + channelDistribution.getStartFraction() + "" + channelDistribution.getEndFraction());
                        int index1 = channelDistribution.getIndex();
                        SdkLog.debugWithTag("COM-ChannelUtil", index1 + "");
                        String name = channelDistribution.getName();
                        SdkLog.debugWithTag("COM-ChannelUtil", "渠道随机数匹配到的渠道：" + name);
                        if (index1 == 0) {
                            int vv = AppHelper.randomInt(0, 1);
                            if (vv == 0) {
                                return saveChannel(name, index1, vv);
                            } else {
                                return saveChannel(adjustChannelSuffix(name), index1, vv);
                            }

                        } else {
                            return saveChannel(name, index1, -1);

                        }
                    }
                }
            }
        } catch (Exception e) {
            // The toast is posted to the UI thread, because getChannel may be called from any
            // thread.
            SdkLog.debugWithTag("COM-ChannelUtil", "渠道读取异常：" + e.getMessage());
            ToastHelper.getInstance().showOnUiThread(appContext, "渠道读取异常:" + e.getMessage(), true);
        }

        // 5. 默认返回
        return channelCache = "";
    }

    /**
     * Precedence is the debug-pinned region, then the "APPLocal" preference, then a lookup in the
     * PublishLocal ads config. The config is a comma list of serialSuffix:region. The loop does
     * not break, so the last matching entry wins: with "3:eu,23:us" and a serial ending in 123,
     * the result is "us". Config without ':' yields no match and "". An empty result is stored,
     * but it counts as missing next time, so it is computed again. Locale and time zone are only
     * logged.
     */
    public String getLocalRegion() {
        if (!TextUtils.isEmpty(localRegion)) {
            return localRegion;
        }
        String appLocal = SharedPreferencesUtil.getInstance().getString(appContext, "APPLocal", "");
        if (!TextUtils.isEmpty(appLocal)) {
            SdkLog.debugWithTag("COM-ChannelUtil", appLocal + "");
            return appLocal;
        }

        String localName = "";
        String serialNumber = DevicesUtils.getSerialNumber(appContext);
        String languageCountry = LocaleUtils.getInstance().getLocaleTag(appContext);
        String timeZoneID = DevicesUtils.getTimeZoneName(appContext);

        String mPublishLocal = "";
        String localConfigV = app.config.ConstantsLookup.getAdsString("PublishLocal", "");
        if (localConfigV != null && localConfigV.length() != 0 && localConfigV.contains(":")) {
            mPublishLocal = localConfigV;
        }
        SdkLog.debugWithTag("COM-ChannelUtil",
                languageCountry + timeZoneID + serialNumber + mPublishLocal);

        String[] regionLocalArray = mPublishLocal.split(",");
        if (regionLocalArray != null && regionLocalArray.length > 0) {
            for (String s : regionLocalArray) {
                String[] split = s.split(":");
                if (split.length == 2 && serialNumber.endsWith(split[0])
                ) {
                    localName = split[1];
                }
            }
        }
        SdkLog.debugWithTag("COM-ChannelUtil", "首次获取地区:" + localName);
        SharedPreferencesUtil.getInstance().setString(appContext, "APPLocal", localName);
        return localName;
    }


    /**
     * Must run before the other getters, since they read preferences and metadata through
     * appContext. Debug overrides are evaluated only here.
     */
    public void init(Context context) {
        this.appContext = context;
        checkTestChannels(context);

    }

    /**
     * Applies the same region-suffix rule as getUmengChannel, then saves the name, index and vv
     * under the channel keys. The single-channel branch stores index -1, and only index 0 ever
     * gets vv 0 or 1. channelCache is updated so this process returns the saved value from now on.
     */
    public String saveChannel(String umengMsg, int index, int vv) {

        boolean channelEndWithLocal =
                app.config.ConstantsLookup.getAdsBoolean("channelEndWithLocal", false);
        umengMsg = umengMsg.contains("google") || channelEndWithLocal ? umengMsg +
                "-" + getLocalRegion() :
                umengMsg;
        SharedPreferencesUtil.getInstance().setString(appContext, umengChannelKey, umengMsg);

        SharedPreferencesUtil.getInstance().setInt(appContext, channelIdKey, index);
        SharedPreferencesUtil.getInstance().setInt(appContext, channelAdIdKey, vv);
        SdkLog.debugWithTag("COM-ChannelUtil", "渠道," + "channel=" + umengMsg + ", " +
                "channel id = " + index + "" + vv);
        channelCache = umengMsg;
        return umengMsg;
    }

    /**
     * Looks in memory, then preferences, then metadata, and writes a metadata result back to
     * preferences. A null from preferences means the value was never stored.
     */
    public String getChannelGroupCache() {
        if (null == channelGroupCache) {
            String channel_group = SharedPreferencesUtil.getInstance().getString(app.config.AppHelper.getApplication(),
                    "", null);
            if (null == channel_group) {
                channel_group = ChannelUtil.getInstance().getChannelGroupMeta();
                SharedPreferencesUtil.getInstance().setString(app.config.AppHelper.getApplication(), "",
                        channel_group);
            }
            channelGroupCache = channel_group;
        }
        return channelGroupCache;
    }


    /**
     * Parses the first metadata entry like getUmengChannel but with no region suffix and no
     * caching. It returns "" when the metadata is empty.
     */
    public String getPrimaryChannel() {
        String umengChannel = "";
        try {
            String mUmengMsg =
                    ChannelUtil.getInstance().getChannelMeta();

            if (mUmengMsg == null || mUmengMsg.isEmpty()) {
                SdkLog.debug("渠道标识为空");
            } else {
                String[] umengMsgArray = mUmengMsg.split("\\|");
                mUmengMsg = umengMsgArray[0];
                if (mUmengMsg.contains(":")) {
                    mUmengMsg =
                            mUmengMsg.substring(0, mUmengMsg.indexOf(":"));
                }
                umengChannel = mUmengMsg;
                SdkLog.debug("" + umengChannel);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return umengChannel;

    }


    /**
     * The stored preference wins. Otherwise the metadata value is used, and it is stored only when
     * non-empty, so an empty metadata value is looked up again on each call.
     */
    public String getChannel2() {
        String channel2 = SharedPreferencesUtil.getInstance()
                .getString(appContext, channel2MetaKey, "");
        if (!TextUtils.isEmpty(channel2)) {
            return channel2;
        }

        try {
            channel2 =
                    getChannel2Meta();
            SdkLog.debugWithTag("COM-ChannelUtil", "getAppChannel2---channel2:" + channel2);
            if (!TextUtils.isEmpty(channel2)) {
                SharedPreferencesUtil.getInstance().setString(appContext,
                        channel2MetaKey, channel2);
                return channel2;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        SdkLog.debugWithTag("COM-ChannelUtil",
                XorCodec.xorDecode(
                        new byte[]{}, new byte[]{}));
        return "";
    }


    /**
     * Compares the getUmengChannel result, including any region suffix it carries, against the
     * three store constants.
     */
    public boolean isMajorStoreChannel() {
        String umengChannel = getUmengChannel();
        return Channel.GOOGLE.equals(umengChannel) ||
                Channel.SAMSUNG.equals(umengChannel) ||
                Channel.AMAZON.equals(umengChannel);
    }

    /**
     * Writes only after init has set appContext. A debug-pinned index still takes precedence in
     * getChannelId.
     */
    public void setExternalChannelId(int cId) {
        if (appContext != null) {
            SharedPreferencesUtil.getInstance().setInt(appContext, channelIdKey, cId);
            SdkLog.debug("外部设置渠道ID为:" + cId);
        }

    }

    /**
     * Looks only at the raw metadata, not at the channel that was picked.
     */
    public boolean hasMultipleChannels() {
        String channelMeta1 = getChannelMeta();
        return null != channelMeta1 && channelMeta1.contains("|");

    }

    /**
     * Turns null into "", so absent metadata is looked up only once per process.
     */
    public String getChannelGroupMeta() {
        if (null == channelGroupMeta) {
            try {
                Object o =
                        Oies.AppInfoCache.getAppInfo(app.config.AppHelper.getApplication()).metaData.get(channelGroupKey);
                channelGroupMeta = ValueConverter.toStringOrNull(o);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (null == channelGroupMeta) {
                channelGroupMeta = "";
            }
        }
        return channelGroupMeta;
    }

    /**
     * Retries while the value is empty, unlike getChannelGroupMeta.
     */
    public String getChannel2Meta() {
        if (TextUtils.isEmpty(channel2Meta)) {
            try {
                channel2Meta =
                        ValueConverter.toStringOrNull(Oies.AppInfoCache.getAppInfo(app.config.AppHelper.getApplication()).metaData.get(channel2MetaKey));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return channel2Meta;
    }

    /**
     * Follows the same memory, preferences, then compute, then store pattern as
     * getChannelGroupCache.
     */
    public String getPrimaryChannelCache() {
        if (null == primaryChannelCache) {
            String primaryChannel = SharedPreferencesUtil.getInstance().getString(app.config.AppHelper.getApplication(),
                    "", null);
            if (null == primaryChannel) {
                primaryChannel = ChannelUtil.getInstance().getPrimaryChannel();
                SharedPreferencesUtil.getInstance().setString(app.config.AppHelper.getApplication(), "",
                        primaryChannel);
            }
            primaryChannelCache = primaryChannel;
        }
        return primaryChannelCache;
    }

    /**
     * -9999 marks a missing preference. In that case refreshChannelIds computes and sets both
     * channelIdText and effectiveChannelIdText.
     */
    public String getChannelIdText() {
        if (channelIdText == null) {
            int channelId = SharedPreferencesUtil.getInstance().getInt(app.config.AppHelper.getApplication(),
                    "", -9999);
            if (-9999 == channelId) {
                refreshChannelIds();
            } else {
                channelIdText = channelId + "";
            }
        }
        return channelIdText;
    }

    /**
     * Uses the same -9999 sentinel and falls back to refreshChannelIds, which fills this field.
     */
    public String getEffectiveChannelIdText() {
        if (effectiveChannelIdText == null) {
            int channelId = SharedPreferencesUtil.getInstance().getInt(app.config.AppHelper.getApplication(),
                    "", -9999);
            if (-9999 == channelId) {
                refreshChannelIds();
            } else {
                effectiveChannelIdText = channelId + "";
            }
        }
        return effectiveChannelIdText;
    }

    /**
     * Returns the debug-pinned index first. Otherwise it reads the preference, makes a second try
     * through string parsing if getInt throws, and defaults to -1.
     */
    public int getChannelId() {
        if (matchedChannelIndex != -1) {
            return matchedChannelIndex;
        }
        int channelId = -1;
        try {
            channelId = SharedPreferencesUtil.getInstance()
                    .getInt(appContext, channelIdKey, -1);
        } catch (Exception e) {
            SdkLog.logError("获取渠道ID出错:" + e.getMessage());
            try {
                // try again
                channelId = ValueConverter.toIntOrDefault(
                        SharedPreferencesUtil.getInstance()
                                .getString(appContext, channelIdKey, "-1"), -1);
            } catch (Exception e2) {
                SdkLog.logError("获取渠道ID出错2:" + e2.getMessage());
            }
        }
        return channelId;
    }

    /**
     * Exceptions leave channelMeta unchanged, so the lookup is tried again on the next call.
     */
    public String getChannelMeta() {
        if (TextUtils.isEmpty(channelMeta)) {
            try {
                Object o =
                        Oies.AppInfoCache.getAppInfo(app.config.AppHelper.getApplication()).metaData.get(umengChannelKey);
                channelMeta = ValueConverter.toStringOrNull(o);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return channelMeta;
    }

    /**
     * Manifest "PUBLISH_LOCAL" value, read only by the debug marker check, while getLocalRegion
     * reads the ads config instead.
     */
    public String getPublishLocal() {
        if (TextUtils.isEmpty(publishLocal)) {
            try {
                Object o =
                        Oies.AppInfoCache.getAppInfo(app.config.AppHelper.getApplication()).metaData.get("PUBLISH_LOCAL");
                publishLocal = ValueConverter.toStringOrNull(o);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return publishLocal;
    }

    /**
     * Follows the same memory, preferences, then getLocalRegion, then store pattern as the other
     * cache getters.
     */
    public String getLocalRegionCache() {
        if (null == localRegionCache) {
            String localRegion = SharedPreferencesUtil.getInstance().getString(app.config.AppHelper.getApplication(),
                    "", null);
            if (null == localRegion) {
                localRegion = ChannelUtil.getInstance().getLocalRegion();
                SharedPreferencesUtil.getInstance().setString(app.config.AppHelper.getApplication(), "",
                        localRegion);
            }
            localRegionCache = localRegion;
        }
        return localRegionCache;
    }


}
