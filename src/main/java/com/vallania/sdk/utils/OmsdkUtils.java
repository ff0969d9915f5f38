package com.vallania.sdk.utils;

import android.content.Context;
import android.view.View;

import com.iab.omid.library.zmaticoo.adsession.AdSession;
import com.iab.omid.library.zmaticoo.adsession.AdSessionConfiguration;
import com.iab.omid.library.zmaticoo.adsession.AdSessionContext;
import com.iab.omid.library.zmaticoo.adsession.CreativeType;
import com.iab.omid.library.zmaticoo.adsession.FriendlyObstructionPurpose;
import com.iab.omid.library.zmaticoo.adsession.ImpressionType;
import com.iab.omid.library.zmaticoo.adsession.Owner;
import com.iab.omid.library.zmaticoo.adsession.Partner;
import com.iab.omid.library.zmaticoo.adsession.VerificationScriptResource;
import com.vallania.sdk.R;
import com.vallania.sdk.base.common.VallaNiaAds;
import com.vallania.sdk.base.network.bean.Omv;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * Open measurement of native (video) ads: a session with the ad's verification scripts.
 */
public final class OmsdkUtils {
    private OmsdkUtils() {
    }

    public static AdSession createNativeAdSession(Context context, List<Omv> verifications) throws Exception {
        List<VerificationScriptResource> resources = new ArrayList<>();
        for (Omv omv : verifications) {
            URL url = new URL(omv.javascriptResourceUrl);
            resources.add(omv.verificationParameters == null || omv.verificationParameters.isEmpty()
                    ? VerificationScriptResource.createVerificationScriptResourceWithoutParameters(url)
                    : VerificationScriptResource.createVerificationScriptResourceWithParameters(omv.vendorKey, url, omv.verificationParameters));
        }
        String omidJs;
        try (InputStream in = context.getResources().openRawResource(R.raw.omsdk_v1)) {
            omidJs = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        AdSessionConfiguration config = AdSessionConfiguration.createAdSessionConfiguration(CreativeType.VIDEO,
                ImpressionType.BEGIN_TO_RENDER, Owner.NATIVE, Owner.NATIVE, false);
        AdSessionContext sessionContext = AdSessionContext.createNativeAdSessionContext(
                Partner.createPartner("vallania", VallaNiaAds.getSDKVersion()), omidJs, resources, null, "");
        return AdSession.createAdSession(config, sessionContext);
    }

    public static void addFriendlyObstruction(AdSession session, View view, FriendlyObstructionPurpose purpose, String reason) {
        if (session != null && view != null) {
            session.addFriendlyObstruction(view, purpose, reason);
        }
    }
}
