package com.tradplus.ads.dravivan;

import android.content.Context;
import android.text.TextUtils;

import com.dravivan.sdk.InitConfiguration;
import com.dravivan.sdk.core.DravivanAds;
import com.tradplus.ads.base.adapter.TPInitMediation;
import com.vallania.sdk.flow.model.ComponentError;

import java.util.HashMap;
import java.util.Map;

/**
 * Starts the Dravivan SDK for the TradPlus adapters, once per app id, and keeps the values that go
 * with their requests: the mediation's name and why the SDK was started ("1" to load an ad, "2"
 * for a bid token).
 */
public final class DravivanInitManager extends TPInitMediation {
    private static final DravivanInitManager INSTANCE = new DravivanInitManager();

    private final Map<String, Object> parameters = new HashMap<>();
    private String appId;

    private DravivanInitManager() {
        parameters.put("source", "tradplus");
        parameters.put("init_state", "1");
    }

    public static DravivanInitManager getInstance() {
        return INSTANCE;
    }

    public void setInitState(String state) {
        parameters.put("init_state", state);
    }

    /** The values that go with each Dravivan request of the TradPlus adapters. */
    public Map<String, Object> getParameters() {
        return new HashMap<>(parameters);
    }

    @Override
    public void initSDK(Context context, Map<String, Object> localExtras, Map<String, String> serverExtras,
                        InitCallback callback) {
        if (serverExtras != null && !TextUtils.isEmpty(serverExtras.get("appId"))) {
            appId = serverExtras.get("appId");
        }
        if (isInited(appId)) {
            callback.onSuccess();
            return;
        }
        if (hasInit(appId, callback)) {
            return;
        }
        InitConfiguration configuration = new InitConfiguration.Builder()
                .appKey(appId)
                .localExtra(getParameters())
                .build();
        DravivanAds.init(context, configuration, new com.dravivan.sdk.core.InitCallback() {
            @Override
            public void onSuccess() {
                sendResult(appId, true);
            }

            @Override
            public void onError(ComponentError error) {
                sendResult(appId, false, String.valueOf(error.getErrorCode()), error.getMessage());
            }
        });
    }

    @Override
    public String getNetworkVersionCode() {
        return DravivanAds.getSDKVersion();
    }

    @Override
    public String getNetworkVersionName() {
        return "Dravivan";
    }
}
