/*
 * Receives web view lifecycle callbacks for an end card and turns each into a tracking event sent
 * through TrackManager, tagged with the MRAID load type derived from the companion's end card
 * MRAID and with the end card web view type. onLoadStart stamps loadStartTime, which later success
 * and failure reports use to measure load time. The renderProcessGone and adLoaded flags are
 * shared by onRenderProcessGone, onFailed and onClosed, so a load failure is reported only while
 * none has been reported yet. Most callbacks catch any exception and only log it, so a tracking
 * error does not reach the caller.
 */
package com.vallania.sdk.base.common.endcard;

import android.os.Build;
import android.os.SystemClock;
import android.webkit.RenderProcessGoneDetail;

import com.vallania.sdk.ads.banner.LogMessageBuilder;
import com.vallania.sdk.base.common.banner.BannerEventListener;
import com.vallania.sdk.base.common.logging.VallaniaLog;
import com.vallania.sdk.base.common.logging.log.DeveloperLog;
import com.vallania.sdk.base.network.AdResponse;
import com.vallania.sdk.base.network.bean.Companion;
import com.vallania.sdk.flow.api.TrackingApiProvider;
import com.vallania.sdk.flow.context.AdContext;
import com.vallania.sdk.flow.model.ComponentError;
import com.vallania.sdk.track.TrackEventData;
import com.vallania.sdk.track.TrackHelper;
import com.vallania.sdk.track.TrackManager;

import java.util.Locale;

public class EndCardWebViewComponent implements BannerEventListener {

    /**
     * Context passed into every TrackEventData and TrackHelper call, so all events from this
     * component carry the same context.
     */
    public final AdContext flowContext;

    /**
     * Read only by the MRAID reports in onReady, onVisible and onFinish; the MRAID type lookups
     * use the static AdResponse.getMraidType instead.
     */
    public final AdResponse adResponse;
    /**
     * Source of the end card type and MRAID value re-read in each tracked callback, and passed to
     * trackEndcardLoadFailed.
     */
    public final Companion companion;

    /**
     * Monotonic stamp from SystemClock.elapsedRealtime set by onLoadStart; it stays 0 until then,
     * and onClosed and both failure reports measure from it.
     */
    public long loadStartTime;

    /**
     * Works as a failure-already-reported flag: onRenderProcessGone and onFailed both set it, and
     * neither reports a load failure once it is true.
     */
    public boolean renderProcessGone = false;

    /**
     * Set by onClosed; once true, onRenderProcessGone no longer reports a load failure, though
     * onFailed does not check it.
     */
    public boolean adLoaded = false;

    public EndCardWebViewComponent(Companion companion, AdResponse adResponse, AdContext flowContext) {
        this.companion = companion;
        this.flowContext = flowContext;
        this.adResponse = adResponse;
    }
    /**
     * Sends two start events with the same payload, where start_time is wall-clock time for the
     * report while loadStartTime uses the monotonic clock for durations, then calls invokeTracking
     * with "trackAdLoad".
     */
    @Override
    public final void onLoadStart() {
        try {
            int endCardType = companion.getEndCardType();
            String mraidType = AdResponse.getMraidType(companion.getEndCardMraid());
            // Stamped only after both companion reads succeed; if either throws, the catch runs
            // and loadStartTime keeps its previous value.
            loadStartTime = SystemClock.elapsedRealtime();
            TrackManager.getInstance().track(
                    new TrackEventData(flowContext, "endcard_load_start")
                            .addData("web_load_type", mraidType)
                            .addAttribute("endcard_webview_type", endCardType)
                            .addData("start_time", System.currentTimeMillis())
            );

            TrackManager.getInstance().track(
                    new TrackEventData(flowContext, "web_load_start")
                            .addData("web_load_type", mraidType)
                            .addAttribute("endcard_webview_type", endCardType)
                            .addData("start_time", System.currentTimeMillis()
                    )
            );
            TrackingApiProvider.invokeTracking(this.flowContext, "trackAdLoad");
        } catch (Exception exception) {
            String message = LogMessageBuilder.build("    >> [EndCardWebViewComponent]  onLoadStart Failed: ", exception);
            VallaniaLog.log(VallaniaLog.AdLogEvent.CUSTOM, message);
        }
    }

    /**
     * Logs and reports a web view load error as webview_received_error with all four arguments
     * passed through unchanged; a null description or URL is formatted as "null" in the log
     * message.
     */
    @Override
    public final void onTrack(boolean isMainFrame, String description, String failingUrl, int errorCode) {
        try {
            String msg = String.format(Locale.getDefault(),
                    "isMainFrame:%b, errorCode:%d, desc:%s, url:%s",
                    isMainFrame, errorCode, description, failingUrl);
            int endCardType = companion.getEndCardType();
            String mraidType = AdResponse.getMraidType(companion.getEndCardMraid());
            VallaniaLog.log(VallaniaLog.AdLogEvent.CUSTOM, "    >> [EndCardWebViewComponent]  onWebViewReceivedError msg: " + msg);
            TrackManager.getInstance().track(
                    new TrackEventData(flowContext, "webview_received_error")
                            .addData("is_main_frame", isMainFrame)
                            .addData("error_code", errorCode)
                            .addData("web_load_type", mraidType)
                            .addData("describe", description)
                            .addAttribute("endcard_webview_type", endCardType)
                            .addData("webview_url", failingUrl)
            );
        } catch (Exception exception) {
            String message =  LogMessageBuilder.build("    >> [EndCardWebViewComponent]  onWebViewReceivedError Failed: ", exception);
            VallaniaLog.log(VallaniaLog.AdLogEvent.CUSTOM, message);
        }
    }

    /**
     * Hands MRAID validity reporting to TrackHelper; unlike most callbacks it has no try block, so
     * an exception from trackInvalidMraid reaches the caller.
     */
    @Override
    public final void onReady() {
        TrackHelper.trackInvalidMraid(adResponse, flowContext);
    }

    /**
     * Same payload as onTrack, but logged under the HTTP error label and reported as
     * webview_received_http_error.
     */
    @Override
    public final void onReportEvent(boolean isMainFrame, String description, String failingUrl, int errorCode) {
        try {
            String msg = String.format(
                    Locale.getDefault(),
                    "isMainFrame:%b, errorCode:%d, desc:%s, url:%s",
                    isMainFrame, errorCode, description, failingUrl
            );
            int endCardType = companion.getEndCardType();
            String mraidType = AdResponse.getMraidType(companion.getEndCardMraid());
            VallaniaLog.log(VallaniaLog.AdLogEvent.CUSTOM, "    >> [EndCardWebViewComponent]  onWebViewReceivedHttpError msg: " + msg);
            TrackManager.getInstance().track(
                    new TrackEventData(flowContext, "webview_received_http_error")
                            .addData("is_main_frame", isMainFrame)
                            .addData("error_code", errorCode)
                            .addData("describe", description)
                            .addData("web_load_type", mraidType)
                            .addAttribute("endcard_webview_type", endCardType)
                            .addData("webview_url", failingUrl)
            );
        } catch (Exception exception) {
            String message =  LogMessageBuilder.build("    >> [EndCardWebViewComponent]  onWebViewReceivedHttpError Failed: ", exception);
            VallaniaLog.log(VallaniaLog.AdLogEvent.CUSTOM, message);
        }
    }

    /**
     * Reported as webview_received_ssl_error: the primary error code goes in error_code and the
     * certificate string in describe, and there is no is_main_frame field.
     */
    @Override
    public final void onLoadError(int primaryError, String certificate, String url) {
        try {
            int endCardType = companion.getEndCardType();
            String mraidType = AdResponse.getMraidType(companion.getEndCardMraid());
            String msg = String.format(
                    Locale.getDefault(),
                    "primaryError:%d, certificate:%s, url:%s",
                    primaryError, certificate, url
            );
            VallaniaLog.log(VallaniaLog.AdLogEvent.CUSTOM, "    >> [EndCardWebViewComponent]  onWebViewReceivedSSLError msg: " + msg);
            TrackManager.getInstance().track(
                    new TrackEventData(flowContext, "webview_received_ssl_error")
                            .addData("error_code", primaryError)
                            .addData("describe", certificate)
                            .addAttribute("endcard_webview_type", endCardType)
                            .addData("web_load_type", mraidType)
                            .addData("webview_url", url)
            );
        } catch (Exception exception) {
            String message =  LogMessageBuilder.build("    >> [EndCardWebViewComponent]  onWebViewReceivedSSLError Failed: ", exception);
            VallaniaLog.log(VallaniaLog.AdLogEvent.CUSTOM, message);
        }
    }

    /**
     * A load failure is reported first only when no failure was reported before and onClosed has
     * not run; the flag is then set so a later onFailed stays silent, and the web_render_gone
     * event is sent in every case.
     */
    @Override
    public void onRenderProcessGone(final RenderProcessGoneDetail detail, boolean isShowing) {
        try {
            int endCardType = companion.getEndCardType();
            String mraidType = AdResponse.getMraidType(companion.getEndCardMraid());
            if (!this.renderProcessGone && !this.adLoaded) {
                TrackHelper.trackEndcardLoadFailed(companion, "load failed render process gone error", this.loadStartTime, flowContext);
            }
            this.renderProcessGone = true;
            DeveloperLog.LogD("AdView", "onRenderProcessGone, isShowing: " + isShowing);
            VallaniaLog.log(VallaniaLog.AdLogEvent.CUSTOM, "    >> [EndCardWebViewComponent] onRenderProcessGone isShowing: " + isShowing);
            if (Build.VERSION.SDK_INT >= 26) {
                if (detail != null) {
                    VallaniaLog.log(VallaniaLog.AdLogEvent.CUSTOM, "    >> [EndCardWebViewComponent] onRenderProcessGone isCrash: " + detail.didCrash());
                }
            }
            // Stays "unknown" when detail is null or the API level is below 26, where didCrash is
            // unavailable; e.g. on API 30 with didCrash() false it becomes "system".
            String status = "unknown";
            if (detail != null) {
                if (Build.VERSION.SDK_INT >= 26) {
                    boolean didCrash = detail.didCrash();
                    status = didCrash ? "crash" : "system";
                }
            }
            TrackManager.getInstance().track(
                    new TrackEventData(flowContext, "web_render_gone")
                            .addData("web_load_type", mraidType)
                            .addData("status", status)
                            .addAttribute("endcard_webview_type", endCardType)
                            .addData("endcard_is_showing", isShowing)
            );
        } catch (Exception exception) {
            String message =  LogMessageBuilder.build("    >> [EndCardWebViewComponent]  onRenderProcessGone Failed: ", exception);
            VallaniaLog.log(VallaniaLog.AdLogEvent.CUSTOM, message);
        }
    }


    @Override
    public final void onProgress(int percent) {

    }

    /**
     * Reports web_page_finished with the finished URL; it does not mark the end card as loaded,
     * which only onClosed does.
     */
    @Override
    public final void onPageLoaded(String url) {
        try {
            VallaniaLog.log(VallaniaLog.AdLogEvent.CUSTOM, "    >> [EndCardWebViewComponent] onPageFinished ");
            String mraidType = AdResponse.getMraidType(companion.getEndCardMraid());
            int endCardType = companion.getEndCardType();
            TrackManager.getInstance().track(
                    new TrackEventData(flowContext, "web_page_finished")
                            .addData("web_load_type", mraidType)
                            .addAttribute("endcard_webview_type", endCardType)
                            .addData("webview_url", url)
            );
        } catch (Exception exception) {
            String message =  LogMessageBuilder.build("    >> [EndCardWebViewComponent]  onPageFinished Failed: ", exception);
            VallaniaLog.log(VallaniaLog.AdLogEvent.CUSTOM, message);
        }
    }

    /**
     * Reports the new URL as auto_url in a web_auto event.
     */
    @Override
    public final void onUrlChanged(String finalUrl) {
        try {
            VallaniaLog.log(VallaniaLog.AdLogEvent.CUSTOM, "    >> [EndCardWebViewComponent]  onCheckedAuto url: " + finalUrl);
            String mraidType = AdResponse.getMraidType(companion.getEndCardMraid());
            int endCardType = companion.getEndCardType();
            TrackManager.getInstance().track(
                    new TrackEventData(flowContext, "web_auto")
                            .addData("web_load_type", mraidType)
                            .addAttribute("endcard_webview_type", endCardType)
                            .addData("auto_url", finalUrl)
            );
        } catch (Exception exception) {
            String message =  LogMessageBuilder.build("    >> [EndCardWebViewComponent]  onCheckedAuto Failed: ", exception);
            VallaniaLog.log(VallaniaLog.AdLogEvent.CUSTOM, message);
        }
    }

    @Override
    public void onLinkOpened(String url) {

    }

    @Override
    public final void onComplete() {

    }

    /**
     * The flag is read before it is set, so only the first failure path to run, this one or
     * onRenderProcessGone, sends trackEndcardLoadFailed; a null error gives an empty message.
     */
    @Override
    public final void onFailed(ComponentError error) {
        try {
            boolean alreadyFailed = this.renderProcessGone;
            this.renderProcessGone = true;
            VallaniaLog.log(VallaniaLog.AdLogEvent.CUSTOM, "    >> [EndCardWebViewComponent]  callbackAdLoadFailed, error: " + error);
            String message = error != null ? error.getMessage() : "";
            if (!alreadyFailed) {
                TrackHelper.trackEndcardLoadFailed(companion, message, loadStartTime, flowContext);
            }
        } catch (Exception exception) {
            String message =  LogMessageBuilder.build("    >> [EndCardWebViewComponent]  onLoadStart Failed: ", exception);
            VallaniaLog.log(VallaniaLog.AdLogEvent.CUSTOM, message);
        }
    }

    /**
     * Only logs: it neither sets the flags nor reports a load failure, and it has no try block.
     */
    @Override
    public void onFailedWithState(ComponentError error, boolean isShowFailedCallback) {
        VallaniaLog.log(VallaniaLog.AdLogEvent.CUSTOM, "    >> [EndCardWebViewComponent]  callbackAdShowFailed, error: " + error);
    }

    /**
     * Marks the end card loaded and reports endcard_load_success with the time since
     * loadStartTime; e.g. a start at 5000 ms and this call at 7300 ms give a duration of 2300.
     */
    @Override
    public final void onClosed() {
        try {
            this.adLoaded = true;
            DeveloperLog.LogD("AdView", "callbackAdLoad");
            int endCardType = companion.getEndCardType();
            String mraidType = AdResponse.getMraidType(companion.getEndCardMraid());
            TrackManager.getInstance().track(
                    new TrackEventData(flowContext, "endcard_load_success")
                            .addData("web_load_type", mraidType)
                            .addAttribute("endcard_webview_type", endCardType)
                            .addData("duration", SystemClock.elapsedRealtime() - loadStartTime)
            );
        } catch (Exception exception) {
            String message =  LogMessageBuilder.build("    >> [EndCardWebViewComponent]  onLoadStart Failed: ", exception);
            VallaniaLog.log(VallaniaLog.AdLogEvent.CUSTOM, message);
        }
    }

    /**
     * Reports MRAID support for the end card through trackMraidPreSupport; failures are only
     * logged.
     */
    @Override
    public final void onVisible() {
        try {
            TrackHelper.trackMraidPreSupport(flowContext, adResponse, companion.getEndCardMraid());
        } catch (Exception exception) {
            String message =  LogMessageBuilder.build("    >> [EndCardWebViewComponent]  onMraidPreSupport Failed: ", exception);
            VallaniaLog.log(VallaniaLog.AdLogEvent.CUSTOM, message);
        }

    }

    /**
     * Counterpart of onVisible, reporting through trackMraidPostSupport after the end card
     * finishes.
     */
    @Override
    public final void onFinish() {
        try {
            TrackHelper.trackMraidPostSupport(flowContext, adResponse, companion.getEndCardMraid());
        } catch (Exception exception) {
            String message =  LogMessageBuilder.build("    >> [EndCardWebViewComponent]  onMraidPostSupport Failed: ", exception);
            VallaniaLog.log(VallaniaLog.AdLogEvent.CUSTOM, message);
        }
    }

    @Override
    public void onClick() {

    }
}
