/*
 * Holds the parsed ad flow configuration as one shared, lazily created instance. Loading comes
 * either from `AdFlowFileManager.loadFlowConfigText` (downloaded file first, bundled asset
 * otherwise) or from text supplied by a caller. Each successful load re-registers API providers:
 * class names listed under `adFlow.apiProviders` are loaded by reflection and put into
 * `ApiRegistry`. The getters walk fixed paths below `adFlow` and log and return null when a level
 * is missing or nothing has been loaded.
 */
package com.vallania.sdk.flow.config;

import android.text.TextUtils;

import com.vallania.sdk.ads.banner.LogMessageBuilder;
import com.vallania.sdk.base.common.logging.VallaniaLog;
import com.vallania.sdk.flow.api.ApiProvider;
import com.vallania.sdk.flow.api.ApiRegistry;

import java.util.Iterator;

import org.json.JSONObject;

/**
 * 广告流程配置管理类
 * 负责加载和提供广告流程相关配置
 */
public class AdFlowConfig {
    private static final String TAG = "AdFlowConfig";

    /**
     * volatile so double-checked locking in getInstance publishes a fully constructed object to
     * other threads.
     */
    private static volatile AdFlowConfig instance;

    /**
     * Null until some text parses; the getters that walk it then fail inside their try and return
     * null, while getConfig returns null directly.
     */
    private JSONObject config;

    private AdFlowConfig() {
        // The first getInstance call therefore performs file or asset I/O on the calling thread.
        updateFlowConfig();
    }

    /**
     * 获取单例实例
     * @return AdFlowConfig
     * */
    public static AdFlowConfig getInstance() {
        if (instance == null) {
            synchronized (AdFlowConfig.class) {
                if (instance == null) {
                    instance = new AdFlowConfig();
                }
            }
        }
        return instance;
    }

    /**
     * 初始化API提供者
     */
    private void initializeApiProviders() {
        try {
            JSONObject adFlowConfig = getAdFlowConfig();
            // With no adFlow section or no apiProviders key, nothing is registered and the
            // registry keeps whatever it already holds.
            if (adFlowConfig == null || !adFlowConfig.has("apiProviders")) {
                return;
            }

            JSONObject apiProviders = adFlowConfig.getJSONObject("apiProviders");

            // Each key is an API name and each value a class name, e.g. {"load":
            // "some.pkg.LoadProvider"}. Failures for one entry are caught inside
            // registerApiProvider, so later entries are still tried.
            Iterator<String> keys = apiProviders.keys();
            while (keys.hasNext()) {
                String apiName = keys.next();
                String providerClassName = apiProviders.getString(apiName);
                registerApiProvider(apiName, providerClassName);
            }
        } catch (Exception e) {
            VallaniaLog.log(VallaniaLog.AdLogEvent.CUSTOM, LogMessageBuilder.build("Failed to initialize API providers, e = ", e));
        }
    }

    /**
     * 注册API提供者
     */
    @SuppressWarnings("unchecked")
    private void registerApiProvider(String apiName, String providerClassName) {
        try {
            // Passing false defers static initialisation until newInstance below, which requires
            // an accessible no-argument constructor.
            Class<?> loadedClass = Class.forName(providerClassName, false, AdFlowConfig.class.getClassLoader());
            // Classes that do not implement ApiProvider are skipped without a log entry.
            if (ApiProvider.class.isAssignableFrom(loadedClass)) {
                Class<? extends ApiProvider> providerClass = loadedClass.asSubclass(ApiProvider.class);
                ApiProvider provider = providerClass.newInstance();
                // Providers are only added here; a reload puts entries again under the same names
                // but never clears the registry.
                ApiRegistry.instance.providers.put(apiName, provider);
            }
        } catch (Exception e) {
            VallaniaLog.log(VallaniaLog.AdLogEvent.CUSTOM, LogMessageBuilder.build("Failed to register API provider, e = ", e));
        }
    }

    /**
     * 获取广告流程配置
     * @return 广告流程配置
     */
    public JSONObject getAdFlowConfig() {
        try {
            // A null config or a missing "adFlow" key ends in the catch, so callers get null.
            return this.config.getJSONObject("adFlow");
        } catch (Exception e) {
            VallaniaLog.log(VallaniaLog.AdLogEvent.CUSTOM, LogMessageBuilder.build("Failed to get ad flow config, e = ", e));
            return null;
        }
    }

    /**
     * 获取场景配置
     * @return 场景配置
     */
    public JSONObject getSceneConfig(String scene) {
        try {
            // Path adFlow.scenes.<scene>; when adFlow is missing the failure is logged twice, once
            // here and once in getAdFlowConfig.
            return this.getAdFlowConfig().getJSONObject("scenes").getJSONObject(scene);
        } catch (Exception e) {
            VallaniaLog.log(VallaniaLog.AdLogEvent.CUSTOM, LogMessageBuilder.build("Failed to get scene config, e = ", e));
        }
         return null;
    }

    /**
     * 获取视图控制配置
     * @return viewController配置
     */
    public JSONObject getViewControlConfig() {
        try {
            // Fixed path adFlow.scenes.show.viewControl, independent of any scene argument.
            return this.getAdFlowConfig().getJSONObject("scenes")
                    .getJSONObject("show")
                    .getJSONObject("viewControl");
        } catch (Exception e) {
            VallaniaLog.log(VallaniaLog.AdLogEvent.CUSTOM, LogMessageBuilder.build("Failed to get viewControl config: error = ", e));
            return null;
        }
    }

    /**
     * 获取事件回调配置
     * @return 事件回调配置
     */
    public JSONObject getCallbacksConfig() {
        try {
            return getAdFlowConfig()
                    .getJSONObject("callbacks");
        } catch (Exception e) {
            VallaniaLog.log(VallaniaLog.AdLogEvent.CUSTOM, LogMessageBuilder.build("Failed to get callbacks config, e = ", e));
            return null;
        }
    }

    /**
     * 获取完整配置
     * @return JSONObject 完整配置
     */
    public JSONObject getConfig() {
        return config;
    }

    /**
     * 更新流程配置
     */
    public void updateFlowConfig() {
        try {
            // 加载配置（优先已下载的配置，否则使用预置配置）
            String configText = AdFlowFileManager.loadFlowConfigText();
            // Empty text, which loadFlowConfigText returns when both sources fail, leaves the
            // current config and providers untouched.
            if(!TextUtils.isEmpty(configText)) {
                this.config = new JSONObject(configText);
                // 初始化API提供者
                initializeApiProviders();
            }

        }catch (Exception e){
            VallaniaLog.log(VallaniaLog.AdLogEvent.CUSTOM, LogMessageBuilder.build("Failed to initialize config, e = ", e));
        }
    }

    /**
     * 更新流程配置
     * @param configText 配置文本
     */
    public void updateFlowConfig(String configText) {
        try {
            // The field is assigned only after parsing succeeds, so malformed or null text keeps
            // the previous config and skips provider registration.
            this.config = new JSONObject(configText);
            // 初始化API提供者
            initializeApiProviders();
        }catch (Exception e){
            VallaniaLog.log(VallaniaLog.AdLogEvent.CUSTOM, LogMessageBuilder.build("Failed to update config, e = ", e));
        }
    }
}
