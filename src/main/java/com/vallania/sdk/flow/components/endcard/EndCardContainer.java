/*
 * Declares what an end-card container must do: host a presenter's ad view and return it, keep the
 * click handler, and bind ad response data.
 */
package com.vallania.sdk.flow.components.endcard;

import com.vallania.sdk.base.common.view.AdView;
import com.vallania.sdk.base.network.AdResponse;
import com.vallania.sdk.flow.components.IAdContainer;

public interface EndCardContainer extends IAdContainer {
    void attachAdView(AdView baseAdView, EndCardPresenter uiHost);
    AdView getAdView();
    void setEndCardListener(EndCardClickHandler listener);
    void bindAdResponse(AdResponse adResponse);
}
