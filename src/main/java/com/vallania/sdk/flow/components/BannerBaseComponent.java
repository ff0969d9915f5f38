package com.vallania.sdk.flow.components;

import com.vallania.sdk.flow.context.AdContext;

/**
 * A component that shows a banner in the app's view; the view destroys it when it goes.
 */
public abstract class BannerBaseComponent extends BaseComponent {
    public AdContext context;

    public abstract void destroy(String destroyFrom);
}
