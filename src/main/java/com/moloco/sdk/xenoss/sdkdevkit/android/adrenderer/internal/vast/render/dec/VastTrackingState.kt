/*
 * Holds one ad's tracking URL lists and sends them through a VastTracker, while a ButtonTracker
 * collects button taps. On click-through, the position list is sent together with the taps
 * collected so far and the click position. Because each list is set to null once used, the
 * presenter can call the send methods repeatedly without sending anything twice.
 */
package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.dec

import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.ui.ButtonTracker
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.ui.createButtonTracker
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.VastTracker
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.createVastTracker
import com.moloco.sdk.xenoss.sdkdevkit.android.core.services.TrackRewardCallback

// Each tracker list is sent at most once and then cleared.
internal class VastTrackingState(
    private val customUserEventBuilderService: TrackRewardCallback,
    var positionTrackers: List<String>?,
    var startTrackers: List<String>?,
    var endTrackers: List<String>?,
    val buttonTracker: ButtonTracker = createButtonTracker(),
    val vastTracker: VastTracker = createVastTracker(),
) {
    fun sendStartTrackers() {
        startTrackers?.let { vastTracker.track(it) }
        startTrackers = null
    }

    fun onButtonTypeClicked(clickableButton: TrackRewardCallback.Content.Button.ButtonType) {
        buttonTracker.trackButtonType(clickableButton)
    }

    /**
     * Buttons recorded here are included in the next sendPositionTrackers call.
     */
    fun onButtonClicked(clickableButton: TrackRewardCallback.Content.Button) {
        buttonTracker.trackButton(clickableButton)
    }

    fun sendEndTrackers() {
        endTrackers?.let { vastTracker.track(it) }
        endTrackers = null
    }

    /**
     * The tracked-button list is read at click time, so taps recorded after this call are never
     * attached to a click report.
     */
    fun sendPositionTrackers(position: TrackRewardCallback.Content.Position) {
        positionTrackers?.let {
            vastTracker.trackClick(
                trackingEvents = it,
                buttonTracking = buttonTracker.trackedButtons(),
                customUserEventBuilderService = customUserEventBuilderService,
                eventUrlType = position,
            )
        }

        // Cleared even when the list was already null, so only the first click-through reports.
        positionTrackers = null
    }
}
