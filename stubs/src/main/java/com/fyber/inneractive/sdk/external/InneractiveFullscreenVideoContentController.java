/* Stand-in for the DT Exchange (Fyber Marketplace) SDK: a plain ad service, see standin.ads.PlainAd. */
package com.fyber.inneractive.sdk.external;

import com.fyber.inneractive.sdk.flow.H;

public class InneractiveFullscreenVideoContentController extends H {
}
