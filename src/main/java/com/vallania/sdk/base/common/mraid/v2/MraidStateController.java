/*
 * Tracks lifecycle flags for one MRAID ad and turns state changes into page and listener events.
 * setState writes the bridge's state, pushes a matching mraid.setState script into the web view,
 * and tells a BannerEventListener when the state changed. isImpressed chooses which visibility
 * flag counts as an impression from the ad config and the response's impression condition.
 * onRenderProcessGone marks the ad destroyed once and sends a failure to the banner listener; the
 * choice of callback depends on isDisplayable.
 */
package com.vallania.sdk.base.common.mraid.v2;

import android.webkit.RenderProcessGoneDetail;

import com.vallania.sdk.base.common.StringTripleUtils;
import com.vallania.sdk.base.common.banner.BannerEventListener;
import com.vallania.sdk.base.common.banner.BannerListener;
import com.vallania.sdk.base.common.banner.BannerState;
import com.vallania.sdk.base.common.logging.VallaniaLog;
import com.vallania.sdk.base.common.mraid.StateNames;
import com.vallania.sdk.base.network.AdResponse;
import com.vallania.sdk.flow.model.ComponentError;

public final class MraidStateController {
    public final MraidAdConfig adConfig;
    public final MraidCallbacks listenerHolder;
    /**
     * Set elsewhere; onRenderProcessGone reads it to build the loaded argument of
     * onFailedWithState.
     */
    public boolean closeRequested = false;
    /**
     * A stateMachine indicating whether the MRAID Ad has been destroyed.
     * 标记广告是否已被销毁，防止重复处理
     */
    public volatile boolean destroyed = false;

    /**
     * 是否处于扩展状态标记
     */
    public boolean expandedFlag = false;
    /**
     * 广告可见性状态跟踪实例
     */
    public final BannerState visibilityState = new BannerState();
    /**
     * A flag indicating whether the web page has been loaded.
     * 网页是否已加载完成标记
     */
    public boolean loadedFlag = false;

    /**
     * A flag indicating whether the SDK is ready.
     * SDK就绪状态标记
     */
    public boolean readyFlag = false;

    /**
     * A flag indicating whether the Ad has been closed.
     * 广告关闭状态标记
     */
    public boolean closedFlag = false;
    public MraidStateController(MraidAdConfig adConfig, MraidCallbacks callbacks){
        this.adConfig = adConfig;
        this.listenerHolder=callbacks;
    }

    /**
     * A null bridge is ignored. The old state is read before the write so that the change check
     * below compares against the previous value.
     */
    public void setState(int state, MraidBridge bridge) {
        if(bridge == null){
            return;
        }

        int oldState =bridge.getState();
        // A closed bridge gets neither the new state nor the script, but the listener check below
        // still runs. In that case it fires whenever the requested state differs from the bridge's
        // current one.
        if(!bridge.isClosed()){
            VallaniaLog.log(VallaniaLog.AdLogEvent.CUSTOM,("Bridge-V2 setState: ".concat(StateNames.nameOf(state))));

            bridge.state = state;
            String  stateString;

            // The state goes through AdFormatMapper.ordinal first; any index outside 0–4 falls
            // back to "loading".
            switch (com.vallania.sdk.base.common.campaign.AdFormatMapper.ordinal(state)) {
                case 0: // 加载中
                    stateString = "loading";
                    break;
                case 1: // 默认状态（未展开）
                    stateString = "default";
                    break;
                case 2: // 展开
                    stateString = "expanded";
                    break;
                case 3: // 调整大小
                    stateString = "resized";
                    break;
                case 4: // 隐藏
                    stateString = "hidden";
                    break;
                default: // 兜底：未知状态默认为加载中
                    stateString = "loading";
                    break;
            }

            // For example, index 2 yields the script mraid.setState('expanded'); which runs inside
            // the ad page.
            String js = StringTripleUtils.concat("mraid.setState('", stateString, "');");
            bridge.webView.evaluate(js);
        }

        if (oldState != state) {
            BannerListener bannerListener = listenerHolder.bannerListener;
            // Only BannerEventListener implementations receive progress; plain BannerListeners are
            // skipped.
            if (bannerListener instanceof BannerEventListener) {
                ((BannerEventListener) bannerListener).onProgress(state);
            }
        }
    }

    /**
     * Checks run in order: destroyed or no response gives false. With closeEnabled the loaded flag
     * decides. A "finish_and_imp" condition defers to isReady(). Otherwise the visible flag
     * decides. Flags are read under the state's read lock.
     */
    public boolean isImpressed() {
        if (destroyed) {
            return false;
        }
        AdResponse adResponse = adConfig.adResponse;
        if (adResponse == null) return false;
        if (adConfig.closeEnabled) {
            visibilityState.lock.readLock().lock();
            try {
                return visibilityState.loaded;
            } finally {
                visibilityState.lock.readLock().unlock();
            }
        }
        String conditionType = adResponse.getImpConditionType();
        if ("finish_and_imp".equals(conditionType)) {
            return visibilityState.isReady();
        }
        visibilityState.lock.readLock().lock();
        try {
            return visibilityState.visible;
        } finally {
            visibilityState.lock.readLock().unlock();
        }
    }

    public void onRenderProcessGone(ComponentError error, RenderProcessGoneDetail detail){
        // Setting destroyed before any callback makes repeat calls return at once, so the listener
        // hears of the crash only once.
        if(destroyed){
            return;
        }
        destroyed = true;
        // A real crash detail takes its own callback and skips the failure paths below.
        if(detail != null){
            BannerListener bannerListener = listenerHolder.bannerListener;
            boolean displayable = isDisplayable();
            if(bannerListener!=null){
                bannerListener.onRenderProcessGone(detail,displayable);
            }
            return;
        }

        if (isDisplayable()) {
            BannerListener bannerListener = listenerHolder.bannerListener;
            // This branch runs only when displayable, so loaded equals closeRequested.
            boolean loaded= isDisplayable() && closeRequested ;
            if(bannerListener!=null){
                bannerListener.onFailedWithState(error,loaded);
            }
        }else{
            // Example: closeEnabled true and expandedFlag false make the ad non-displayable, so it
            // ends here with onFailed.
            BannerListener bannerListener = listenerHolder.bannerListener;
            if(bannerListener!=null){
                bannerListener.onFailed(error);
            }
        }
    }

    /**
     * Without closeEnabled the ad is always displayable; with it, only while expandedFlag is set.
     */
    public boolean isDisplayable() {
        // for expand case, we consider it displayable when it's expaned, otherwise we consider it displayable
        // 根据广告配置决定可显示状态
        return adConfig.closeEnabled ? expandedFlag : true;
    }
}
