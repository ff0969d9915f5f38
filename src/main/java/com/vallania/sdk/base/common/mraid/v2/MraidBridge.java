/*
 * Receives commands from ad JavaScript running in a WebView, turns them into native actions, and
 * pushes error and feature-support calls back into the page. JavaScript calls nativeInvoke with
 * either a console log line or a URI. For a URI, the scheme picks the route, the host names the
 * command, and the query becomes a decoded parameter map for dispatchCommand. Most "mraid"
 * commands go to the MraidBridgeHandler held in controller, usually after an isUnknownBridge check
 * and as a task posted through postTask. "bridge" commands raise ad events on bridgeHandler's host
 * instead. Properties the page sets (orientation, resize, expand) are kept in fields so later
 * commands such as resize can read them.
 */
package com.vallania.sdk.base.common.mraid.v2;

import android.app.Activity;
import android.content.res.Resources;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.webkit.JavascriptInterface;

import com.vallania.sdk.base.common.ThrowableLogMessages;
import com.vallania.sdk.base.common.StringPairUtils;
import com.vallania.sdk.base.common.banner.BannerState;
import com.vallania.sdk.base.common.campaign.CampaignStateMapper;
import com.vallania.sdk.base.common.logging.VallaniaLog;
import com.vallania.sdk.base.common.mraid.FeatureNames;
import com.vallania.sdk.base.common.mraid.OrientationProperties;
import com.vallania.sdk.base.common.mraid.StateNames;
import com.vallania.sdk.base.common.mraid.utils.Utils;
import com.vallania.sdk.base.common.mraid.v2.event.ClickEvent;
import com.vallania.sdk.base.common.mraid.v2.event.ImpressionEvent;
import com.vallania.sdk.base.common.mraid.v2.event.SupportMraidEvent;

import java.net.URI;
import java.net.URISyntaxException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

import org.json.JSONArray;

public final class MraidBridge{
    /**
     * Starts at 1 and is read through getState by commands arriving on the WebView's JavaScript
     * interface thread; volatile so each read sees the latest write from any thread.
     */
    public volatile int  state = 1;
    public JsWebView webView;
    public MraidHandler controller;
    /**
     * Drives isClosed: with no placement the bridge counts as open, and a placement orientation of
     * 0 counts as closed.
     */
    public MraidAdConfig placement;
    public MraidExpandProperties expandProperties = new MraidExpandProperties();
    public OrientationProperties orientationProperties = new OrientationProperties();
    public ResizeProperties resizeProperties = new ResizeProperties();
    public MraidContext bridgeHandler;
    /**
     * Raw list of tracking strings, replaced on each "open" command whose tracks parameter is
     * non-empty and left unchanged otherwise.
     */
    public ArrayList tracks;

    public MraidBridge() {
        VallaniaLog.log(VallaniaLog.AdLogEvent.CUSTOM, "Bridge-V2 Bridge()");
    }


    /**
     * Every outbound page call and every mraid command is skipped while this returns true.
     */
    public final boolean isClosed() {
        return placement == null ? false : placement.orientation == 0;
    }


    public final int getState() {
        VallaniaLog.log(VallaniaLog.AdLogEvent.CUSTOM, "Bridge-V2 getState: " + StateNames.nameOf(state));
        return state;
    }

    /*******************************************************
     * methods called by js
     *
     *******************************************************/
    @JavascriptInterface
    public void nativeInvoke(String js) {
        // Runs on the WebView's JavaScript thread. Every failure ends in the outer catch and is
        // only logged, so nothing propagates back into the WebView; this includes a URI without a
        // scheme, where getScheme returns null and toLowerCase throws.
        try {
            if(TextUtils.isEmpty(js)){
               return;
            }
            // Log lines look like "console...?text", and only the text after the first '?' is
            // logged, so "console?hello" logs "hello". A message with no '?' or with '?' as its
            // last character is dropped.
            if(js.startsWith("console")){
                int index =js.indexOf('?');
                if(index < 0 ||index==(js.length()-1)){
                    return;
                }
                @SuppressWarnings("UnnecessaryLocalVariable")
                String msg = js.substring(index + 1);
                if(!TextUtils.isEmpty(msg)) {
                    VallaniaLog.log(VallaniaLog.AdLogEvent.CUSTOM, "Bridge-V2  js log --->> " + msg);
                }
                return;
            }
            // Anything that is not a log line must parse as a URI; unparseable input is logged and
            // ignored.
            URI uri = null;
            try {
                uri = new URI(js);
            } catch (URISyntaxException e) {
                VallaniaLog.log(VallaniaLog.AdLogEvent.CUSTOM, "Bridge-V2  invalid uri: " + js);
            }
            if(uri == null){
                return;
            }
            VallaniaLog.log(VallaniaLog.AdLogEvent.CUSTOM, "Bridge-V2  nativeInvoke: " + js);
            // The scheme is lower-cased with a fixed locale so "MRAID" and "mraid" route the same
            // whatever the device language.
            dispatchCommand(uri.getScheme().toLowerCase(Locale.US), uri);
        }catch (Throwable e){
            VallaniaLog.log(VallaniaLog.AdLogEvent.CUSTOM, ThrowableLogMessages.buildLogMessage("Bridge-V2  nativeInvoke error: ", e));
        }
    }

    /*******************************************************
     * helper methods
     *
     *******************************************************/

    public final void sendErrorMessage(String message, String action) {
        if (isClosed()) {
            return;
        }
        VallaniaLog.log(VallaniaLog.AdLogEvent.CUSTOM, "Bridge-V2 sendErrorMessage: message -> " + message +
                ", action -> " + action);
        // Message and action are placed between single quotes in the page's mraid.fireErrorEvent
        // call without escaping; every call in this file passes literal text.
        String cmd;
        cmd = "mraid.fireErrorEvent('" + message + "','" + action + "');";
        webView.evaluate(cmd);
    }

    public final void setSupportedFeature(int feature) {
        if (isClosed()) {
            return;
        }
        // featureName stays null when the mapped value falls outside 0 to 5.
        String featureName = null;
        switch (CampaignStateMapper.mapValue(feature)) {
            case 0:
                featureName = "sms";
                break;
            case 1:
                featureName = "tel";
                break;
            case 2:
                featureName = "calendar";
                break;
            case 3:
                featureName = "storePicture";
                break;
            case 4:
                featureName = "inlineVideo";
                break;
            case 5:
                featureName = "vpaid";
                break;
            default:
                break;
        }
        VallaniaLog.log(VallaniaLog.AdLogEvent.CUSTOM, "Bridge-V2 setSupportedFeature: feature -> " + FeatureNames.nameOf(feature) +
                ", supported -> " + false);
        // The feature is always reported as unsupported: the second argument is the literal
        // 'false' whatever the feature.
        String js = "mraid.setSupports('" + featureName + "', '" + "false" + "');";
        webView.evaluate(js);
    }

    /*******************************************************
     * Dispatches
     *
     *******************************************************/
    public final void dispatchCommand(String scheme, URI uri) {
        String command = uri.getHost();
        if(TextUtils.isEmpty(command)){
            return;
        }
        // The raw query is split on '&' and each pair at its first '=', then key and value are
        // URL-decoded as UTF-8, so the example above yields width "320" and height "50". Pairs
        // without '=' or with an empty key are skipped, and a repeated key keeps its last value. A
        // decoding failure silently stops parsing but keeps the pairs already read.
        String query = uri.getRawQuery();
        HashMap params = new HashMap(8);
        if (!TextUtils.isEmpty(query)) {
            try {
                String[] aQuery = query.split("&");
                for (String pair : aQuery) {
                    int index = pair.indexOf('=');
                    if (index > 0) {
                        String key = URLDecoder.decode(pair.substring(0, index), "UTF-8");
                        String value = URLDecoder.decode(pair.substring(index + 1), "UTF-8");
                        params.put(key, value);
                    }
                }
            } catch (Throwable e) {
            }
        }
        // mraid commands need an open bridge and a controller. Every case except
        // createCalendarEvent, storePicture, setResizeProperties and setCloseCounter casts
        // controller to MraidBridgeHandler, so those cases require that type.
        if ("mraid".equals(scheme)) {
            if (isClosed() || controller == null) {
                return;
            }

            switch (command) {
                case "close":
                    ((MraidBridgeHandler) controller).close(this);
                    break;
                case "createCalendarEvent":
                    String event = (String) params.get("event");
                    controller.createCalendarEvent(event);
                    break;
                case "setOrientationProperties":
                    // The new orientation properties are stored even if the handler then rejects
                    // this bridge; they are applied only in state 3 or for an interstitial config.
                    orientationProperties = OrientationProperties.fromMap(params);
                    MraidBridgeHandler handler = (MraidBridgeHandler) controller;
                    // isUnknownBridge guards this and most later commands: a bridge the handler
                    // does not recognise gets no posted action.
                    if (handler.isUnknownBridge(this)) {
                        return;
                    }
                    if (getState() == 3 || handler.config.isInterstitial()) {
                        handler.postTask(new SetOrientationAction(handler, this));
                    }
                    break;
                case "storePicture":
                    String img = (String) params.get("url");
                    controller.storePicture(img);
                    break;
                case "open":
                    if (controller == null) {
                        return;
                    }
                    String url = (String) params.get("url");
                    String ltype = (String) params.get("ltype");
                    // A tracks value must be a JSON array whose entries are copied as strings into
                    // this.tracks. The list is replaced before the loop, so an entry that fails
                    // stops the copy partway, and the error is only logged.
                    String tracks = (String) params.get("tracks");
                    if (!TextUtils.isEmpty(tracks)) {
                        try {
                            JSONArray jsonArray = new JSONArray(tracks);
                            this.tracks = new ArrayList<>(jsonArray.length());
                            for (int i = 0; i < jsonArray.length(); i++) {
                                this.tracks.add(jsonArray.getString(i));
                            }
                        } catch (Throwable e) {
                            VallaniaLog.log(VallaniaLog.AdLogEvent.CUSTOM, ThrowableLogMessages.buildLogMessage("Bridge-V2  parse tracks error: ", e));
                        }
                    }
                    handler = (MraidBridgeHandler) controller;
                    if (handler.isUnknownBridge(this)) {
                        return;
                    }
                    // open posts an OpenUrlAction with false; playVideo below posts the same
                    // action with true.
                    handler.postTask(new OpenUrlAction(handler, false, url));
                    break;
                case "expand":
                    ltype = (String) params.get("ltype");
                    url = (String) params.get("url");
                    handler = (MraidBridgeHandler) controller;
                    // Unlike the other handler commands, expand is handed to the handler directly,
                    // without the isUnknownBridge check or postTask.
                    handler.expand(this, url);
                    break;
                case "updateCurrentPosition":
                    handler = (MraidBridgeHandler) controller;
                    if (handler.isUnknownBridge(this)) {
                        return;
                    }
                    handler.updateLayoutForState(this, getState(), false);
                    break;
                case "resize":
                    handler = (MraidBridgeHandler) controller;
                    if (handler.isUnknownBridge(this)) {
                        return;
                    }
                    // Resize is refused for interstitials and for states whose mapped values are
                    // 0, 2 or 4; each refusal reports an error to the page and stops.
                    if (handler.config.isInterstitial()) {
                        sendErrorMessage("Cannot resize with placementType interstitial.", "resize");
                        return;
                    }
                    switch (CampaignStateMapper.mapValue(getState())) {
                        case 0:
                        case 2:
                        case 4:
                            sendErrorMessage("Cannot resize loading, hidden or expanded.", "resize");
                            return;
                    }
                    Activity activity = handler.host.getActivity();
                    if (activity == null) {
                        sendErrorMessage("Cannot resize - no activity found", "resize");
                        return;
                    }
                    VallaniaLog.log(VallaniaLog.AdLogEvent.CUSTOM, "Bridge-V2 getResizeProperties: " + resizeProperties);

                    boolean allowOffscreen = resizeProperties.allowOffscreen;
                    int resize_offsetX = resizeProperties.offsetX;
                    int resize_offsetY = resizeProperties.offsetY;
                    int resize_width = resizeProperties.width;
                    int resize_height = resizeProperties.height;
                    int position = resizeProperties.customClosePosition;

                    View currentWebView = handler.webViews.webView;
                    if (currentWebView == null) {
                        sendErrorMessage("WebView is null.", "resize");
                        return;
                    }
                    // The ad's current top-left in pixels. In state 4 this is the web view's left
                    // and top inside its parent. Otherwise it is the host's screen position minus
                    // the window decor view's screen position, which gives its place inside the
                    // window: a host at screen (0, 300) in a window at (0, 75) gives (0, 225).
                    int lx, ly;
                    int[] current = new int[2];
                    if (getState() == 4) {
                        current[0] = currentWebView.getLeft();
                        current[1] = currentWebView.getTop();
                    } else {
                        current = new int[2];
                        handler.host.getLocationOnScreen(current);
                        int[] windowLocation = new int[2];

                        activity.getWindow().getDecorView().getLocationOnScreen(windowLocation);
                        lx = current[0] - windowLocation[0];
                        ly = current[1] - windowLocation[1];

                        current[0] = lx;
                        current[1] = ly;
                    }

                    // Everything from here on is in dp: the current position converted from pixels
                    // plus the page's offsets.
                    int startX = Utils.pxToDp(current[0]) + resize_offsetX;
                    int startY = Utils.pxToDp(current[1]) + resize_offsetY;

                    // Window bounds come from the system display metrics, converted to dp.
                    DisplayMetrics size = Resources.getSystem().getDisplayMetrics();
                    int winWidth = Utils.pxToDp(size.widthPixels);
                    int winHeight = Utils.pxToDp(size.heightPixels);

                    // Only a size at least as large as the window in both dimensions is rejected
                    // here; one oversized dimension passes and is clamped below unless offscreen
                    // is allowed.
                    if (resize_width >= winWidth && resize_height >= winHeight) {
                        //super large
                        sendErrorMessage("Size must be smaller than the max size.", "resize");
                        return;
                    }
                    // 32 dp is the side of the close control area, used again for its placement
                    // and for the on-screen check.
                    if (resize_width < 32 || resize_height < 32) {
                        //super small  32x32 dp
                        sendErrorMessage("Size must be at least the minimum close area size.", "resize");
                        return;
                    }

                    // Status bar height in dp, used as the top limit. It defaults to 25 and is
                    // replaced by the system status_bar_height dimension when that is found and
                    // positive; any lookup failure keeps 25.
                    int statusBarHeight = 25;
                    try {
                        Resources systemResources = Resources.getSystem();
                        int statusBarHeightField = systemResources.getIdentifier("status_bar_height", "dimen", "android");
                        int temp = systemResources.getDimensionPixelSize(statusBarHeightField);
                        if (temp > 0) {
                            statusBarHeight = Utils.pxToDp(temp);
                        }
                    } catch (Exception e) {
                    }

                    // if one of the dimension is too large set to max size
                    if (!allowOffscreen) {
                        // Without offscreen, each dimension is capped to the window and the area
                        // is shifted back inside. Horizontally the left edge moves to 0 or the
                        // right edge to the window width; vertically the top edge moves below the
                        // status bar or the bottom edge to the window height. With winWidth 360,
                        // startX 300 and width 100, dPx is 360 - 400 = -40, so startX becomes 260.
                        int maxWidth = resize_width > winWidth ? winWidth : resize_width;
                        int maxHeight = resize_height > winHeight ? winHeight : resize_height;
                        resize_width = maxWidth;
                        resize_height = maxHeight;
                        int dPx = 0, dPy = 0;
                        if (startX < 0) {
                            dPx = 0 - startX;
                        } else if ((startX + maxWidth) > winWidth) {
                            dPx = winWidth - (startX + maxWidth);
                        }
                        if (startY < statusBarHeight) {
                            dPy = statusBarHeight - startY;
                        } else if ((startY + maxHeight) > winHeight) {
                            dPy = winHeight - (startY + maxHeight);
                        }
                        startX = startX + dPx;
                        startY = startY + dPy;
                    }
                    // from top-left align; offsets of the close control inside the resized area
                    int dx = 0, dy = 0;
                    // dx places the 32 dp close control horizontally by the mapped position: 0 and
                    // 4 at the left edge, 1, 3 and 5 centred (width / 2 - 16), anything else at
                    // the right edge (width - 32).
                    switch (CampaignStateMapper.mapValue(position)) {
                        case 0:
                        case 4:
                            dx = 0;
                            break;
                        case 1:
                        case 3:
                        case 5:
                            dx = resize_width / 2 - 16;
                            break;
                        default:
                            dx = resize_width - 32;
                            break;
                    }
                    // dy does the same vertically: 0, 1 and 2 at the top, 3 centred (height / 2 -
                    // 16), anything else at the bottom (height - 32). For a 320 x 50 area with
                    // mapped position 1, dx is 144 and dy is 0.
                    switch (CampaignStateMapper.mapValue(position)) {
                        case 0:
                        case 1:
                        case 2:
                            dy = 0;
                            break;
                        case 3:
                            dy = (resize_height / 2) - 16;
                            break;
                        default:
                            dy = resize_height - 32;
                            break;
                    }

                    // The close control's absolute dp position must lie fully inside the window
                    // and below the status bar. This check runs even when offscreen is allowed, so
                    // the area may leave the screen only while its close control stays on it.
                    int lx_cb = startX + dx;
                    int ly_cb = startY + dy;
                    if (lx_cb < 0 ||
                            ly_cb < statusBarHeight ||
                            (lx_cb+32) > winWidth ||
                            (ly_cb + 32) > winHeight
                            ) {
                        sendErrorMessage("Resize close control must remain on screen.","resize");
                        return;
                    }

                    // The dp region is kept on the handler as handler.screen, and its values are
                    // converted to pixels for the ResizeAction, which also receives the activity
                    // and this bridge.
                    handler.screen = new CloseRegion(startX, startY, resize_width, resize_height, lx_cb, ly_cb, position);
                    int x1 = Utils.dpToPx(startX);
                    int y1 = Utils.dpToPx(handler.screen.y);
                    int w = Utils.dpToPx(handler.screen.width);
                    int h = Utils.dpToPx(handler.screen.height);
                    int l = Utils.dpToPx(handler.screen.closeX);
                    int t = Utils.dpToPx(handler.screen.closeY);
                    handler.postTask(new ResizeAction(handler, x1, y1, w, h, l, t, activity, this));
                    break;
                case "playVideo":
                    url = (String) params.get("url");
                    MraidBridgeHandler bridge = (MraidBridgeHandler) controller;
                    if (bridge.isUnknownBridge(this)) {
                        return;
                    }
                    bridge.postTask(new OpenUrlAction(bridge, true, url));
                    break;
                case "unload":
                    MraidBridgeHandler bridge1 = (MraidBridgeHandler) controller;
                    if (bridge1.isUnknownBridge(this)) {
                        return;
                    }
                    bridge1.postTask(new CloseAction(bridge1));
                    break;
                case "setResizeProperties":
                    // Each setResizeProperties starts from a fresh ResizeProperties, so values the
                    // page omits revert to that class's defaults rather than keeping earlier ones.
                    // Numbers that are absent or fail to parse keep the default, and
                    // allowOffscreen is true only for the exact text "true". A missing or unknown
                    // customClosePosition becomes 3, the code used here for "top-right". With no
                    // parameters at all, none of these assignments run.
                    resizeProperties = new ResizeProperties();
                    if (!params.isEmpty()) {
                        String width = (String)params.get("width");
                        if (width != null) {
                            try {
                                resizeProperties.width = Integer.parseInt(width);
                            } catch (NumberFormatException e) {
                            }
                        }
                        String height = (String)params.get("height");
                        if (height != null) {
                            try {
                                resizeProperties.height = Integer.parseInt(height);
                            } catch (NumberFormatException e) {
                            }
                        }
                        String offsetX = (String) params.get("offsetX");
                        if (offsetX != null) {
                            try {
                                resizeProperties.offsetX = Integer.parseInt(offsetX);
                            } catch (NumberFormatException e) {
                            }
                        }
                        String offsetY = (String)params.get("offsetY");
                        if (offsetY != null) {
                            try {
                                resizeProperties.offsetY = Integer.parseInt(offsetY);
                            } catch (NumberFormatException e) {
                            }
                        }
                        resizeProperties.allowOffscreen = "true".equals(params.get("allowOffscreen"));
                        String customClosePosition = (String)params.get("customClosePosition");
                        if (customClosePosition != null) {
                            if ("top-left".equals(customClosePosition)) {
                                resizeProperties.customClosePosition = 1;
                            } else if ("top-center".equals(customClosePosition)) {
                                resizeProperties.customClosePosition = 2;
                            } else if ("top-right".equals(customClosePosition)) {
                                resizeProperties.customClosePosition = 3;
                            } else if ("center".equals(customClosePosition)) {
                                resizeProperties.customClosePosition = 4;
                            } else if ("bottom-left".equals(customClosePosition)) {
                                resizeProperties.customClosePosition = 5;
                            } else if ("bottom-center".equals(customClosePosition)) {
                                resizeProperties.customClosePosition = 6;
                            } else if ("bottom-right".equals(customClosePosition)) {
                                resizeProperties.customClosePosition = 7;
                            } else {
                                resizeProperties.customClosePosition = 3;
                            }
                        } else {
                            resizeProperties.customClosePosition = 3;
                        }
                    }
                    // The properties are handed to the controller even when they are all defaults.
                    controller.setResizeProperties(resizeProperties);
                    break;
                case "setCloseCounter":
                    String  seconds = (String) params.get("seconds");
                    // seconds is passed on unparsed and may be null.
                    controller.setCloseCounter(seconds);
                    break;
                case "setExpandProperties":
                    // Expand properties are likewise rebuilt on each call, and only width and
                    // height are read; unparseable values keep the defaults. An ExpandAction is
                    // then posted for this bridge.
                    expandProperties = new MraidExpandProperties();
                    if (!params.isEmpty()) {
                        String expandWidth = (String)params.get("width");
                        if (expandWidth != null) {
                            try {
                                expandProperties.width = Integer.parseInt(expandWidth);
                            } catch (NumberFormatException e) {
                            }
                        }
                        String expandHeight = (String)params.get("height");
                        if (expandHeight != null) {
                            try {
                                expandProperties.height = Integer.parseInt(expandHeight);
                            } catch (NumberFormatException e) {
                            }
                        }
                    }
                    handler = (MraidBridgeHandler) controller;
                    if (handler.isUnknownBridge(this)) {
                        return;
                    }
                    handler.postTask(new ExpandAction(handler, this));
                    break;
                case "initialize":
                    handler = (MraidBridgeHandler) controller;
                    if (handler.isUnknownBridge(this)) {
                        return;
                    }
                    // On initialize the handler's defaultBridge sets loadedFlag, and any other
                    // bridge sets readyFlag, before the init task is posted.
                    if (this == handler.defaultBridge) {
                        handler.settings.loadedFlag = true;
                    } else {
                        handler.settings.readyFlag = true;
                    }
                    handler.postTask(new InitBridgeRunnable(handler, this));
                    break;
            }
        } else if ("bridge".equals(scheme)) {
            // bridge commands need bridgeHandler and raise events on its host rather than acting
            // through controller.
            if (bridgeHandler == null) {
                return;
            }

            switch (command) {
                case "supportMraid":
                    if(!params.containsKey("mraid")){
                        return;
                    }
                    // Only a value that parses as 1 raises SupportMraidEvent. Other numbers do
                    // nothing, and non-numeric text throws NumberFormatException out of this
                    // method, which nativeInvoke catches and logs.
                    String isSupport = (String) params.get("mraid");
                    if (isSupport == null) {
                        return;
                    }
                    int result = Integer.parseInt(isSupport);
                    if (result == 1) {
                        bridgeHandler.host.dispatchCommand(new SupportMraidEvent(null));
                    }
                    break;
                case "impression":
                    // The visibility flag is set under the state's write lock before the
                    // ImpressionEvent is dispatched, so readers taking the lock see it set by the
                    // time the event is raised.
                    BannerState state=bridgeHandler.settings.visibilityState ;
                    state.lock.writeLock().lock();
                    try {
                        state.visible = true;
                    } finally {
                        state.lock.writeLock().unlock();
                    }
                    ImpressionEvent ie =  new ImpressionEvent();
                    bridgeHandler.host.dispatchCommand(ie);
                    break;
                case "click":
                    // The click URL is forwarded as given and is null when the page sent none.
                    String clickUrl = (String) params.get("url");
                    bridgeHandler.host.dispatchCommand(new ClickEvent(clickUrl));
                    break;
            }
        } else {
            // Any scheme other than mraid or bridge is only logged.
            VallaniaLog.log(VallaniaLog.AdLogEvent.CUSTOM, StringPairUtils.concat("Bridge-V2  unsupported scheme: ", scheme));
        }
    }

}
