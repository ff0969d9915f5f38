/*
 * Loads waterfall items a batch at a time in list order and stops at the first fill. applyConfig
 * builds one WaterfallSlot per item and a looper handler. start then loads the first
 * min(maxRequests, slotCount) slots, and each failure or timeout asks loadSlot for the next index
 * through currentIndex. Slot states, currentIndex and the finish decision change in runnables on
 * that handler, while each load runs as a SequentialLoadTask on the work pool. setMinPrice can
 * shorten the waterfall by lowering slotCount.
 */
package com.bytedance.sdk.openadsdk.mediation.waterfall;

import android.os.Handler;

import com.bytedance.sdk.component.utils.Logger;
import com.bytedance.sdk.openadsdk.mediation.core.load.adloader.AdLoader;
import com.bytedance.sdk.openadsdk.mediation.mbw.pricing.AdRequestInfo;
import com.bytedance.sdk.openadsdk.mediation.mbw.pricing.AdnItemInfo;
import com.bytedance.sdk.openadsdk.mediation.mbw.pricing.AdnUpdateInfo;
import com.bytedance.sdk.openadsdk.mediation.thread.pool.ThreadPoolManager;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class SequentialWaterfall extends WaterfallBase implements Waterfall {
    /**
     * Highest slot index started so far: start sets it to the last index of the first batch, and
     * each failure or timeout pre-increments it.
     */
    protected int currentIndex;
    private int maxRequests;
    private BigDecimal minPrice;
    /**
     * Per-slot timeout, in milliseconds as Handler.postDelayed takes it.
     */
    long timeout;
    protected Handler handler;
    protected List<WaterfallSlot> slots;
    /**
     * Number of leading slots still allowed to load; it starts as the slot count and setMinPrice
     * can lower it.
     */
    protected int slotCount;
    protected boolean filled;

    public SequentialWaterfall(AdRequestInfo requestInfo, AdLoader<?> adLoader, WaterfallCallback callback, AdnUpdateInfo info, MediationLoader.Config config, MediationLoader outer) {
        super(requestInfo, adLoader, callback, info, config, outer);
    }

    /**
     * Finishes with resultState 2 once no slot below slotCount is still pending (state 0). Slots
     * past slotCount are ignored, so cut-off slots never keep the waterfall alive.
     */
    protected void finishIfAllFailed() {
        if (isDone()) {
            return;
        }
        int i = 0;
        boolean hasPending = false;
        while (true) {
            if (i >= this.slotCount) {
                break;
            } else if (this.slots.get(i).state != 0) {
                i++;
            } else {
                hasPending = true;
                break;
            }
        }
        if (!hasPending) {
            Logger.debug("PAGMediationSDK", this.requestInfo.getRequestId(), "wf all failed");
            this.resultState = 2;
            this.callback.onFinish();
        }
    }

    @Override
    public void start() {
        Logger.debug("PAGMediationSDK", this.requestInfo.getRequestId(), "wf start request");
        Handler handler = this.handler;
        if (handler == null) {
            Logger.debug("PAGMediationSDK", this.requestInfo.getRequestId(), "wf thread error callback");
            this.resultState = 2;
            this.callback.onFinish();
            return;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                List<AdnItemInfo> infos = SequentialWaterfall.this.adnItems;
                if (infos != null && !infos.isEmpty()) {
                    SequentialWaterfall sequentialWaterfall = SequentialWaterfall.this;
                    // With maxRequests 2 and 5 slots, currentIndex becomes 1 and slots 0 and 1
                    // start together.
                    sequentialWaterfall.currentIndex = Math.min(sequentialWaterfall.maxRequests, SequentialWaterfall.this.slotCount) - 1;
                    for (int i = 0; i <= SequentialWaterfall.this.currentIndex; i++) {
                        SequentialWaterfall.this.loadSlot(i);
                    }
                    return;
                }
                SequentialWaterfall.this.resultState = 2;
                SequentialWaterfall.this.callback.onFinish();
                Logger.debug("PAGMediationSDK", SequentialWaterfall.this.requestInfo.getRequestId(), "wf empty callback");
            }
        });
    }

    @Override
    public void cancel() {
        // Drops every runnable queued on the handler, including pending timeouts and posted slot
        // results; it does not reach tasks already on the work pool.
        this.handler.removeCallbacksAndMessages(null);
    }

    /**
     * Slots are built in item order, so a slot index equals its item index; with null items
     * slotCount stays 0.
     */
    @Override
    void applyConfig(AdnUpdateInfo info) {
        this.adnItems = info.getWaterfallAdnItems();
        this.handler = ThreadPoolManager.newLooperHandler();
        this.maxRequests = info.getMaxRequests();
        this.timeout = info.getTimeout();
        this.slots = new ArrayList();
        List<AdnItemInfo> list = this.adnItems;
        if (list != null) {
            for (AdnItemInfo item : list) {
                this.slots.add(new WaterfallSlot(item.getPrice()));
            }
            this.slotCount = this.slots.size();
        }
    }

    /**
     * Applies a price floor on the handler thread. Slots are walked in order up to the first one
     * priced below the floor. slotCount becomes that index, and every slot from there on gets
     * state 4. If no kept slot is still pending, the waterfall finishes with resultState 2. For
     * example, prices 5, 3, 1 with floor 2 keep two slots, and the waterfall finishes if both have
     * already failed.
     */
    @Override
    public void setMinPrice(final String price) {
        Handler handler;
        if (!isDone() && (handler = this.handler) != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (SequentialWaterfall.this.isDone()) {
                        return;
                    }
                    SequentialWaterfall.this.minPrice = new BigDecimal(price);
                    boolean hasPending = false;
                    int i = 0;
                    // Slots are ordered by price; cut the waterfall at the first one below the floor
                    while (true) {
                        if (i < SequentialWaterfall.this.slots.size()) {
                            WaterfallSlot slot = SequentialWaterfall.this.slots.get(i);
                            if (slot.price.compareTo(SequentialWaterfall.this.minPrice) < 0) {
                                SequentialWaterfall.this.slotCount = i;
                                break;
                            } else {
                                if (slot.state == 0) {
                                    hasPending = true;
                                }
                                i++;
                            }
                        } else {
                            break;
                        }
                    }
                    for (int i2 = SequentialWaterfall.this.slotCount; i2 < SequentialWaterfall.this.slots.size(); i2++) {
                        SequentialWaterfall.this.slots.get(i2).setState(4);
                    }
                    if (!hasPending) {
                        Logger.debug("PAGMediationSDK", SequentialWaterfall.this.requestInfo.getRequestId(), "sb break wf");
                        SequentialWaterfall.this.resultState = 2;
                        SequentialWaterfall.this.callback.onFinish();
                    }
                }
            });
        }
    }

    /**
     * Loads nothing when the index is past slotCount or the item list, the waterfall is done, or a
     * slot has filled. finishIfAllFailed then decides whether the waterfall is over.
     */
    protected void loadSlot(int index) {
        if (index >= this.slotCount || index >= this.adnItems.size() || isDone() || this.filled) {
            finishIfAllFailed();
            Logger.debug("PAGMediationSDK", this.requestInfo.getRequestId(), "wf break");
            return;
        }
        AdnItemInfo item = this.adnItems.get(index);
        // The load runs on the work pool, and its result comes back to the handler through
        // onSlotResult.
        ThreadPoolManager.executeWork(new SequentialLoadTask(this, "pagm_wf_adn_load", item, index));
    }

    /**
     * Called from load threads, so both outcomes are re-posted to the handler. A failure marks the
     * slot 2 and starts the next index. A fill finishes with resultState 1, unless setMinPrice has
     * cut off the slot or the waterfall is already done.
     */
    protected void onSlotResult(boolean success, final int index) {
        Handler handler;
        if (!success) {
            handler = this.handler;
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (index < SequentialWaterfall.this.slots.size()) {
                        SequentialWaterfall.this.slots.get(index).setState(2);
                    }
                    SequentialWaterfall.this.loadSlot(++SequentialWaterfall.this.currentIndex);
                }
            });
            return;
        }
        handler = this.handler;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (index < SequentialWaterfall.this.slots.size()) {
                    WaterfallSlot slot = SequentialWaterfall.this.slots.get(index);
                    if (slot.state != 4 && !SequentialWaterfall.this.isDone()) {
                        slot.setState(1);
                        SequentialWaterfall.this.filled = true;
                        SequentialWaterfall.this.resultState = 1;
                        SequentialWaterfall.this.callback.onFinish();
                    }
                }
            }
        });
    }

    /**
     * Load state of one waterfall entry: 0 pending, 1 filled, 2 failed, 4 cut off by the price floor.
     */
    public static class WaterfallSlot {
        public int state = 0;
        public BigDecimal price;

        public WaterfallSlot(String price) {
            // The price is parsed as a double first, so a non-numeric string throws
            // NumberFormatException here.
            this.price = BigDecimal.valueOf(Double.parseDouble(price));
        }

        public void setState(int state) {
            this.state = state;
        }
    }
}
