/*
 * Initializes the Pangle mediation SDK (PAGMSdk) through a lazily created singleton, using the
 * inherited FIRSTID as the app id. The success or failure result is handed back to the base
 * manager on the main thread. buildConfig assembles the PAGMConfig from several sources: GDPR
 * consent from the stable-GDPR check, EEA location and personal-ads permission; the child-directed
 * flag from AgeVerifier; and optional user data. userData is read only while the config is built,
 * so setUserData has to be called before initPlatforSDK for its value to be sent.
 */
package ads.mediation;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import ads.AdsAdapterHelper;
import ads.AgeVerifier;
import ads.LogUtil;
import ads.UmpDialogUtil;

import com.bytedance.sdk.openadsdk.api.PAGMInitSuccessModel;
import com.bytedance.sdk.openadsdk.api.init.PAGMConfig;
import com.bytedance.sdk.openadsdk.api.init.PAGMSdk;
import com.bytedance.sdk.openadsdk.api.model.PAGErrorModel;
import com.synovan.adapters.AppBaseInitManager;

public class PangleInitManager extends AppBaseInitManager {
    private String userData = "";
    public static volatile PangleInitManager instance;

    private PangleInitManager(){
        TAG = "PangleJHInitManager ";
    }

    public static PangleInitManager getInstance() {
        if (instance == null) {
            synchronized (PangleInitManager.class) {
                if (instance == null) {
                    instance = new PangleInitManager();
                }
            }
        }
        return instance;
    }

    @Override
    public void initPlatforSDK(Context context) {
        // FIRSTID comes from the base manager and is passed unchanged as the Pangle app id.
        String appid = FIRSTID;
        log("init start appid "+appid);
        PAGMSdk.init(context, buildConfig(context, appid), new PAGMSdk.PAGMInitCallback() {
            @Override
            public void success(PAGMInitSuccessModel pagmInitSuccessModel) {
                log("init success");
                // OnInitSuccess receives an empty string, because nothing from the success model
                // is forwarded.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        OnInitSuccess("");
                    }
                });
            }

            @Override
            public void fail(PAGErrorModel pagErrorModel) {
                log("init fail "+pagErrorModel.getErrorCode() + " " + pagErrorModel.getErrorMessage());
                // Like the success path, failure is posted to the main looper so OnInitFaile
                // runs on the UI thread whatever thread the SDK calls back on.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        // initErrorMsg already holds the SDK message by the time OnInitFaile runs.
                        initErrorMsg = pagErrorModel.getErrorMessage();
                        OnInitFaile(pagErrorModel.getErrorMessage());
                    }
                });
                }
            });
    }

    private PAGMConfig buildConfig(Context context, String appid) {
        PAGMConfig config = null;
        // This flag only feeds the debug log below; it never changes the built config.
        boolean setHasUserConsent = true;

        PAGMConfig.Builder builder = new PAGMConfig.Builder()
                .appId(appid)
                .debugLog(false)
                .supportMultiProcess(false);
        // On the stable-GDPR path, consent is set only for EEA users: 1 if personal ads are
        // allowed, otherwise 0. A non-EEA user gets no consent value at all. Off that path,
        // consent is always 1.
        if(isExecuteStableGDPR(context)
                ){
            setHasUserConsent = false;
            boolean isLocationEea = AdsAdapterHelper.getInstance().isLocationEea(context);
            boolean isAllowPersoalAds = AdsAdapterHelper.getInstance().isAllowPersonalAds(context);
            LogUtil.LogDByDebug("Pangle Adapter 初始化 GDPR是否位于欧盟："+isLocationEea+" GDPR是否同意个性化广告："+isAllowPersoalAds);
            if(isLocationEea){
                if(isAllowPersoalAds) {
                    builder.setGDPRConsent(1);
                    setHasUserConsent = true;
                } else {
                    builder.setGDPRConsent(0);
                }
            }
        }else {
            builder.setGDPRConsent(1);
        }

        LogUtil.LogDByDebug(" TTInitManager UmpDialogUtil setHasUserConsent "+setHasUserConsent+" getGDPRCustom "
                +UmpDialogUtil.getInstance().getGDPRCustom()
                +" isLocationEea "+ AdsAdapterHelper.getInstance().isLocationEea(context));

        // The child-directed flag is applied after the GDPR settings, on the same builder.
        builder = updatePrivacyStates(builder);
        // User data is added only if setUserData stored a non-empty string before this build.
        if (!TextUtils.isEmpty(userData)) {
            builder.setUserData(userData);
        }

        config = builder.build();
        return config;
    }

    public PAGMConfig.Builder setChildDirected(boolean isChildDirected, PAGMConfig.Builder configBuilder) {
        // Maps the boolean to Pangle's integer flag: true gives 1, false gives 0.
        int currentType = 0;
        if (isChildDirected) {
            currentType = 1;
        }
        configBuilder.setChildDirected(currentType);
        return configBuilder;
    }

    public  void setUserData(String userData) {
        this.userData = userData;
    }

    public PAGMConfig.Builder updatePrivacyStates(PAGMConfig.Builder configBuilder) {

        PAGMConfig.Builder builder = configBuilder;

        // The flag is set only when AgeVerifier can return an age; otherwise the builder is
        // returned untouched and no child-directed value is sent.
        if (AgeVerifier.canReturnAge()) {
            return setChildDirected(AgeVerifier.isAgeRestrictedUser(), builder);
        }

        return builder;
    }
}
