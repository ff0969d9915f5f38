/*
 * Presents one decoded VAST ad. At construction it reads duration, sizes, trackers, the companion
 * id and the end-card flag from the decoder into fixed values. It then builds a renderer and a
 * render controller that share one main-dispatcher coroutine scope, and forwards lifecycle calls
 * to them. Button taps, click-through, display start and end go to a VastTrackingState, which
 * fires tracking URLs. Click-through and display start also emit VastEvent values on a shared
 * flow.
 */
package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.dec

import android.content.Context

import com.moloco.sdk.internal.scheduling.dispatcherProvider
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.Dec
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.ExternalLinkHandler
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.MediaInfo
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.RendererConfig
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.companion.createRenderController
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.createRenderer
import com.moloco.sdk.xenoss.sdkdevkit.android.core.services.TrackRewardCallback

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch

internal class VastRenderPresenter(
    private val decoder: Dec,
    renderConfig: RendererConfig?,
    renderControllerType: Int,
    activityContext: Context,
    customUserEventBuilderService: TrackRewardCallback,
    private val externalLinkHandler: ExternalLinkHandler,
) : VastPresenter {

    /**
     * This single scope backs the render controller, the renderer and event emission, so
     * cancelling it in destroy stops all three.
     */
    private val scope = CoroutineScope(dispatcherProvider().main)
    private val renderController =
        createRenderController(renderControllerType, scope)

    /**
     * Click trackers are stored as position trackers, so they fire on click-through together with
     * the position and the tracked buttons.
     */
    private val trackingState =
        VastTrackingState(
            customUserEventBuilderService = customUserEventBuilderService,
            positionTrackers = listOf(elements = decoder.clickTrackers()),
            startTrackers = listOf(elements = decoder.startTrackers()),
            endTrackers = listOf(elements = decoder.endTrackers()),
        )

    /**
     * No replay and no buffer: an event emitted while nothing collects getEvents is lost, and emit
     * suspends until every current collector takes it.
     */
    private val _events = MutableSharedFlow<VastEvent>()
    private val eventFlow: Flow<VastEvent> = _events

    /**
     * The end-card flag is true exactly when the decoder has a click-through URL, the same URL
     * that onClickThrough opens.
     */
    private val hasEndCard = decoder.clickThroughUrl() != null
    private val companionAdId = decoder.companionAdId()
    private val mediaInfo = MediaInfo(
        duration = decoder.duration(),
        height = decoder.height(),
        width = decoder.width(),
        companionDuration = decoder.companionDuration(),
    )

    /**
     * A null renderConfig passes null for resource, size and click-through.
     */
    private val rendererState = createRenderer(
        renderConfig?.resource(),
        renderConfig?.width(),
        renderConfig?.height(),
        renderConfig?.clickThrough(),
        scope,
        activityContext,
        customUserEventBuilderService,
        externalLinkHandler,
        null,
        null,
    )

    override fun getHasEndCard(): Boolean = hasEndCard

    override fun getRendererState() = rendererState.renderState()

    override fun getCompanionAdId(): String? = companionAdId

    override fun getMediaInfo(): MediaInfo = mediaInfo

    override fun getEvents(): Flow<VastEvent> = eventFlow

    override fun attach() {
        rendererState.onAttach()
    }

    /**
     * The scope is cancelled before the renderer is destroyed. Any emitEvent after this launches
     * into a cancelled scope, so its event is never emitted.
     */
    override fun destroy() {
        scope.cancel()
        rendererState.destroy()
    }

    override fun release() {
        rendererState.onRelease()
    }

    override fun getControllerState() = renderController.controllerState()

    override fun reset() = renderController.reset()

    override fun onButtonTypeClicked(clickableButton: TrackRewardCallback.Content.Button.ButtonType) {
        trackingState.onButtonTypeClicked(clickableButton)
    }

    override fun onButtonClicked(clickableButton: TrackRewardCallback.Content.Button) {
        trackingState.onButtonClicked(clickableButton)
    }

    /**
     * Does nothing without a click-through URL. Otherwise it sends the position trackers (only on
     * the first click), opens the link and emits ClickThrough on every click.
     */
    override fun onClickThrough(position: TrackRewardCallback.Content.Position) {
        decoder.clickThroughUrl()?.let {
            trackingState.sendPositionTrackers(position)
            externalLinkHandler.open(it)
            emitEvent(VastEvent.ClickThrough)
        }
    }

    override fun onEnd() {
        trackingState.sendEndTrackers()
    }

    /**
     * Start trackers are sent only on the first call, but DisplayStarted is emitted on every call.
     */
    override fun startDisplay() {
        trackingState.sendStartTrackers()
        emitEvent(VastEvent.DisplayStarted)
    }

    /**
     * Emission is asynchronous on the main scope, so the event reaches collectors after this call
     * returns. The launched Job is returned.
     */
    fun emitEvent(event: VastEvent) = scope.launch {
        _events.emit(value = event)
    }
}
