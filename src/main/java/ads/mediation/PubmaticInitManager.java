/*
 * Initializes the PubMatic OpenWrap SDK. When DauAdzManager holds a store URL, it is parsed and
 * set as application info before init. The SDK config is built from the inherited FIRSTID and a
 * one-item publishers list holding SECONDID converted with ValueConverter.toInt. The SDK listener
 * reports success, or the POBError on failure, through the base class callbacks.
 */
package ads.mediation;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.synovan.adapters.AppBaseInitManager;
import com.pubmatic.sdk.common.OpenWrapSDK;
import com.pubmatic.sdk.common.OpenWrapSDKConfig;
import com.pubmatic.sdk.common.OpenWrapSDKInitializer;
import com.pubmatic.sdk.common.POBError;
import com.pubmatic.sdk.common.models.POBApplicationInfo;

import ad.dau.DauAdzManager;
import app.util3.ValueConverter;
import ads.LogUtil;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public class PubmaticInitManager extends AppBaseInitManager {
    public static volatile PubmaticInitManager instance;

    private PubmaticInitManager() {
        TAG = "PubmaticInitManager ";
    }

    public static PubmaticInitManager getInstance() {
        if (instance == null) {
            synchronized (PubmaticInitManager.class) {
                if (instance == null) {
                    instance = new PubmaticInitManager();
                }
            }
        }
        return instance;
    }

    /**
     * Returns false for null and true only when every char passes Character.isDigit. An empty
     * string never enters the loop and so returns true. isDigit also accepts non-ASCII Unicode
     * digits.
     */
    public static boolean isNumeric(String str) {
        if (str == null) {
            return false;
        }
        int length = str.length();
        for (int i = 0; i < length; i++) {
            if (!Character.isDigit(str.charAt(i))) {
                return false;
            }
        }
        return true;
    }

    @Override
    public void initPlatforSDK(Context context) {
        String storeURL = DauAdzManager.getInstance().storeUrl;
        // Application info is set only when a store URL is present.
        if (!TextUtils.isEmpty(storeURL)) {
            POBApplicationInfo applicationInfo = new POBApplicationInfo();
            URL url = null;
            try {
                url = new URL(storeURL);
                applicationInfo.setStoreURL(url);
            } catch (MalformedURLException e) {
                LogUtil.LogDByDebug("PubmaticApp initAppPlatID e " + e.toString());
            }
            // Also reached after a MalformedURLException, so in that case the info is applied with
            // no store URL set.
            OpenWrapSDK.setApplicationInfo(applicationInfo);
        }

        List<Integer> publishers = new ArrayList<>();

        publishers.add(ValueConverter.toInt(SECONDID));

        OpenWrapSDKConfig config = new OpenWrapSDKConfig.Builder(FIRSTID, publishers)
            .build();

        OpenWrapSDK.initialize(context, config, new OpenWrapSDKInitializer.Listener() {
            @Override
            public void onFailure(@NonNull POBError laerror) {
                log("OpenWrapSDK init fail " + laerror.toString());
                OnInitFaile(laerror);
            }

            @Override
            public void onSuccess() {
                log("OpenWrapSDK init success");
                OnInitSuccess("");
            }
        });

    }
}
