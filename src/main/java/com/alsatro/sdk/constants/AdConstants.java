/*
 * Holds SDK-wide constants for sizes, timeouts, retries, cache lifetimes and template strings. All
 * fields are final except preloadDelaySeconds, which the ad caches read to delay pool refills
 * after video ads. delayMillis sets how long a cached interstitial's render callback waits after
 * its load callback.
 */
package com.alsatro.sdk.constants;

import java.util.concurrent.TimeUnit;

/**
 * 广告SDK相关常量配置
 *
 */
public class AdConstants {
  
    public static final String auctionPricePlaceholder = "${AUCTION_PRICE}";

    public static final int animationDurationMs = 500;

   
    public static final int idleTimeoutSeconds = 15;

    public static final String webUrlKey = "web_url";

  
    public static final int screenWidth = 1080;
 
    public static final int screenHeight = 1920;

  
    public static final float densityRatio = 0.4f;

    public static final String localhostIpv6 = "::1";

    public static final String downloadSuffix = ".download";

    
    /**
     * Five minutes gives 300000 ms; maxCacheAgeMillis below gives 50 minutes, or 3000000 ms.
     */
    public static final long cacheTtlMillis = TimeUnit.MINUTES.toMillis(5);

    public static final long maxCacheAgeMillis = TimeUnit.MINUTES.toMillis(50);
   
    public static final String htmlTemplate = "<html> <body style='margin:0;padding:0'>%s</body></html>";
    public static final int preloadCount = 30;
        
    public static final int retryLimit = 5;

    
    public static final long requestTimeoutMillis = TimeUnit.SECONDS.toMillis(5);

   
    public static final long loadTimeoutMillis = TimeUnit.SECONDS.toMillis(10);

   
    public static final int virtualTimeoutMs = 8000;

  
    public static final int retryIntervalMs = 1000;

    public static final String sdkVersionName = "1.2";

    /**
     * Not final, so a new value takes effect the next time a refill is scheduled, since
     * scheduleLoad reads it on each call.
     */
    public static int preloadDelaySeconds = 30;
 
    public static final long delayMillis = 100;
}
