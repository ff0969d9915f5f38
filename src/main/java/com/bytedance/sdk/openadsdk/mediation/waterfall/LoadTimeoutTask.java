/*
 * Runs when a slot's load outlasts the waterfall timeout and asks loadSlot for the next index by
 * pre-incrementing the shared currentIndex.
 */
package com.bytedance.sdk.openadsdk.mediation.waterfall;

class LoadTimeoutTask implements Runnable {
    final SequentialLoadTask task;

    LoadTimeoutTask(SequentialLoadTask o) {
        this.task = o;
    }

    @Override
    public void run() {
        SequentialWaterfall waterfall = this.task.outer;
        waterfall.loadSlot(++waterfall.currentIndex);
    }
}
