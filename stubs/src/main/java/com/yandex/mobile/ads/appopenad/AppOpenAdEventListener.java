/* Stand-in for the Yandex Mobile Ads SDK: a plain ad service, see standin.ads.PlainAd. */
package com.yandex.mobile.ads.appopenad;

import com.yandex.mobile.ads.common.FullScreenAdEventListener;

public interface AppOpenAdEventListener extends FullScreenAdEventListener {
}
