/* Stand-in for the Pangle SDK (PAG API): a plain ad service, see standin.ads.PlainAd. */
package com.bytedance.sdk.openadsdk.api.init;

import android.content.Context;
import android.text.TextUtils;

import com.bytedance.sdk.openadsdk.api.PAGMInitSuccessModel;
import com.bytedance.sdk.openadsdk.api.model.PAGErrorModel;

import standin.ads.PlainAd;

/** The mediation build's entry: starts the same SDK as PAGSdk. */
public final class PAGMSdk {
    public interface PAGMInitCallback {
        void success(PAGMInitSuccessModel model);

        void fail(PAGErrorModel error);
    }

    private PAGMSdk() {
    }

    public static void init(Context context, PAGMConfig config, PAGMInitCallback callback) {
        PAGSdk.init(context, new PAGConfig(config.appId), new PAGSdk.PAGInitCallback() {
            public void success() {
                if (callback != null) {
                    callback.success(new PAGMInitSuccessModel());
                }
            }

            public void fail(int code, String message) {
                if (callback != null) {
                    callback.fail(new PAGErrorModel(code, message));
                }
            }
        });
    }
}
