/*
 * Turns end-card taps into presenter work. A brand-icon tap sends a dravivan_choice_click action,
 * carrying the presenter's config, to the presenter's executor. A CTA tap starts click tracking
 * and passes an event name to the presenter's handleClick. For presenter type 2 it also reports an
 * OM video click. Every failure is caught and logged, so a tap never throws into the view layer.
 */
package com.vallania.sdk.flow.components.endcard;

import com.vallania.sdk.ads.banner.LogMessageBuilder;
import com.vallania.sdk.base.common.logging.VallaniaLog;
import com.vallania.sdk.flow.model.ActionMessage;
import com.vallania.sdk.utils.AdUtils;

import org.json.JSONObject;

/**
 * EndCard Presenter 点击处理类
 * 负责处理品牌图标和 CTA 按钮的点击
 */
public final class EndCardClickHandler {

    public final EndCardPresenter presenter;

    public EndCardClickHandler(EndCardPresenter presenter) {
        this.presenter = presenter;
    }

    /**
     * 处理品牌标识点击（adIconView）
     */
    public final void onBrandClick() {
        // Does nothing unless the presenter has both an executor and a config; the config is sent
        // with the dravivan_choice_click event.
        EndCardPresenter p = this.presenter;
        try {
            if (p.executor != null && p.config != null) {
                ActionMessage actionMessage = new ActionMessage();
                actionMessage.action = "dravivan_choice_click";
                JSONObject config = p.config;
                actionMessage.params.put("config", config);
                p.executor.execute(actionMessage);
            }
        } catch (Exception e) {
            VallaniaLog.log(VallaniaLog.AdLogEvent.CUSTOM,
                    LogMessageBuilder.build("    >> [EndCardPresenter] handleBrandClick Failed: ", e));
        }
    }

    /**
     * 处理 CTA 按钮点击（ctaView）
     */
    public final void onCtaClick() {
        EndCardPresenter p = this.presenter;
        try {

            // Tracking starts before handleClick, so the click is counted even if handling it
            // fails later.
            p.trackClickStart();

            // Type 2 maps to endcard2_click and any other value to endcard_click, so type 1 or 0
            // both give endcard_click.
            String eventName = p.presenterType == 2 ? "endcard2_click" : "endcard_click";

            p.handleClick(eventName, null);

            // presenterType 为 2 时，触发 om.videoAdClick()
            if (p.presenterType == 2 && p.context != null) {
                // This has its own try, so an OM failure is logged under its own message after
                // handleClick has already run.
                try {
                    AdUtils.omVideoAdClick(p.context);
                } catch (Exception e) {
                    VallaniaLog.log(VallaniaLog.AdLogEvent.CUSTOM, "    >> [EndCardPresenter] omVideoAdClick Failed: " + e);
                }
            }

        } catch (Exception e) {
            VallaniaLog.log(VallaniaLog.AdLogEvent.CUSTOM,
                    LogMessageBuilder.build("    >> [EndCardPresenter] handleCtaClick Failed: ", e));
        }
    }
}
