package com.vallania.sdk.base.common;

import com.vallania.sdk.flow.components.AdRequestComponent;
import com.vallania.sdk.flow.components.AdResponseVerifyComponent;
import com.vallania.sdk.flow.components.BannerViewComponent;
import com.vallania.sdk.flow.components.CacheVerifyComponent;
import com.vallania.sdk.flow.components.LoadAdComponent;
import com.vallania.sdk.flow.components.ShowAdComponent;
import com.vallania.sdk.flow.components.TemplateBannerComponent;
import com.vallania.sdk.flow.components.TemplatePlayComponent;

import java.util.Arrays;
import java.util.List;

/**
 * The components that the ad flow config can name.
 */
public final class AppComponents {
    private static final AppComponents INSTANCE = new AppComponents();

    public static AppComponents getInstance() {
        return INSTANCE;
    }

    public List<Class> getComponents() {
        return Arrays.asList(LoadAdComponent.class, CacheVerifyComponent.class, AdRequestComponent.class,
                AdResponseVerifyComponent.class, ShowAdComponent.class, TemplatePlayComponent.class,
                TemplateBannerComponent.class, BannerViewComponent.class);
    }
}
