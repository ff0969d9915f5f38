/*
 * Stand-in for the video player library that the vallania ad SDK bundles under renamed names
 * (com.vallania.sdk.video.exo and .guava): PlayerEventListener, what a player's listener hears.
 * Every method does nothing unless the listener overrides it.
 */
package com.vallania.sdk.video.exo;

import com.vallania.sdk.video.guava.CueGroup;
import com.vallania.sdk.video.guava.Metadata;
import com.vallania.sdk.video.guava.VideoSize;

import java.util.List;

public interface PlayerEventListener {
    default void onIsPlayingChanged(boolean isPlaying) {
    }

    /** 1 idle, 2 buffering, 3 ready, 4 ended. */
    default void onPlaybackStateChanged(int playbackState) {
    }

    @Deprecated
    default void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
    }

    default void onPlayerError(PlayerErrorInfo error) {
    }

    default void onPlayerErrorChanged(PlayerErrorInfo error) {
    }

    default void onTimelineChanged(Timeline timeline, int reason) {
    }

    default void onMediaItemTransition(MediaItem mediaItem, int reason) {
    }

    default void onPlayWhenReadyChanged(boolean playWhenReady, int reason) {
    }

    default void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {
    }

    default void onPlaybackSuppressionReasonChanged(int playbackSuppressionReason) {
    }

    default void onIsLoadingChanged(boolean isLoading) {
    }

    @Deprecated
    default void onLoadingChanged(boolean isLoading) {
    }

    default void onAvailableCommandsChanged(Commands availableCommands) {
    }

    default void onPositionDiscontinuity(PositionInfo oldPosition, PositionInfo newPosition, int reason) {
    }

    @Deprecated
    default void onPositionDiscontinuity(int reason) {
    }

    default void onSkipSilenceEnabledChanged(boolean skipSilenceEnabled) {
    }

    default void onMediaMetadataChanged(MediaMetadata mediaMetadata) {
    }

    default void onTracksChanged(Tracks tracks) {
    }

    default void onEvents(Player player, PlayerEvents events) {
    }

    default void onRenderedFirstFrame() {
    }

    default void onVideoSizeChanged(VideoSize videoSize) {
    }

    default void onSurfaceSizeChanged(int width, int height) {
    }

    default void onVolumeChanged(float volume) {
    }

    default void onCues(CueGroup cueGroup) {
    }

    @Deprecated
    default void onCues(List cues) {
    }

    default void onMetadata(Metadata metadata) {
    }
}
