package com.alsatro.sdk.config;

import android.content.Context;

import com.alsatro.sdk.common.core.PlatformSdk;
import com.alsatro.sdk.common.proto.Config;
import com.alsatro.sdk.common.proto.Configuration;
import com.alsatro.sdk.common.proto.Status;
import com.alsatro.sdk.common.utils.DeviceUtils;
import com.alsatro.sdk.network.ComponentHub;
import com.alsatro.sdk.network.ResponseCallback;
import com.alsatro.sdk.track.TrackConfig;
import com.alsatro.sdk.util.AdStorage;
import com.alsatro.sdk.util.AdsLogger;
import com.alsatro.sdk.util.AppUtils;

import java.util.UUID;

/**
 * The SDK's remote configuration: loaded from the local file at start, then requested from the
 * configuration server once the device information is known.
 */
public class AppState {
    public String configVersion = "";
    public InstalledAppConfig installedAppConfig;

    public static class ComponentInitializer {
        public static final AppState INSTANCE = new AppState();

        public static AppState getInstance() {
            return INSTANCE;
        }
    }

    public String getConfigVersion() {
        return configVersion;
    }

    public InstalledAppConfig getInstalledAppConfig() {
        return installedAppConfig;
    }

    /**
     * Applies the configuration saved by an earlier run.
     */
    public void init(Context context) {
        AdStorage.loadLocalConfig(context);
    }

    /**
     * Requests the configuration; a successful answer is saved and applied.
     */
    public void init() {
        final Context context = ConfigManager.getInstance().getContext();
        if (context == null) {
            AdsLogger.error("配置请求取消,Context为空");
            return;
        }
        Configuration.ConfigurationRequest request = Configuration.ConfigurationRequest.newBuilder()
                .setSdkVersion(ConfigManager.getInstance().getSdkVersion())
                .setIsDebug(ConfigManager.getInstance().isDebugMode())
                .setBootUid(DeviceUtils.bootMark)
                .setRequestId(UUID.randomUUID().toString())
                .setDevice(DeviceUtils.getInstance().getDeviceInfo())
                .setApp(PlatformSdk.getAppInfo(context))
                .setConfigEffectiveInfo(PlatformSdk.buildConfigInfo(context))
                .setRequestTime(String.valueOf(System.currentTimeMillis()))
                .setRequestTimeTs(System.currentTimeMillis())
                .build();
        ComponentHub.getInstance().postBytes(CacheConstants.CONFIG_URL, request.toByteArray(), new ResponseCallback() {
            @Override
            public void onSuccess(byte[] result) {
                try {
                    Configuration.ConfigurationResponse response = Configuration.ConfigurationResponse.parseFrom(result);
                    if (response.getCode() != Status.StatusCode.OK || !response.hasConfiguration()) {
                        AdsLogger.error("配置请求失败,code: " + response.getCode());
                        return;
                    }
                    AdStorage.saveConfigAsync(context, result);
                    apply(response.getConfiguration(), true);
                } catch (Throwable e) {
                    AdsLogger.error("配置解析异常: " + e);
                }
            }

            @Override
            public void onFailed(int code, String msg) {
                AdsLogger.error("配置请求失败: " + code + " " + msg);
            }
        });
    }

    /**
     * @param fromNetwork true for a configuration just received, whose version and time are then
     *                    stored as the ones in effect
     */
    public void apply(Config.Configuration config, boolean fromNetwork) {
        configVersion = config.getVersion();
        installedAppConfig = new InstalledAppConfig(config.getInstallAppsMap());
        TrackConfig.getInstance().setSampleRate(config.getMetricsLogRate());
        Context context = ConfigManager.getInstance().getContext();
        if (fromNetwork && context != null) {
            AppUtils.putString(context, AppUtils.KEY_CONFIG_VERSION, configVersion);
            AppUtils.putString(context, AppUtils.KEY_CONFIG_TIME, String.valueOf(System.currentTimeMillis()));
        }
        DeviceUtils.getInstance().loadInstalledApps("配置更新");
    }
}
