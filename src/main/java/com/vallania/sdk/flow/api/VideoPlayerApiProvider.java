package com.vallania.sdk.flow.api;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.vallania.sdk.base.common.logging.VallaniaLog;
import com.vallania.sdk.base.common.video.view.FirstFrameListener;
import com.vallania.sdk.base.common.video.view.PrepareVideoTask;
import com.vallania.sdk.base.common.video.view.ProgressListener;
import com.vallania.sdk.base.common.video.view.StateChangeListener;
import com.vallania.sdk.base.common.video.view.SurfaceVideoView;
import com.vallania.sdk.base.common.video.view.VideoErrorListener;
import com.vallania.sdk.base.network.AdResponse;
import com.vallania.sdk.flow.context.AdContext;
import com.vallania.sdk.flow.model.ActionMessage;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * The ad flow's video player ("VideoPlayer"): "prepare" puts a player view for the shown ad's
 * video into the container that the action's "playerParams" name, with their listeners and sound;
 * "mute" sets the sound from "isMute"; "release" frees the ad's player. It runs on the main
 * thread; the callback hears true when the call did something.
 */
public final class VideoPlayerApiProvider implements ApiProvider {
    private final Map<AdContext, SurfaceVideoView> players = new WeakHashMap<>();

    @Override
    public void execute(String method, Object args, ActionMessage message, AdContext context, boolean async, ApiResultCallback callback) {
        boolean done = false;
        try {
            if ("prepare".equals(method)) {
                done = prepare(message == null ? null : (Map) message.params.get("playerParams"), context);
            } else if ("mute".equals(method) && message != null) {
                SurfaceVideoView view = players.get(context);
                if (view != null && view.player != null) {
                    view.player.setVolume(Boolean.TRUE.equals(message.params.get("isMute")) ? 0f : 1f);
                    done = true;
                }
            } else if ("release".equals(method)) {
                SurfaceVideoView view = players.remove(context);
                if (view != null) {
                    if (view.player != null) {
                        view.player.release();
                    }
                    if (view.getParent() instanceof ViewGroup) {
                        ((ViewGroup) view.getParent()).removeView(view);
                    }
                    done = true;
                }
            }
        } catch (Exception e) {
            VallaniaLog.log(VallaniaLog.AdLogEvent.CUSTOM_WITH_THROWABLE, "VideoPlayerApiProvider " + method + " failed", e);
        }
        if (callback != null) {
            callback.onResult(done);
        }
    }

    private boolean prepare(Map params, AdContext context) throws Exception {
        AdResponse ad = context == null ? null : context.get("show_ad");
        Object containerView = params == null ? null : params.get("containerView");
        if (ad == null || !(containerView instanceof ViewGroup)) {
            return false;
        }
        ViewGroup parent = (ViewGroup) containerView;
        SurfaceVideoView view = new SurfaceVideoView(parent.getContext());
        Object surfaceType = params.get("surfaceType");
        if (surfaceType instanceof Integer) {
            view.setSurfaceType((Integer) surfaceType);
        }
        View surface = view.createVideoSurface();
        view.placeholderView = surface;
        view.container.addView(surface, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        view.setFirstFrameListener((FirstFrameListener) params.get("firstFrameListener"));
        view.setProgressListener((ProgressListener) params.get("progressListener"));
        view.setStateChangeListener((StateChangeListener) params.get("stateChangeListener"));
        view.setErrorListener((VideoErrorListener) params.get("errorListener"));
        view.initPlayer();
        view.player.setVolume(Boolean.TRUE.equals(params.get("isMute")) ? 0f : 1f);
        players.put(context, view);
        parent.addView(view);
        view.post(new PrepareVideoTask(view, ad.getMediaFile()));
        return true;
    }
}
