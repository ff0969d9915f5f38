/*
 * Sends tracking and win/loss notifications for ads. It fills price and loss-reason macros into
 * URLs and hands each URL to the hub's get call, whose callbacks only log the outcome. Exposure
 * goes through reportExposure, which formats the price and delegates to reportExposureUrl; win and
 * loss both go through reportBid. Click URLs are sent from a task on the platform executor, while
 * the other reporters call the hub from the calling thread. isStreamableVideo opens its own HEAD
 * connection, and no method lets an exception reach its caller.
 */
package com.alsatro.sdk.bid;

import android.text.TextUtils;

import com.alsatro.sdk.common.core.PlatformSdk;
import com.alsatro.sdk.network.ComponentHub;
import com.alsatro.sdk.network.ResponseCallback;
import com.alsatro.sdk.util.AdsLogger;
import com.alsatro.sdk.util.PriceFormatter;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

public class ImpressionReporter {

    /**
     * 地址中包含宏 ${AUCTION_PRICE}，替换为格式化后的价格
     *
     * @param price 竞胜价格
     */
    public static void reportExposure(double price, String exposureUrl, String desc) {
        // The price is turned into text by string concatenation and then passed through
        // PriceFormatter, e.g. 1.5 becomes "1.5" before formatting. An empty or null url is only
        // logged.
        try {
            if (!TextUtils.isEmpty(exposureUrl)) {
                AdsLogger.debug(desc + "曝光事件上报竞胜价格 = " + price);
                reportExposureUrl(PriceFormatter.format("" + price), exposureUrl, desc);
            } else {
                AdsLogger.error(desc + "曝光事件上报失败,url为空1");
            }
        } catch (Throwable e) {
            AdsLogger.error(desc + "曝光事件上报异常1 : " + e);
        }
    }

    public static void reportClickEvents(final List<String> clickEventTrackers, final String desc) {
        try {
            // A null or empty list does nothing and logs nothing.
            if (clickEventTrackers != null && clickEventTrackers.size() > 0) {
                // The method returns at once. The list is read later on the executor thread, so it
                // must stay unchanged after this call.
                PlatformSdk.getExecutor().submit(new Runnable() {
                    @Override
                    public void run() {
                        // A single try wraps the whole loop, so an exception on one URL stops the
                        // rest from being sent; empty entries are skipped.
                        try {
                            // 点击事件
                            for (int i = 0; i < clickEventTrackers.size(); i++) {
                                String url = clickEventTrackers.get(i);
                                if (!TextUtils.isEmpty(url)) {
                                    ComponentHub.ModuleInitializer.getInstance().get(url, new ResponseCallback() {
                                        @Override
                                        public void onSuccess(byte[] bytes) {
                                            AdsLogger.info(desc + "点击事件上报成功 : " + new String(bytes));
                                        }

                                        @Override
                                        public void onFailed(int code, String msg) {
                                            AdsLogger.error(desc + "点击事件上报失败 : " + msg);
                                        }
                                    });
                                }
                            }
                        } catch (Throwable e) {
                            AdsLogger.error(desc + "点击事件循环上报异常: " + e);
                        }
                    }
                });
            }
        } catch (Throwable e) {
            AdsLogger.error(desc + "点击事件上报异常 : " + e);
        }
    }

    /**
     * 曝光事件上报
     *
     * @param auctionPrice 替换 ${AUCTION_PRICE} 的价格
     */
    public static void reportExposureUrl(final String auctionPrice, String exposureUrl, final String desc) {
        try {
            if (!TextUtils.isEmpty(exposureUrl)) {
                // replace substitutes every occurrence of the macro, and a URL without it is sent
                // unchanged.
                exposureUrl = exposureUrl.replace("${AUCTION_PRICE}", auctionPrice);
                ComponentHub.ModuleInitializer.getInstance().get(exposureUrl, new ResponseCallback() {
                    @Override
                    public void onSuccess(byte[] bytes) {
                        AdsLogger.info(desc + "曝光事件上报成功 : " + new String(bytes));
                    }

                    @Override
                    public void onFailed(int code, String msg) {
                        AdsLogger.error(desc + "曝光事件上报失败 : " + msg);
                    }
                });
            } else {
                AdsLogger.error(desc + "曝光事件上报失败,url为空2");
            }
        } catch (Throwable e) {
            AdsLogger.error(desc + "曝光事件上报异常2 : " + e);
        }
    }

    /**
     * 竞败通知
     *
     * @param exposureUrl  竞价通知url
     * @param price        竞价价格
     * @param lossResponse 竞败原因，替换 ${AUCTION_LOSS}
     */
    public static void reportBidLoss(String exposureUrl, double price, int lossResponse) {
        reportBid(exposureUrl, price, false, lossResponse);
    }

    /**
     * 竞价成功通知
     *
     * @param exposureUrl 竞价通知url
     * @param price       竞价价格
     */
    public static void reportBidWin(String exposureUrl, double price) {
        // A loss code of -1 makes reportBid skip the ${AUCTION_LOSS} step for wins.
        reportBid(exposureUrl, price, true, -1);
    }

    public static void reportBid(String exposureUrl, double price, boolean isbidwin, int lossResponse) {
        // This label appears only in log messages.
        final String bid = isbidwin ? "竞价成功事件" : "竞价失败事件";
        try {
            if (!TextUtils.isEmpty(exposureUrl)) {
                exposureUrl = exposureUrl.replace("${AUCTION_PRICE}", PriceFormatter.format("" + price));
                // loss - 竞价失败时替换
                if (lossResponse >= 0) {
                    exposureUrl = exposureUrl.replace("${AUCTION_LOSS}", "" + lossResponse);
                }

                ComponentHub.ModuleInitializer.getInstance().get(exposureUrl, new ResponseCallback() {
                    @Override
                    public void onSuccess(byte[] bytes) {
                        AdsLogger.info(bid + "上报成功 : " + new String(bytes));
                    }

                    @Override
                    public void onFailed(int code, String msg) {
                        AdsLogger.error(bid + "上报失败 : " + msg);
                    }
                });
            } else {
                AdsLogger.error(bid.concat("上报时,url链接为空,取消上报"));
            }
        } catch (Throwable e) {
            AdsLogger.error(bid + "上报异常 : " + e);
        }
    }

    /**
     * Blocks the calling thread for a HEAD request. It returns true only when Content-Type starts
     * with "video/" or equals the listed playlist type, and Accept-Ranges is exactly "bytes". For
     * example, "video/mp4" with "bytes" gives true, while "video/mp4" with "none" or no header
     * gives false. Any error, including a bad or null URL, is logged and gives false.
     */
    public static boolean isStreamableVideo(final String videoUrl, String desc) {
        HttpURLConnection conn = null;
        try {
            URL url = new URL(videoUrl);
            conn = (HttpURLConnection) url.openConnection();
            conn.setRequestMethod("HEAD"); // 仅获取响应头
            conn.connect();

            // 检查 Content-Type 和 Accept-Ranges
            String contentType = conn.getHeaderField("Content-Type");
            AdsLogger.debug(desc + "检查视频广告是否支持在线播放,contentType = " + contentType);
            if (!TextUtils.isEmpty(contentType) && (contentType.startsWith("video/")
                    || contentType.equals("application/vnd.apple.mpegurl"))) {
                String acceptRanges = conn.getHeaderField("Accept-Ranges");
                if (TextUtils.isEmpty(acceptRanges)) {
                    return false;
                }
                return "bytes".equals(acceptRanges); // 支持分段请求（流式传输）
            }
        } catch (Throwable e) {
            AdsLogger.error(desc + "检查视频广告是否支持在线播放出现异常 : " + e);
        } finally {
            // The connection is released on every path, including the early returns inside the
            // try.
            if (conn != null) {
                conn.disconnect();
            }
        }
        return false;
    }
}
