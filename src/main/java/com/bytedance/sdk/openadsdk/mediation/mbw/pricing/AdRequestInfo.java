/*
 * Describes one mediation ad load request. The main constructor takes the caller's PAGRequest,
 * slot id and ad type. It splits a test parameter off test slot ids, reads a stored config value
 * for the slot, works out the scenario and load size from the request type, and resolves a
 * waterfall plan from the mediation config. The copy constructor, reached through forPrimaryLevel
 * and forSecondaryLevel, builds child requests that share the parent's request, sizing, plan and
 * context but get a fresh request id. Calling inheritFrom on a child later makes it adopt a
 * source's id and primary level and become a root again.
 */
package com.bytedance.sdk.openadsdk.mediation.mbw.pricing;

import android.content.Context;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.bytedance.sdk.component.utils.Logger2;
import com.bytedance.sdk.openadsdk.api.PAGRequest;
import com.bytedance.sdk.openadsdk.api.banner.PAGBannerRequest;
import com.bytedance.sdk.openadsdk.api.banner.PAGBannerSize;
import com.bytedance.sdk.openadsdk.api.nativeAd.PAGNativeRequest;
import com.bytedance.sdk.openadsdk.api.open.PAGAppOpenRequest;
import com.bytedance.sdk.openadsdk.mediation.config3.AppContextHolder;
import com.bytedance.sdk.openadsdk.mediation.config3.LocalConfigManager;
import com.bytedance.sdk.openadsdk.mediation.base.storage.ConfigFactory;
import com.bytedance.sdk.openadsdk.mediation.common.ScreenUtils;
import com.bytedance.sdk.openadsdk.mediation.core.config.MediationConfig;
import com.bytedance.sdk.openadsdk.mediation.event.MediationEventReporter;
import com.bytedance.sdk.openadsdk.mediation.core.testing.TestSlotHelper;

import java.util.Map;
import java.util.UUID;

/**
 * Holds a single mediation request slot.
 */
public class AdRequestInfo {

    private Context context;
    private String slotId;
    private AdnUpdateInfo plan;
    private PAGRequest pagRequest;
    private int adType;
    private String scenario;
    private int bannerType;
    private int width;
    private int height;
    private int bannerWidth;
    private int bannerHeight;
    private int maxHeight;
    private String requestTag;
    private int testMode;
    private String configValue;
    private int timeout;
    private String testParam;
    /**
     * Taken from SystemClock.elapsedRealtime, so it is monotonic and unaffected by wall-clock
     * changes; children take their own start time rather than the parent's.
     */
    private long startTime;
    private boolean logEnabled;
    private String requestId;
    private String parentRequestId;
    /**
     * Both levels default to 1; a child changes only one of them, depending on which factory
     * created it.
     */
    private int primaryLevel;
    private int secondaryLevel;
    /**
     * True for requests built from a PAGRequest, false for children until inheritFrom sets it
     * back.
     */
    private boolean rootRequest;

    /**
     * Builds a child request; parent must not be null because its fields are read directly. The
     * config value is looked up again under the parent's slot id. bannerType, bannerWidth,
     * bannerHeight, maxHeight, timeout and requestTag are not copied, so they keep defaults
     * (bannerType 1, others 0 or null). testParam is copied, while primaryLevel or secondaryLevel
     * restart at 1 except for the one being set.
     */
    public AdRequestInfo(AdRequestInfo parent, int level, boolean forceRoot) {
        this.parentRequestId = "";
        this.primaryLevel = 1;
        this.secondaryLevel = 1;
        this.rootRequest = true;
        this.configValue = "-1";
        this.logEnabled = false;
        this.width = 640;
        this.height = 320;
        this.bannerType = 1;
        this.testMode = 0;
        this.requestId = generateRequestId();
        this.startTime = SystemClock.elapsedRealtime();
        this.requestTag = null;
        String defaultConfig = "-1";
        // The parent's slot id has already had any test suffix stripped, so this reads the same
        // key the parent used.
        this.configValue = ConfigFactory.getInstance().getString(parent.slotId, defaultConfig);
        this.rootRequest = false;
        if (forceRoot) {
            this.primaryLevel = level;
        } else {
            this.secondaryLevel = level;
        }
        this.parentRequestId = parent.getRequestId();
        this.pagRequest = parent.pagRequest;
        this.slotId = parent.slotId;
        this.testParam = parent.testParam;
        this.scenario = parent.scenario;
        this.adType = parent.adType;
        this.width = parent.width;
        this.height = parent.height;
        this.testMode = parent.testMode;
        this.plan = parent.plan;
        this.context = parent.context;
        this.logEnabled = parent.logEnabled;
    }

    /**
     * Root constructor; the field defaults set first apply whenever a later branch does not
     * overwrite them, for example 640x320 for an unrecognized ad type.
     */
    public AdRequestInfo(@NonNull PAGRequest pagRequest, @NonNull String slotId, @NonNull int adType) {
        this.parentRequestId = "";
        this.primaryLevel = 1;
        this.secondaryLevel = 1;
        this.rootRequest = true;
        this.configValue = "-1";
        this.logEnabled = false;
        this.width = 640;
        this.height = 320;
        this.bannerType = 1;
        this.testParam = "";
        this.testMode = 0;
        this.requestId = generateRequestId();
        this.startTime = SystemClock.elapsedRealtime();

        // test slot ids carry a test parameter after '&'
        if (!TextUtils.isEmpty(slotId) && slotId.contains("pagm_test_slot_")) {
            // Only an id with exactly one '&' is split, e.g. "pagm_test_slot_1&abc" becomes slot
            // "pagm_test_slot_1" plus a parsed parameter and testMode 2. An id with zero or
            // several '&' keeps the full string and testMode 0.
            String[] parts = slotId.split("&");
            if (parts.length == 2) {
                slotId = parts[0];
                this.testParam = TestSlotHelper.parseTestParam(parts[1]);
                this.testMode = 2;
            }
        }

        this.pagRequest = pagRequest;
        // The request is handed to the local config manager before the slot id and other fields
        // are assigned.
        LocalConfigManager.getInstance().setRequestActivity(this.pagRequest);
        this.slotId = slotId;
        this.adType = adType;
        this.context = AppContextHolder.getContext();
        this.configValue = ConfigFactory.getInstance().getString(this.slotId, "-1");

        Map<String, Object> extraInfo = pagRequest.getExtraInfo();
        // Scenario is "" only when the extras map itself is null; a map without a "scenario" key
        // yields null.
        this.scenario = extraInfo != null ? (String) extraInfo.get("scenario") : "";

        // Banner sizing. Type 1 uses the size's own width and height. Any other type loads at the
        // backup size, e.g. BANNER_728_90 gives 728x90, and keeps the requested size and max
        // height in the banner* fields. An unrecognized backup falls back to 320x50. A non-banner
        // request object keeps 640x320.
        if (this.adType == 1) {
            if (pagRequest instanceof PAGBannerRequest) {
                PAGBannerSize size = ((PAGBannerRequest) pagRequest).getAdSize();
                this.bannerType = size.getType();
                if (this.bannerType == 1) {
                    this.width = size.getWidth();
                    this.height = size.getHeight();
                } else {
                    PAGBannerSize.BackupSize backupSize = size.getBackupSize();
                    if (backupSize == PAGBannerSize.BackupSize.BANNER_320_50) {
                        this.width = 320;
                        this.height = 50;
                    } else if (backupSize == PAGBannerSize.BackupSize.BANNER_300_250) {
                        this.width = 300;
                        this.height = 250;
                    } else if (backupSize == PAGBannerSize.BackupSize.BANNER_728_90) {
                        this.width = 728;
                        this.height = 90;
                    } else {
                        this.width = 320;
                        this.height = 50;
                    }
                    this.bannerWidth = size.getWidth();
                    this.bannerHeight = size.getHeight();
                    this.maxHeight = size.getMaxHeight();
                }
            }
        } else if (this.adType == 5) {
            if (pagRequest instanceof PAGNativeRequest) {
                // Native width is the screen width in dp truncated to int, e.g. 392.7 becomes 392;
                // the height is fixed at 340.
                this.width = (int) ScreenUtils.getWidthDp(this.context.getApplicationContext());
                this.height = 340;
            }
        }

        // Timeout stays 0 for every ad type except an app-open request.
        if (this.adType == 3 && (pagRequest instanceof PAGAppOpenRequest)) {
            this.timeout = ((PAGAppOpenRequest) pagRequest).getTimeout();
        }

        // Must run after slot id, test mode and sizing are set, because the plan helpers and the
        // fallback receive this object.
        this.resolvePlan();
        this.logEnabled = MediationConfig.getInstance().getSdk().isLogEnabled();
    }

    private static String generateRequestId() {
        return UUID.randomUUID().toString();
    }

    /**
     * Starts from the configured plan for the slot. In test mode 2 the test helper transforms it;
     * otherwise, with debug logging on, the debug helper does. Only if the result is still null is
     * a plan built from this slot, and the config error is reported.
     */
    private void resolvePlan() {
        this.plan = MediationConfig.getInstance().getSdk().getPlan(this.slotId);
        if (this.testMode == 2) {
            Logger2.debug("PAGMediationSDK", this.slotId, "load by test id");
            this.plan = TestSlotHelper.applyTestPlan(this.plan, this);
        } else if (Logger2.isDebugEnabled()) {
            this.plan = TestSlotHelper.applyDebugPlan(this.plan, this);
        }
        if (this.plan == null) {
            this.plan = AdnUpdateInfo.fromSlot(this);
            MediationEventReporter.reportConfigError(this);
        }
    }

    public String getSlotId() {
        return slotId;
    }

    public AdnUpdateInfo getPlan() {
        return plan;
    }

    public int getAdType() {
        return adType;
    }

    public String getScenario() {
        return scenario;
    }

    public int getBannerType() {
        return bannerType;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public int getBannerWidth() {
        return bannerWidth;
    }

    public int getBannerHeight() {
        return bannerHeight;
    }

    public int getTestMode() {
        return testMode;
    }

    /**
     * The child gets the given primary level while its secondary level stays 1.
     */
    public AdRequestInfo forPrimaryLevel(int level) {
        return new AdRequestInfo(this, level, true);
    }

    /**
     * The child's secondary level is fixed at 4 and its primary level restarts at 1.
     */
    public AdRequestInfo forSecondaryLevel() {
        return new AdRequestInfo(this, 4, false);
    }

    public int getPrimaryLevel() {
        return primaryLevel;
    }

    public Map<String, Object> getExtraInfo() {
        return pagRequest.getExtraInfo();
    }

    public String getConfigValue() {
        return configValue;
    }

    public String getTestParam() {
        return testParam;
    }

    public long getStartTime() {
        return startTime;
    }

    public boolean isLogEnabled() {
        return logEnabled;
    }

    public Bundle getNetworkExtrasBundle() {
        return pagRequest.getNetworkExtrasBundle();
    }

    public String getRequestId() {
        return requestId;
    }

    /**
     * Takes over the source's request id and primary level and marks this request as a root;
     * parentRequestId and secondaryLevel are left as they were.
     */
    public void inheritFrom(AdRequestInfo source) {
        this.requestId = source.getRequestId();
        this.primaryLevel = source.getPrimaryLevel();
        this.rootRequest = true;
    }

    /**
     * Returns the app-open timeout, or 0 for other requests and for children.
     */
    public int getTimeout2() {
        return timeout;
    }

    public int getMuteStatus() {
        return pagRequest.getMuteStatus();
    }

    public int getSecondaryLevel() {
        return secondaryLevel;
    }

    public boolean isRootRequest() {
        return rootRequest;
    }

    public Context getContext() {
        return context;
    }

    public String getRequestTag() {
        return requestTag;
    }

    public void setRequestTag(String tag) {
        this.requestTag = tag;
    }

    public int getMaxHeight() {
        return maxHeight;
    }

    /**
     * Changing the mode here does not re-run plan resolution, so the plan chosen at construction
     * stays in place.
     */
    public void setTestMode(int testMode) {
        this.testMode = testMode;
    }
}
